/*
 * Checks that the list follows package events and the parental ban list while the activity runs.
 * Device installs, removes and enables apps and sends package broadcasts, and
 * ParentalControlProvider holds a ban list and an on/off switch. After each change, settle lets
 * receivers and background work post back, and only then is the adapter's list read by name.
 * Favourites are written straight into Repository.appDao, so ordering and database clean-up can be
 * checked as well.
 */
package com.prilevik.appmanager

import android.content.Intent
import android.view.View
import com.prilevik.appmanager.dao.AppInfo
import com.prilevik.appmanager.dao.Repository
import com.prilevik.host.Device
import com.prilevik.host.ParentalControlProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class PackageBroadcastTest {

    /**
     * Reads the adapter's data rather than its views, so no layout pass is needed.
     */
    private fun AllAppActivity.shown() = mAdapter.list.map { it.name }

    @Test
    fun listFollowsInstallRemoveAndDisable() {
        Device.installApp("com.example.notes", "Notes")
        Device.installApp("com.example.chess", "Chess")
        // The DAO row makes Chess a favourite; removing the app must delete this row as well.
        Repository.appDao.insert(AppInfo(pkgName = "com.example.chess", favorite = 1, favorTime = 1))
        val activity = Launcher.start().get()
        assertTrue("Chess" in activity.shown())

        Device.installApp("com.example.maps", "Maps")
        // Maps arrives after start, and only the explicit ADDED broadcast is sent for it; removal
        // and enabling get nothing but a settle.
        Device.sendPackageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.maps")
        Launcher.settle()
        assertTrue("Maps" in activity.shown())

        Device.removeApp("com.example.chess")
        Launcher.settle()
        assertFalse("Chess" in activity.shown())
        // findByPackageName returns a list, so an empty list means the row was deleted.
        assertTrue(Repository.appDao.findByPackageName("com.example.chess").isEmpty())

        Device.setAppEnabled("com.example.notes", false)
        Launcher.settle()
        assertFalse("Notes" in activity.shown())
        Device.setAppEnabled("com.example.notes", true)
        Launcher.settle()
        assertTrue("Notes" in activity.shown())
    }

    @Test
    fun banListHidesAppsAndShowsTheLabel() {
        // Installed before any apps and before start, so the activity sees the provider from the
        // beginning.
        val control = ParentalControlProvider.install()
        Device.installApp("com.example.notes", "Notes")
        Device.installApp("com.example.chess", "Chess")
        Device.installApp("com.example.maps", "Maps")
        Repository.appDao.insert(AppInfo(pkgName = "com.example.maps", favorite = 1, favorTime = 1))
        val activity = Launcher.start().get()
        val label = activity.findViewById<View>(R.id.mParentalCtrlTV)
        // The label stays hidden while control is off, and becomes visible once a ban is active.
        assertEquals(View.GONE, label.visibility)

        control.ban("com.example.chess")
        control.setEnabled(true)
        Launcher.settle()
        assertFalse("Chess" in activity.shown())
        assertEquals(View.VISIBLE, label.visibility)

        // two changes close together: each app once, the favourite still first
        control.unban("com.example.chess")
        // An unban and a ban with no settle between them make two updates arrive close together.
        control.ban("com.example.notes")
        Launcher.settle()
        val shown = activity.shown()
        assertEquals("Maps", shown.first())
        assertTrue("Chess" in shown)
        assertFalse("Notes" in shown)
        // Comparing with distinct() catches an app that was added twice by the two updates.
        assertEquals(shown.distinct(), shown)
    }

    @Test
    fun receiverKeepsBannedReplacedAndDisabledAppsOut() {
        // Chess is banned and control is on before Chess is even installed.
        val control = ParentalControlProvider.install()
        control.ban("com.example.chess")
        control.setEnabled(true)
        Device.installApp("com.example.notes", "Notes")
        val activity = Launcher.start().get()

        // a banned app installed or enabled while control is on stays out
        Device.installApp("com.example.chess", "Chess")
        Device.sendPackageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.chess")
        Device.setAppEnabled("com.example.chess", true)
        // the first half of an update keeps the app
        Device.sendPackageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.notes", replacing = true)
        Launcher.settle()
        // The filter keeps only the two names in question, since the list can hold other cards.
        assertEquals(listOf("Notes"), activity.shown().filter { it == "Notes" || it == "Chess" })
    }
}
