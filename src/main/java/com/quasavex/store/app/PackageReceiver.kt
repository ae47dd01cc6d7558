/*
 * Wraps a BroadcastReceiver that reports package installs, removals, replacements and changes to a
 * single callback, passing the action, the package name and the replacing flag. Callers must set
 * the callback with setOnPackageChanged before registerPackageReceiver, because onReceive invokes
 * the lateinit property and would throw if it were still unset.
 */
package com.quasavex.store.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.prilevik.appmanager.utils.Utils

class PackageReceiver(private val context: Context) : BroadcastReceiver() {

    private lateinit var onPackageChanged: (action: String?, name: String?, replace: Boolean?) -> Unit

    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        val data = intent?.data
        val replace = intent?.getBooleanExtra(Intent.EXTRA_REPLACING, false)
        Utils.log("action is $action, data is $data , replaceing is $replace ")
        // The intent data is a package: URI, so schemeSpecificPart is the bare package name;
        // intents without data are ignored.
        data?.let { onPackageChanged.invoke(action, it.schemeSpecificPart, replace) }
    }

    fun setOnPackageChanged(packageChanged: (action: String?, name: String?, replacing: Boolean?) -> Unit) {
        onPackageChanged = packageChanged
    }

    fun registerPackageReceiver() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_PACKAGE_ADDED)
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED)
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED)
        // Package broadcasts carry a package: data URI, and without this scheme the filter would
        // match none of them.
        filter.addDataScheme("package")
        context.registerReceiver(this, filter)
    }

    fun unregisterPackageReceiver() {
        // Throws IllegalArgumentException if the receiver is not currently registered.
        context.unregisterReceiver(this)
    }
}
