/*
 * Holds a lazily created mutable map of StoreAppInfo keyed by string, visible only here.
 */
package com.prilevik.appmanager

import com.prilevik.appmanager.entity.StoreAppInfo

private val mStoreAppList by lazy {
    mutableMapOf<String, StoreAppInfo>()
}
