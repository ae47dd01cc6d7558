/*
 * One debug switch: cmd is its key, name its label, and showEditText shows the input row.
 */
package com.prilevik.appmanager.settings

data class SettingItem(
    val cmd: String,
    val name: String,
    var checked: Boolean,
    val showEditText: Boolean = false,
)
