/*
 * Checks how each installed app is classed by source and subSource, and which tab filters take it,
 * on a consumer device and on a business device, the latter selected by setting
 * ro.pxr.externalfunc to 1. installApps creates one app per reachable rule. names() keeps only
 * those eight apps and sorts them, so cards the app adds by itself don't affect the result. tabs()
 * collects the navigation titles from the view tree.
 */
package com.prilevik.appmanager

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.bytedance.osui.grouplist.OSUINavigationItem
import com.prilevik.appmanager.entity.AppData
import com.prilevik.host.Device
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemProperties

/** Filter.judgeSourceType on the device's apps, and the tab rules of ToC and ToB built on it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class SourceTypeRulesTest {

    /**
     * A getter, so each install gets a fresh Bundle.
     */
    private val vr get() = Bundle().apply { putString("pvr.app.type", "vr") }

    /** One app for each rule of judgeSourceType that an installed app can reach. */
    private fun installApps() {
        // As the map in toCSourcesAndTabs shows, these give store/app, store/game with vr,
        // store/app for the app manager's own installer, store/app for the ttvr package with vr
        // and no installer, other/pre_app for the special package and for the system app,
        // other/2d_app for a sideload, and other/sdk_app for a sideload with vr.
        Device.installApp("com.example.notes", "Store App", installer = "com.quasavex.store")
        Device.installApp("com.example.race", "Store Game", installer = "com.quasavex.store", metaData = vr)
        Device.installApp("com.example.own", "Own Install", installer = "com.prilevik.appmanager")
        Device.installApp("com.ss.android.ttvr", "Custom App", metaData = vr)
        Device.installApp("com.tobii.mirrorneo3", "Special App", installer = "com.quasavex.store")
        Device.installApp("com.example.clock", "System App", system = true)
        Device.installApp("com.example.tool", "Sideloaded 2D", installer = "com.unknown.installer")
        Device.installApp("com.example.demo", "Sideloaded VR", installer = "com.unknown.installer", metaData = vr)
    }

    private val installed = listOf("Store App", "Store Game", "Own Install", "Custom App", "Special App",
        "System App", "Sideloaded 2D", "Sideloaded VR")

    /**
     * Apps are compared by name as a sorted list, so order and extra cards don't matter.
     */
    private fun names(apps: List<AppData>) = apps.map { it.name }.filter { it in installed }.sorted()

    /**
     * Stops at each OSUINavigationItem and takes its title; it doesn't look inside.
     */
    private fun tabs(root: View): List<String> = when (root) {
        is OSUINavigationItem -> listOf(root.textView.text.toString())
        is ViewGroup -> (0 until root.childCount).flatMap { tabs(root.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun toCSourcesAndTabs() {
        installApps()
        val activity = Launcher.start().get()
        val all = activity.mAllApp

        assertEquals(mapOf(
            "Store App" to "store/app", "Store Game" to "store/game", "Own Install" to "store/app",
            "Custom App" to "store/app", "Special App" to "other/pre_app", "System App" to "other/pre_app",
            "Sideloaded 2D" to "other/2d_app", "Sideloaded VR" to "other/sdk_app"),
            all.filter { it.name in installed }.associate { it.name to "${it.source}/${it.subSource}" })
        // The consumer build shows six tabs, in this order.
        assertEquals(listOf("All", "Apps", "Games", "Update", "Not installed", "Unknown sources"),
            tabs(activity.window.decorView))
        // Every app except the sideloaded VR app is under All, because only the unknown tab holds
        // that one.
        assertEquals(installed.minus("Sideloaded VR").sorted(), names(TocAllApp().filter(all)))
        // The Apps filter takes every app that isn't a game, system and sideloaded 2D apps
        // included.
        assertEquals(listOf("Custom App", "Own Install", "Sideloaded 2D", "Special App", "Store App", "System App"),
            names(TocApp().filter(all)))
        // Only store/game counts as a game on the consumer build.
        assertEquals(listOf("Store Game"), names(TocGame().filter(all)))
        assertEquals(listOf("Sideloaded VR"), names(TocUnKnown().filter(all)))
    }

    @Test
    fun toBSourcesAndTabs() {
        // Must be set before start so the activity builds the business tabs.
        ShadowSystemProperties.override("ro.pxr.externalfunc", "1")
        installApps()
        // A business store app carrying isSupportDownload 1 is added next to the eight apps.
        Device.installApp("com.picoxr.tobstore", "Business Store", metaData = Bundle().apply { putInt("isSupportDownload", 1) })
        val activity = Launcher.start().get()
        val all = activity.mAllApp

        assertEquals(listOf("All", "Not installed"), tabs(activity.window.decorView))
        // On the business build the list shows all eight apps, the sideloaded VR app included.
        assertEquals(installed.sorted(), names(activity.mAdapter.list))
        assertEquals(listOf("Custom App", "Own Install", "Sideloaded 2D", "Special App", "Store App", "System App"),
            names(TobApp().filter(all)))
        // Here the sideloaded VR app counts as a game and the unknown filter takes nothing.
        assertEquals(listOf("Sideloaded VR", "Store Game"), names(TobGame().filter(all)))
        assertEquals(emptyList<String>(), names(TobUnKnown().filter(all)))
    }
}
