package com.prilevik.host

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ServiceInfo
import com.prilevik.configuration.IConfigServiceInterface
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Stand-in for the headset's configuration service (com.prilevik.configuration/.ConfigurationService):
 * keeps the device's config values by name and answers reads over its binder interface.
 */
class ConfigurationService : IConfigServiceInterface.Stub() {
    private val mValues = HashMap<String, String>()

    /** The device's own state, e.g. the tracking mode the headset's settings switched to. */
    fun put(configName: String, value: String) {
        mValues[configName] = value
    }

    override fun getConfigPropertyDirectAccess(type: Int, configName: String?, token: String?): String? =
        mValues[configName]

    override fun getConfigProperty(pkg: String?, type: Int, configName: String?, token: String?): String? =
        mValues[configName]

    // The app only reads: writes (a config JSON) are refused.
    override fun setConfigPropertyDirectAccess(pkg: String?, type: Int, configJson: String?, category: String?,
                                               token: String?, priorityLevel: Int): Boolean = false

    override fun setConfigProperty(pkg: String?, type: Int, configJson: String?, category: String?,
                                   token: String?, priorityLevel: Int): Boolean = false

    companion object {
        val COMPONENT = ComponentName("com.prilevik.configuration", "com.prilevik.configuration.ConfigurationService")

        /** Puts the service on the device; a bind to its component (as the client binds) reaches [service]. */
        fun install(service: ConfigurationService = ConfigurationService()): ConfigurationService {
            val app = RuntimeEnvironment.getApplication()
            val appInfo = ApplicationInfo().apply { packageName = COMPONENT.packageName; flags = ApplicationInfo.FLAG_SYSTEM }
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = COMPONENT.packageName
                applicationInfo = appInfo
                services = arrayOf(ServiceInfo().apply {
                    packageName = COMPONENT.packageName
                    name = COMPONENT.className
                    applicationInfo = appInfo
                    exported = true
                })
            })
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                Intent().setComponent(COMPONENT), COMPONENT, service)
            return service
        }
    }
}
