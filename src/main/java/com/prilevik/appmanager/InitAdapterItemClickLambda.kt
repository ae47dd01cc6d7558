/*
 * Adapts the adapter's five-argument item click callback to the activity's handler, dropping the
 * clicked View and passing the other four arguments unchanged.
 */
package com.prilevik.appmanager

import android.os.Bundle
import android.view.View

class InitAdapterItemClickLambda(private val activity: AllAppActivity) : Function5<View, Int, Boolean, Boolean, Bundle, Unit> {
    override fun invoke(v: View, position: Int, edit: Boolean, isSystemApp: Boolean, extra: Bundle) {
        activity.onItemClickListener(position, edit, isSystemApp, extra)
    }
}
