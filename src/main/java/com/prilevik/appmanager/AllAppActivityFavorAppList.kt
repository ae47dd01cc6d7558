/*
 * Holds a lazily created mutable list of AppData, visible only within this file.
 */
package com.prilevik.appmanager

import com.prilevik.appmanager.entity.AppData

private val mFavorAppList by lazy {
    mutableListOf<AppData>()
}
