/*
 * Drives store downloads and updates from the cards, using the store, account and network doubles
 * from StoreFixture. start() signs in u1, grants the listed items, starts the activity, waits for
 * the store or update list to load, and then selects a tab. child() runs a layout pass before
 * reading a row. install() clicks a button on the first row and settles. Tests wait on the card's
 * status and progress instead of sleeping fixed times, because the provider reports in steps of
 * StoreDownloadProvider.STEP_MS; as the asserts use them, 0 is idle, 1 just started, 2 downloading
 * and 5 installing.
 */
package com.prilevik.appmanager

import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.prilevik.appmanager.utils.menu.MenuBtnHelper
import com.prilevik.appmanager.view.DownloadProgressView
import com.prilevik.common.SPUtils
import com.prilevik.appmanager.Launcher.shown
import com.prilevik.appmanager.Launcher.tab
import com.prilevik.appmanager.Launcher.waitFor
import com.prilevik.host.Account
import com.prilevik.host.Device
import com.prilevik.host.Network
import com.prilevik.host.Store
import com.prilevik.host.StoreDownloadProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** J11 update actions and J12: store downloads started from the cards, through the store's provider. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class StoreDownloadTest : StoreFixture() {
    @Test
    fun downloadStartedFromACardRunsToTheInstalledApp() {
        // Star Racer is owned but not installed, so it is the single not-installed card.
        val activity = start("not_installed", racer)
        child(activity, 0).findViewById<View>(R.id.app_icon_btn_install).performClick()
        val card = activity.mStoreAppAdapter.storeAppList.single()
        // Right after the click the card has started but shows no progress yet.
        assertEquals(1, card.status)

        // the progress the store announces reaches the card and its ring
        var ring = listOf<Int>()
        // The ring's state is recorded inside the loop, so it holds the values from the poll where
        // the condition first held.
        waitFor {
            child(activity, 0).findViewById<DownloadProgressView>(R.id.app_icon_progress).let {
                ring = listOf(it.visibility, it.currentState)
            }
            // Progress from 1 to 99 means the download is running, neither just started nor
            // finished.
            card.status == 2 && card.progress in 1..99
        }
        assertEquals(listOf(View.VISIBLE, 1), ring)
        // watched from the all-apps tab, the card still follows the store, to the install session
        tab(activity, "all")
        // Status 5 with an open session lasts only a short time, so every poll adds its result;
        // one true is enough to prove the install passed through a session.
        val installing = mutableSetOf<Boolean>()
        waitFor(10) {
            installing += card.status == 5 && racer.packageName in activity.mInstallSessionList
            activity.mAllApp.any { it.app.packageName == racer.packageName }
        }
        // The extra settle lets the session list empty out after the install.
        Launcher.settle(200)
        assertTrue(true in installing)
        assertTrue(activity.mInstallSessionList.isEmpty())
        assertTrue("Star Racer" in shown(activity))
        assertTrue(activity.mStoreAppAdapter.storeAppList.isEmpty())
        // No failure callback is logged during the whole download.
        assertFalse(ShadowLog.getLogsForTag("AllAppActivity").any { it.msg.contains("onFailure") })
    }

    @Test
    fun cancelReturnsTheBannerCardToIdleAfterAnEarlierInstall() {
        val puzzle = Store.Item(13, "com.example.puzzle", "Puzzle", versionCode = 1)
        Store.publish(puzzle)
        // Saved before start, so the activity builds banner cards with operation_install buttons.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putInt("style_key", MenuBtnHelper.UIStyle.BANNER.value)
        val activity = start("not_installed", racer, puzzle)
        // the first card installs, then its recycled view shows the second one
        install(activity, R.id.operation_install)
        // Once Star Racer is installed only one card is left, and row 0's view now shows Puzzle.
        waitFor(10) { activity.mStoreAppAdapter.storeAppList.size == 1 }
        install(activity, R.id.operation_install)
        val card = activity.mStoreAppAdapter.storeAppList.single()
        waitFor { card.status == 2 }
        // In banner style the ring is app_progress, not the app_icon_progress used above.
        val ring = child(activity, 0).findViewById<DownloadProgressView>(R.id.app_progress)
        assertEquals(listOf(View.VISIBLE, 1), listOf(ring.visibility, ring.currentState))

        ring.performClick()
        // Three provider steps give the cancel time to reach the card: status and progress go back
        // to 0 and the ring is hidden.
        Launcher.settle(3 * StoreDownloadProvider.STEP_MS)
        assertEquals(listOf(0, 0, View.GONE), listOf(card.status, card.progress, ring.visibility))
        assertEquals(listOf("Puzzle"), activity.mStoreAppAdapter.storeAppList.map { it.appName })
        assertFalse(activity.mAllApp.any { it.app.packageName == puzzle.packageName })

        // asked again, the cancelled download starts afresh
        install(activity, R.id.operation_install)
        waitFor(10) { activity.mAllApp.any { it.app.packageName == puzzle.packageName } }
    }

    @Test
    fun privacyRefusalAndDownloadFailureAreShown() {
        val app = RuntimeEnvironment.getApplication()
        val activity = start("not_installed", racer)
        // Without privacy consent, a dialog comes up, and its positive button opens the store's
        // package.
        Store.privacyAgreed = false
        install(activity, R.id.app_icon_btn_install)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Launcher.settle(200)
        assertEquals(Store.PACKAGE, shadowOf(app).nextStartedActivity.component!!.packageName)

        Store.privacyAgreed = true
        // One unit short of the space the item needs gives the no-disk toast, and the card returns
        // to status 0.
        Store.freeSpace = racer.spaceRequired - 1
        install(activity, R.id.app_icon_btn_install)
        waitFor { ShadowToast.showedToast(app.getString(R.string.download_fail_no_disk)) }
        assertEquals(0, activity.mStoreAppAdapter.storeAppList.single().status)

        Store.freeSpace = racer.spaceRequired
        // With Wi-Fi off the start fails with the network toast; the app is never installed.
        Network.wifi(false)
        install(activity, R.id.app_icon_btn_install)
        waitFor { ShadowToast.showedToast(app.getString(R.string.download_fail_network)) }
        assertEquals(0, activity.mStoreAppAdapter.storeAppList.single().status)
        assertFalse(activity.mAllApp.any { it.app.packageName == racer.packageName })
    }

    @Test
    fun anUnsupportedCardShowsItsTipOnlyWhileHovered() {
        val app = RuntimeEnvironment.getApplication()
        // A card marked as not supported on the device; hovering its cover shows a tip, and
        // leaving hides it.
        val vrOnly = Store.Item(14, "com.example.vronly", "VR Only", versionCode = 1, deviceSupport = false)
        Store.publish(vrOnly)
        val cover = child(start("not_installed", vrOnly), 0).findViewById<View>(R.id.app_icon_cover)
        fun hover(action: Int) = cover.dispatchGenericMotionEvent(
            MotionEvent.obtain(0, 0, action, 10f, 10f, 0).apply { source = InputDevice.SOURCE_MOUSE })

        hover(MotionEvent.ACTION_HOVER_ENTER)
        val tip = shadowOf(app).latestPopupWindow
        assertTrue(tip.isShowing)
        assertEquals(app.getString(R.string.not_support_btn), Launcher.texts(tip.contentView).single())
        hover(MotionEvent.ACTION_HOVER_EXIT)
        assertFalse(shadowOf(app).latestPopupWindow.isShowing)
    }

    @Test
    fun eachProgressRingKeepsTheSizeItWasGiven() {
        // Each ring gets its own view_width attribute.
        fun ring(width: String) = DownloadProgressView(RuntimeEnvironment.getApplication(),
            Robolectric.buildAttributeSet().addAttribute(R.attr.view_width, width).build())
        val small = ring("60px")
        ring("100px")
        // Building the 100px ring must not change the first: under AT_MOST 500 it still measures
        // 60.
        small.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED)
        assertEquals(60, small.measuredWidth)
    }

    @Test
    fun updateAllStopsAtTheFirstRefusalThenUpdatesEveryOutdatedApp() {
        val app = RuntimeEnvironment.getApplication()
        Device.installApp(notes.packageName, "Notes", installer = Store.PACKAGE, versionCode = 1)
        Device.installApp(racer.packageName, "Star Racer", installer = Store.PACKAGE, versionCode = 1)
        val activity = start("update", notes, racer)
        val updateAll = activity.findViewById<View>(R.id.mUpdateAll)
        assertEquals(2, activity.mUpdateAdapter.list.size)

        // no longer owned (refunded): the first start is refused and the second is not tried
        val first = activity.mUpdateAdapter.list[0].appId
        Store.revoke("u1", first)
        updateAll.performClick()
        waitFor { ShadowToast.showedToast(app.getString(R.string.toast_download_failed)) }
        Launcher.settle(3 * StoreDownloadProvider.STEP_MS)
        assertEquals(listOf(0, 0), activity.mUpdateAdapter.list.map { it.status })

        Store.give("u1", first)
        updateAll.performClick()
        waitFor(15) { activity.mUpdateAdapter.list.isEmpty() }
        // After the second Update all both apps move up from version 1; the expected codes are 3
        // and 2.
        assertEquals(listOf(3L, 2L), listOf(notes, racer).map { app.packageManager.getPackageInfo(it.packageName, 0).longVersionCode })
    }

    private fun install(activity: AllAppActivity, button: Int) {
        child(activity, 0).findViewById<View>(button).performClick()
        Launcher.settle(100)
    }

    /**
     * Each owned item's itemId is granted to u1 before the activity starts.
     */
    private fun start(tab: String, vararg owned: Store.Item): AllAppActivity {
        Account.signIn("u1")
        Store.give("u1", *owned.map { it.itemId }.toLongArray())
        val activity = Launcher.start().get()
        // Waits for either list, because the update tab uses the update adapter and not the store
        // list.
        waitFor { activity.mStoreAppList.isNotEmpty() || activity.mUpdateAdapter.list.isNotEmpty() }
        tab(activity, tab)
        return activity
    }

    private fun child(activity: AllAppActivity, index: Int): View {
        Launcher.layout(activity)
        // getChildAt returns null when no row exists at that index.
        return activity.mRecyclerView.getChildAt(index)
    }
}
