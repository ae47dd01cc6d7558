/*
 * Keys that name the BOE and hover debug switches in SettingConfig and in global settings.
 */
package com.prilevik.appmanager.settings

enum class Setting(val value: String) {
    CMD_ENABLE_BOE("appmanager_boe"),
    CMD_SHOW_HOVER("appmanager_hover")
}
