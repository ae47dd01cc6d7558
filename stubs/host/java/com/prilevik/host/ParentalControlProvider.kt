package com.prilevik.host

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import org.robolectric.Robolectric

/**
 * Stand-in for the headset's parental-control app: its provider
 * (com.bytedance.pico.matrix.parentalcontrol.provider) answers the ban list, an app's state and its
 * launch flag from the bans it holds; switching control (Settings.Global pvr_parental_control_enabled)
 * or changing the bans sends BAN_LIST_CHANGED.
 */
class ParentalControlProvider : ContentProvider() {
    private val mBanned = LinkedHashSet<String>()

    override fun onCreate() = true

    @Synchronized
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        val banned = extras?.getString("key_package_name") in mBanned
        return when (method) {
            "call_get_ban_list" -> Bundle().apply { putStringArray("key_app_list", mBanned.toTypedArray()) }
            "call_get_app_state" -> Bundle().apply { putBoolean("key_app_enable", !banned) }
            "call_get_app_launch_flag" -> Bundle().apply {
                putBoolean("key_can_launch", !banned)
                putInt("key_launch_flag", if (banned) 1 else 0)
            }
            else -> null
        }
    }

    /** Turns parental control on or off, as its settings page does. */
    fun setEnabled(enabled: Boolean) {
        Settings.Global.putInt(context!!.contentResolver, "pvr_parental_control_enabled", if (enabled) 1 else 0)
        changed()
    }

    @Synchronized
    fun ban(packageName: String) {
        mBanned.add(packageName)
        changed()
    }

    @Synchronized
    fun unban(packageName: String) {
        mBanned.remove(packageName)
        changed()
    }

    private fun changed() =
        context!!.sendBroadcast(Intent("com.bytedance.pico.matrix.parentalcontrol.action.BAN_LIST_CHANGED"))

    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

    companion object {
        /** Puts the parental-control app's provider on the device. */
        fun install(): ParentalControlProvider = Robolectric.setupContentProvider(
            ParentalControlProvider::class.java, "com.bytedance.pico.matrix.parentalcontrol.provider")
    }
}
