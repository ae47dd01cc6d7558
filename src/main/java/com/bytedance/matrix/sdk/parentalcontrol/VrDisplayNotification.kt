/*
 * Asks a display service in a fixed package to show a notification by starting it with an explicit
 * intent that carries an icon, a title, a body and a dismiss time. getIcon picks the icon from the
 * type and decodes it to a Bitmap. Any failure while building or sending the intent is logged, not
 * thrown.
 */
package com.bytedance.matrix.sdk.parentalcontrol

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log

object VrDisplayNotification {

    private const val TAG = "ParentalCtrlSDK"

    private const val VR_DISPLAY_ACTION = "pvr.intent.action.vrdisplay"

    private const val VR_DISPLAY_PACKAGE_NAME = "com.prilevik.vrdisplay"

    private const val EXTRA_ACTION_TYPE = "action_type"

    private const val EXTRA_ICON_TYPE = "icon_type"

    private const val EXTRA_ICON = "icon"

    private const val EXTRA_TITLE = "title"

    private const val EXTRA_BODY = "body"

    private const val EXTRA_DISMISS_TIME = "time"

    private const val VALUE_ACTION_TYPE = 93

    private const val VALUE_DISMISS_TIME = 3000L

    const val TYPE_PROHIBIT = 1

    const val TYPE_WARNING = 2

    fun show(context: Context, type: Int, title: String, message: String = "") {
        // runCatching swallows errors from icon decoding or startService, so callers such as
        // ExceptionHandler never see them.
        runCatching {
            Log.d(TAG, "show type = $type, title = $title, message = $message")
            val intent = Intent(VR_DISPLAY_ACTION).apply {
                setPackage(VR_DISPLAY_PACKAGE_NAME)
                putExtra(EXTRA_ACTION_TYPE, VALUE_ACTION_TYPE)
                putExtra(EXTRA_ICON, getIcon(context, type))
                putExtra(EXTRA_TITLE, title)
                putExtra(EXTRA_BODY, message)
                putExtra(EXTRA_DISMISS_TIME, VALUE_DISMISS_TIME)
            }
            context.startService(intent)
        }.onFailure {
            Log.e(TAG, "show notification failed", it)
        }
    }

    private fun getIcon(context: Context, type: Int): Bitmap {
        // Unknown types fall back to the warn drawable, e.g. type 1 gives prohibit, while 2 or 5
        // gives warn.
        val iconId = when (type) {
            TYPE_PROHIBIT -> R.drawable.prohibit
            TYPE_WARNING -> R.drawable.warn
            else -> R.drawable.warn
        }
        return BitmapFactory.decodeResource(context.resources, iconId)
    }
}
