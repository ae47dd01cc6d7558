/*
 * Holds a lazily created mutable list of strings, visible only within this file.
 */
package com.prilevik.appmanager

private val mInstallSessionList by lazy {
    mutableListOf<String>()
}
