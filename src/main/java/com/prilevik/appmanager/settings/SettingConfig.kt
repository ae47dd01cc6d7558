/*
 * Holds the debug switches in memory, keyed by Setting value, with one process-wide instance in
 * the companion. Items start unchecked. In DEBUG builds initConfig overwrites them from global
 * settings, save writes them back, and isBOE and isHover expose them to other code. It also keeps
 * the latest custom blacklist for toB devices.
 */
package com.prilevik.appmanager.settings

import android.content.Context
import com.prilevik.app.res.utils.DeviceType
import com.prilevik.app.res.utils.LogUtils
import com.prilevik.appmanager.AppApplication
import com.prilevik.appmanager.BuildConfig
import com.prilevik.appmanager.datacache.DataManager
import com.prilevik.appmanager.datacache.backlist.CustomBlacklist
import com.prilevik.common.CommonUtils

class SettingConfig {
    /**
     * Built once from defaultConfig, a LinkedHashMap, so hover comes before BOE in get() and on
     * the settings screen.
     */
    private val mConfigs: MutableMap<String, SettingItem> = defaultConfig
    private var mBlackList: List<String>? = null

    fun initConfig(context: Context) {
        DataManager.initPreloadWebApps(AppApplication.instance)
        // The blacklist stays null until the observer first reports, and it is filled only on toB
        // devices.
        if (DeviceType.isToB()) {
            CustomBlacklist.registerObserver(context) {
                mBlackList = it
                LogUtils.i(TAG, "changed: $mBlackList")
            }
        }
        if (BuildConfig.DEBUG) {
            mConfigs.forEach {
                // A stored value counts as checked only if it is "true", ignoring case. Missing or
                // other values give false.
                it.value.checked = CommonUtils.getSettingsGlobal(
                    context, it.key
                )?.toBoolean() == true
            }
        }
    }

    fun getBlackList() = mBlackList

    val isBOE: Boolean
        get() {
            val item = mConfigs[Setting.CMD_ENABLE_BOE.value]
            return item != null && item.checked
        }

    val BOE: String
        get() = mConfigs[Setting.CMD_ENABLE_BOE.value].toString()

    val PPE: String
        get() = ""

    val isHover: Boolean
        get() {
            val item = mConfigs[Setting.CMD_SHOW_HOVER.value]
            return item != null && item.checked
        }

    /**
     * Replaces map entries by cmd and stores each flag as "true" or "false", the form initConfig
     * reads back.
     */
    fun save(context: Context, data: List<SettingItem>) {
        data.forEach {
            mConfigs[it.cmd] = it
            LogUtils.i(TAG, "save:[${it.cmd},${it.checked}]")
            CommonUtils.putSettingsGlobal(context, it.cmd, it.checked.toString())
        }
    }

    /**
     * Returns a new list holding the same SettingItem objects, so changing checked on them changes
     * this config.
     */
    fun get(): List<SettingItem> {
        val data: MutableList<SettingItem> = ArrayList()
        mConfigs.values.forEach { data.add(it) }
        return data
    }

    private val defaultConfig: MutableMap<String, SettingItem>
        get() {
            val settings = LinkedHashMap<String, SettingItem>()
            settings[Setting.CMD_SHOW_HOVER.value] = SettingItem(Setting.CMD_SHOW_HOVER.value, "Hover态", false)
            settings[Setting.CMD_ENABLE_BOE.value] = SettingItem(Setting.CMD_ENABLE_BOE.value, "BOE环境", false, showEditText = true)
            return settings
        }

    companion object {
        const val TAG = "SettingConfig"

        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SettingConfig()
        }
    }
}
