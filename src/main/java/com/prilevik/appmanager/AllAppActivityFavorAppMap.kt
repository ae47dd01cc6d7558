/*
 * Holds a lazily created mutable map of AppInfo keyed by string, visible only here.
 */
package com.prilevik.appmanager

import com.prilevik.appmanager.dao.AppInfo

private val mFavorAppMap by lazy {
    mutableMapOf<String, AppInfo>()
}
