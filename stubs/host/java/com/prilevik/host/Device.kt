package com.prilevik.host

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.IPackageDeleteObserver
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPackageManager
import org.robolectric.util.ReflectionHelpers

/**
 * Stand-in for the headset's package installer: puts apps on the device's package manager with a
 * label, a launcher (or leanback launcher) activity, an installer, meta-data and a version, and
 * carries out the deletes that apps ask the package manager for.
 */
object Device {
    private val pm: PackageManager get() = RuntimeEnvironment.getApplication().packageManager

    fun installApp(
        packageName: String,
        label: String,
        installer: String? = null,
        leanback: Boolean = false,
        metaData: Bundle? = null,
        versionCode: Long = 1,
        system: Boolean = false,
        activity: String = "$packageName.MainActivity"
    ): ComponentName {
        val app = ApplicationInfo().apply {
            this.packageName = packageName
            nonLocalizedLabel = label
            this.metaData = metaData
            flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
            enabled = true
        }
        val component = ComponentName(packageName, activity)
        val activityInfo = ActivityInfo().apply {
            this.packageName = packageName
            name = activity
            applicationInfo = app
            this.metaData = metaData
            exported = true
            enabled = true
        }
        shadowOf(pm).installPackage(PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = app
            longVersionCode = versionCode
            versionName = "$versionCode.0"
            firstInstallTime = System.currentTimeMillis()
            lastUpdateTime = firstInstallTime
        })
        shadowOf(pm).addOrUpdateActivity(activityInfo)
        shadowOf(pm).addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply {
            addCategory(if (leanback) Intent.CATEGORY_LEANBACK_LAUNCHER else Intent.CATEGORY_LAUNCHER)
            addCategory(Intent.CATEGORY_DEFAULT)
        })
        if (installer != null) pm.setInstallerPackageName(packageName, installer)
        return component
    }

    /**
     * Does what the installer does with the deletes that PackageManager.deletePackage queued
     * (Robolectric only queues them): removes each package, tells its observer and sends
     * ACTION_PACKAGE_REMOVED.
     */
    fun completeUninstalls() {
        val pending = ReflectionHelpers.getStaticField<MutableMap<String, IPackageDeleteObserver?>>(
            ShadowPackageManager::class.java, "pendingDeleteCallbacks")
        for (packageName in pending.keys.toList()) {
            shadowOf(pm).deletePackage(packageName)
            pending.remove(packageName)?.packageDeleted(packageName, 1) // DELETE_SUCCEEDED
            RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED,
                Uri.fromParts("package", packageName, null)).putExtra(Intent.EXTRA_REPLACING, false))
        }
    }
}
