/*
 * Immutable menu entry: key, string and color resources, generic data, position.
 */
package com.prilevik.appmanager.utils.menu

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

data class MenuBean<T> (
 val key: String,
 @StringRes
 val value: Int,
 @ColorRes
 val color: Int,
 val appData: T,
 val pos: Int
)
