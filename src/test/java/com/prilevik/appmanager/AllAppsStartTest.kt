/*
 * Starts the launcher on a device with apps from different installers, a leanback app, and an app
 * from the controller's list of packages never shown. Once loading has finished, the All list must
 * show the first four apps and leave out Files.
 */
package com.prilevik.appmanager

import android.view.View
import com.prilevik.host.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class AllAppsStartTest {

    @Test
    fun launcherListsTheDevicesApps() {
        Device.installApp("com.example.notes", "Notes", installer = "com.quasavex.store")
        Device.installApp("com.example.weather", "Weather", installer = "com.quasavex.store")
        Device.installApp("com.example.sideloaded", "Sideloaded Tool", installer = "com.unknown.installer")
        Device.installApp("com.example.cloudplayer", "Cloud Player", leanback = true)
        // on the controller's list of packages never shown
        Device.installApp("com.android.documentsui", "Files")

        val activity = Launcher.start().get()
        Launcher.layout(activity)

        // loadingView being GONE shows the first load has finished before the list is read.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loadingView)!!.visibility)
        assertEquals("All", Launcher.texts(activity.findViewById(R.id.mAppListTitleTV)!!).single())
        val shown = Launcher.texts(activity.findViewById(R.id.mAllAppRecyclerView)!!)
        // Neither the installer nor the leanback flag removes an app from the All list.
        for (name in listOf("Notes", "Weather", "Sideloaded Tool", "Cloud Player")) {
            assertTrue("$name in $shown", name in shown)
        }
        assertFalse("Files" in shown)
    }
}
