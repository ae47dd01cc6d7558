/*
 * Shows a prohibit-style VR notification whose title is the unknown_exception string formatted
 * with the given numeric error code.
 */
package com.bytedance.matrix.sdk.parentalcontrol

import android.content.Context

object ExceptionHandler {

    const val ILLEGAL_ARGUMENT_EXCEPTION = 10001
    const val REMOTE_EXCEPTION = 10002
    const val ACQUIRE_CONTENT_PROVIDER_EXCEPTION = 10003

    fun showExceptionDialog(context: Context, errorCode: Int) {
        VrDisplayNotification.show(
            context,
            VrDisplayNotification.TYPE_PROHIBIT,
            context.getString(R.string.unknown_exception, errorCode)
        )
    }
}
