/*
 * Holds a Filter created on first access, visible only within this file.
 */
package com.prilevik.appmanager

private val mFilter by lazy { Filter() }
