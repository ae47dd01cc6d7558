package com.prilevik.appmanager.datacache.webapp

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import android.util.Log

class WebAppProvider : ContentProvider() {

    private lateinit var mOpenHelper: WebAppSQLiteOpenHelper

    /**
     * MATCHER lives in the companion, so the path is added whenever an instance is built, before
     * any call can match against it.
     */
    init {
        //<添加>，要求：内容查询
        MATCHER.addURI(AUTHORITY, PATH, WEB_INFO)
    }

    override fun onCreate(): Boolean {
        mOpenHelper = WebAppSQLiteOpenHelper(context!!)
        return true
    }

    /**
     * A URI that does not match returns a null cursor. Selection and arguments go to SQLite
     * unchanged.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        Log.d(TAG, "query," + callingPackage + ": " + selection)
        val matchCode = MATCHER.match(uri)
        var cursor: Cursor? = null
        when (matchCode) {
            WEB_INFO -> {
                val database = mOpenHelper.writableDatabase
                cursor = database.query("webapp", projection, selection, selectionArgs, null, null, sortOrder)

            }
        }
        return cursor
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val matchCode = MATCHER.match(uri)
        when (matchCode) {
            WEB_INFO -> {
                // Rows inserted by any package other than this app have their category forced to
                // an empty string.
                if (callingPackage != context?.packageName && values != null) {
                    values.put("category", "")
                }
                val database = mOpenHelper.writableDatabase
                // insert returns -1 on failure. The notification is still sent with _id=-1, and
                // the observer's lookup then finds no row.
                val newId = database.insert("webapp", null, values)
                notifyChange(uri, ACTION_INSERT, "_id", newId.toString())
            }
            else -> throw IllegalArgumentException("wrong uri")
        }

        return uri
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val matcherCode = MATCHER.match(uri)
        val count: Int
        when (matcherCode) {
            WEB_INFO -> {
                val database = mOpenHelper.writableDatabase
                count = database.delete("webapp", selection, selectionArgs)

                // The first selection argument is taken as the webAppId only when the selection
                // text mentions webAppId. For example, delete("webAppId=?", ["abc"]) notifies
                // .../info/2?webAppId=abc. The notification goes out even when count is 0.
                if (selection != null && selection.contains("webAppId")
                    && selectionArgs != null && selectionArgs.isNotEmpty()
                ) {
                    notifyChange(uri, ACTION_DELETE, "webAppId", selectionArgs[0])
                } else {
                    notifyChange(uri, ACTION_DELETE)
                }
            }

            else -> throw IllegalArgumentException("wrong uri")
        }

        return count
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        Log.d(TAG, "update," + callingPackage + ": " + selection + "," + selectionArgs?.reversed() + "," + values)
        val matchCode = MATCHER.match(uri)
        var count = 0
        // A URI that does not match returns 0 and sends no notification.
        when (matchCode) {
            WEB_INFO -> {
                val database = mOpenHelper.writableDatabase
                count = database.update("webapp", values, selection, selectionArgs)
                if (selection != null && selection.contains("webAppId") && selectionArgs != null && selectionArgs.isNotEmpty()) {
                    notifyChange(uri, ACTION_UPDATE, "webAppId", selectionArgs[0])
                } else {
                    notifyChange(uri, ACTION_UPDATE)
                }
            }
        }
        return count
    }

    private fun notifyChange(uri: Uri, type: String, param: String? = null, id: String? = null) {
        // withAppendedPath keeps the query built above and adds the action as the last path
        // segment. For example, insert id 7 gives .../info/1?_id=7. The observer reads the code
        // back through lastPathSegment.
        var notifyUri = if (param.isNullOrEmpty() || id.isNullOrEmpty()) Uri.withAppendedPath(uri, type) else Uri.withAppendedPath(uri.buildUpon().appendQueryParameter(param, id).build(), type)
        context?.contentResolver?.notifyChange(notifyUri, null)
        Log.d(TAG, "notifyChange, " + callingPackage + ", " + notifyUri)
    }

    companion object {
        const val AUTHORITY = "com.prilevik.appmanager.webapp.provider"
        const val TAG = "WebAppProvider"

        private const val WEB_INFO = 1
        const val PATH = "info"
        val URI: Uri = Uri.parse("content://$AUTHORITY/$PATH")
        private val MATCHER = UriMatcher(UriMatcher.NO_MATCH)
        /**
         * The codes are strings because they travel as path segments. The observer parses them
         * into positive Message codes, so they must stay positive integers.
         */
        const val ACTION_INSERT = "1"
        const val ACTION_DELETE = "2"
        const val ACTION_UPDATE = "3"

    }

}
