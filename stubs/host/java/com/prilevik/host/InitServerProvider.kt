package com.prilevik.host

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import org.robolectric.Robolectric

/**
 * Stand-in for the headset's init-server app and its two providers: com.quasavex.initserver.sncode
 * (table sn_code: the stored SN code, columns sn_code and time_stamp) and
 * com.quasavex.initserver.serverSetting (table server_setting: columns settingName and settingUrl;
 * .../server_setting lists every row, .../server_setting/NAME the rows of that settingName).
 * Each holds its rows in memory: query, insert, delete.
 */
class InitServerProvider : ContentProvider() {
    private val rows = mutableListOf<ContentValues>()

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?,
                       sortOrder: String?): Cursor {
        val columns = if (uri.authority == SN_CODE) arrayOf("sn_code", "time_stamp") else arrayOf("settingName", "settingUrl")
        val name = uri.pathSegments.getOrNull(1)
        return MatrixCursor(columns).apply {
            synchronized(rows) {
                rows.filter { name == null || it.getAsString("settingName") == name }
                    .forEach { row -> addRow(columns.map { row.get(it) }) }
            }
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        synchronized(rows) { rows.add(ContentValues(values)) }
        return uri
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
        synchronized(rows) { rows.size.also { rows.clear() } }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0

    override fun getType(uri: Uri): String? = null

    companion object {
        const val SN_CODE = "com.quasavex.initserver.sncode"
        const val SERVER_SETTING = "com.quasavex.initserver.serverSetting"

        /** Puts both providers on the device, the server settings holding [settings] (name to url). */
        fun install(settings: Map<String, String>) {
            Robolectric.buildContentProvider(InitServerProvider::class.java).create(SN_CODE)
            val server = Robolectric.buildContentProvider(InitServerProvider::class.java).create(SERVER_SETTING).get()
            for ((name, url) in settings) {
                server.insert(Uri.parse("content://$SERVER_SETTING/server_setting"),
                    ContentValues().apply { put("settingName", name); put("settingUrl", url) })
            }
        }
    }
}
