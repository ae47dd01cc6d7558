package com.prilevik.appmanager

/**
 * Private top-level, so visible only in this file.
 */
private const val SEARCH_LIMIT = 5
