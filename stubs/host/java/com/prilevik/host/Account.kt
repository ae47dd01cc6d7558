/*
 * Keeps one signed-in user in a volatile field that both the test thread and the provider's
 * queries read. `signIn` and `signOut` first create the provider if no client can be acquired for
 * the authority, clearing the user at that point. They then send the broadcast and idle the main
 * looper, so receivers have run before the call returns. While signed out, `user_info` reports
 * `is_login` "false" and the other tables return no rows.
 */
package com.prilevik.host

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/**
 * Stand-in for the headset's account app: its provider content://com.bytedance.pico.matrix.account
 * (user_info, store_country, x-tt-token-map, psk_map) and its sign-in, a plain one without
 * passwords. Signing in issues a session token; signing in or out sends the broadcast the account
 * SDK listens to.
 */
object Account {
    const val AUTHORITY = "com.bytedance.pico.matrix.account"
    private const val BROADCAST = "com.bytedance.pico.matrix.broadcast"

    class User(val userId: String, val name: String, val token: String, val country: String)

    @Volatile
    var user: User? = null
        private set

    /** Signs [userId] in (switching from any user signed in) and returns the session token. */
    fun signIn(userId: String, name: String = userId, country: String = "US"): String {
        register()
        val token = UUID.randomUUID().toString()
        user = User(userId, name, token, country)
        broadcast("$BROADCAST.NOTIFICATION_USER_LOGIN")
        return token
    }

    fun signOut() {
        register()
        user = null
        broadcast("$BROADCAST.NOTIFICATION_LOGOUT")
    }

    /** The user a session token belongs to, as the store server checks it. */
    fun userOfToken(token: String?): String? = user?.takeIf { it.token == token }?.userId

    private fun register() {
        val app = RuntimeEnvironment.getApplication()
        if (app.contentResolver.acquireContentProviderClient(AUTHORITY)?.also { it.close() } == null) {
            user = null
            Robolectric.buildContentProvider(Provider::class.java)
                .create(ProviderInfo().apply { authority = AUTHORITY })
        }
    }

    private fun broadcast(action: String) {
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(action))
        shadowOf(Looper.getMainLooper()).idle()
    }

    class Provider : ContentProvider() {
        override fun onCreate() = true

        override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                           selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
            val u = user
            return when (uri.lastPathSegment) {
                "user_info" -> MatrixCursor(arrayOf("is_login", "name", "avatar_url", "email", "mobile",
                    "uid", "countryCode", "hasPassword", "user_gender", "unique_id", "app_user_info")).apply {
                    if (u == null) addRow(arrayOf("false", null, null, null, null, null, null, null, null, null, null))
                    else addRow(arrayOf("true", u.name, "", "", "", u.userId, "1", "false", "0",
                        "uniq-${u.userId}", JSONObject().put("is_developer", 0).toString()))
                }
                "x-tt-token-map" -> MatrixCursor(arrayOf("x-tt-token-map")).apply {
                    if (u != null) addRow(arrayOf(JSONObject().put("X-Tt-Token", u.token).toString()))
                }
                "psk_map" -> MatrixCursor(arrayOf("psk_map")).apply {
                    if (u != null) addRow(arrayOf("{}"))
                }
                "store_country" -> MatrixCursor(arrayOf("store_country_src", "store_country_value")).apply {
                    if (u != null) addRow(arrayOf("account", u.country))
                }
                else -> null
            }
        }

        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }
}
