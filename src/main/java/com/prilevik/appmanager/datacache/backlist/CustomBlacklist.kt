/*
 * Reads a user-set hide list from a comma-separated system setting and passes it to a callback
 * once at registration and again each time the setting changes.
 */
package com.prilevik.appmanager.datacache.backlist

import android.content.Context
import android.database.ContentObserver
import android.provider.Settings

object CustomBlacklist {

    private const val KEY_HIDE_LIST = "app_library_hidelist"

    private const val SPLIT = ","

    @JvmStatic
    fun registerObserver(context: Context, onChange: (List<String>) -> Unit) {
        onChange.invoke(queryBlacklist(context))
        // With a null Handler, onChange is delivered on a binder thread rather than the main
        // thread.
        context.contentResolver.registerContentObserver(Settings.System.getUriFor(KEY_HIDE_LIST), false, object : ContentObserver(null) {

            override fun onChange(selfChange: Boolean) {
                onChange.invoke(queryBlacklist(context))
            }
        })
    }

    @JvmStatic
    private fun queryBlacklist(context: Context): List<String> {
        val data = Settings.System.getString(context.contentResolver, KEY_HIDE_LIST)
        return if (data.isNullOrEmpty()) {
            emptyList()
        } else {
            // The split keeps empty and padded items, so "a,,b" gives ["a", "", "b"].
            data.split(SPLIT)
        }
    }
}
