/*
 * Installs a system app flagged for web apps with an exported activity for the start action, then
 * inserts, renames or deletes web-app rows at URI, naming this package as the caller during each
 * write and clearing it after.
 */
package com.prilevik.host

import android.content.ComponentName
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContentProvider

/**
 * Stand-in for the headset's browser (com.pico.browser.overseas): an installed app whose meta-data
 * turns web apps on, with an activity for the web-app start action, that writes the web apps the user
 * saves into the app manager's WebAppProvider as the caller com.pico.browser.overseas.
 */
object Browser {
    const val PACKAGE = "com.pico.browser.overseas"
    const val ACTION_START_WEBAPP = "com.google.android.apps.chrome.webapps.WebappManager.ACTION_START_WEBAPP"
    private val URI = Uri.parse("content://com.prilevik.appmanager.webapp.provider/info")
    private val app get() = RuntimeEnvironment.getApplication()

    fun install() {
        Device.installApp(PACKAGE, "Browser", system = true,
            metaData = Bundle().apply { putBoolean("com.pico.browser.webapp.enable", true) })
        val webapp = ComponentName(PACKAGE, "$PACKAGE.WebappActivity")
        shadowOf(app.packageManager).addOrUpdateActivity(ActivityInfo().apply {
            packageName = PACKAGE
            name = webapp.className
            applicationInfo = app.packageManager.getApplicationInfo(PACKAGE, 0)
            exported = true
        })
        shadowOf(app.packageManager).addIntentFilterForActivity(webapp,
            IntentFilter(ACTION_START_WEBAPP).apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    /** Saves a web app as the user's bookmark to the home screen does. */
    fun addWebApp(webAppId: String?, name: String, url: String) = write {
        it.insert(URI, ContentValues().apply {
            put("package", PACKAGE)
            put("action", ACTION_START_WEBAPP)
            put("webAppId", webAppId)
            put("name", name)
            put("url", url)
            put("icon", "")
            put("version", "3")
            put("type", 1)
            put("isPWA", 0)
            put("last_start_time", 0)
            put("last_update_time", System.currentTimeMillis())
        })
    }

    fun renameWebApp(webAppId: String, name: String) = write {
        it.update(URI, ContentValues().apply { put("name", name) }, "webAppId=?", arrayOf(webAppId))
    }

    fun removeWebApp(webAppId: String) = write { it.delete(URI, "webAppId=?", arrayOf(webAppId)) }

    private fun write(block: (android.content.ContentResolver) -> Any?) {
        val client = app.contentResolver.acquireContentProviderClient(URI)!!
        val provider = Shadow.extract<ShadowContentProvider>(client.localContentProvider)
        provider.setCallingPackage(PACKAGE)
        try {
            block(app.contentResolver)
        } finally {
            provider.setCallingPackage(null)
            client.close()
        }
    }
}
