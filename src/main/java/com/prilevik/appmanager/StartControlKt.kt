/*
 * Top-level entry point, seen from Java as StartControlKt.start, that logs the request and hands
 * it to a new StartControl.
 */
@file:JvmName("StartControlKt")

package com.prilevik.appmanager

import android.content.Context
import com.prilevik.appmanager.utils.Utils

fun start(context: Context, packageName: String, isGame: Boolean, block: (() -> Unit)? = null) {
    Utils.log("StartControl Start. $packageName,isGame = $isGame")
    StartControl(context, packageName, isGame).start(block)
}
