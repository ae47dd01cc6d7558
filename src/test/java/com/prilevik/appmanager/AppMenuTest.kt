/*
 * Drives each card's menu in the launcher's app list through clicks and checks what each item
 * does. The items covered are pin and unpin through the favourites database, opening the
 * permission page or the store detail page, and confirmed uninstalls. Those uninstalls cover an
 * installed app, a web app taken from the provider, and a card such as Video that shows although
 * no package for it was installed. The helpers find cards by their text among the recycler view's
 * laid-out children, so the tests lay out the activity before using them and again after each
 * change.
 */
package com.prilevik.appmanager

import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prilevik.appmanager.dao.Repository
import com.prilevik.appmanager.datacache.webapp.WebAppProvider
import com.prilevik.common.SPUtils
import com.prilevik.host.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The app menu of a card (long press on the icon style's cover, "more" in banner style) and its items. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class AppMenuTest {

    /** The app's favourites database is a singleton that outlives a test here. */
    @Before
    @After
    fun freshDevice() {
        // Runs both before and after each test, so no pinned row carries over from one test to the
        // next.
        Repository.appDao.queryAll().forEach { Repository.appDao.delete(it) }
    }

    @Test
    fun pinPutsTheAppFirstAcrossRestartsAndUnpinUndoesIt() {
        Device.installApp("com.example.notes", "Notes", installer = "com.quasavex.store")
        Device.installApp("com.example.weather", "Weather", installer = "com.quasavex.store")
        var controller = Launcher.start()
        var activity = controller.get()
        Launcher.layout(activity)
        assertFalse(pinMark(activity, "Weather"))

        // Pinning moves Weather to the front of the adapter list, shows its pin mark and shows a
        // toast.
        menu(activity, "Weather", "Pin to top")
        assertEquals("Weather", activity.mAdapter.list.first().name)
        assertTrue(pinMark(activity, "Weather"))
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).shownToasts.any { (it.view as TextView).text == "Pinned to top" })

        // The old controller is destroyed and a new activity is started, so the pinned order has
        // to come from stored data.
        controller.pause().stop().destroy()
        controller = Launcher.start()
        activity = controller.get()
        Launcher.layout(activity)
        assertEquals("Weather", activity.mAdapter.list.first().name)
        assertTrue(pinMark(activity, "Weather"))

        menu(activity, "Weather", "Unpin")
        assertFalse(pinMark(activity, "Weather"))
        // Unpin deletes the row rather than clearing a flag, so findByPackageName comes back
        // empty.
        assertTrue(Repository.appDao.findByPackageName("com.example.weather").isEmpty())
        // the "pinned" toast shows once per device
        menu(activity, "Notes", "Pin to top")
        // The count stays at 1 even though Notes is a new pin.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).shownToasts
            .count { (it.view as TextView).text == "Pinned to top" })
    }

    @Test
    fun aRowLeftOutOfTheFourNewestIsPinnedAgainByUpdatingIt() {
        val names = listOf("A", "B", "C", "D", "E")
        names.forEach { Device.installApp("com.example.${it.lowercase()}", it) }
        var controller = Launcher.start()
        Launcher.layout(controller.get())
        // Pinning A to E in that order gives E the newest time. After the restart only the four
        // newest rows count as pinned, so A, pinned first, loses both its mark and its place at
        // the front.
        names.forEach { menu(controller.get(), it, "Pin to top") }
        controller.pause().stop().destroy()
        controller = Launcher.start()
        val activity = controller.get()
        Launcher.layout(activity)
        assertEquals(listOf("E", "D", "C", "B"), activity.mAdapter.list.take(4).map { it.name })
        assertFalse(pinMark(activity, "A"))

        // Pinning A again updates its row with a new time, which makes it the newest, so it leads
        // the list and shows the mark again.
        menu(activity, "A", "Pin to top")
        assertEquals("A", activity.mAdapter.list.first().name)
        assertTrue(pinMark(activity, "A"))
    }

    @Test
    fun permissionAndStoreDetailItemsOpenTheirScreensFromTheBannerStyle() {
        Device.installApp("com.example.weather", "Weather", installer = "com.quasavex.store")
        // The launcher reads style_key 2 at start. mStyle confirms the adapter took it, and the
        // cards then have the operate_more button that menu clicks.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putInt("style_key", 2) // banner
        val activity = Launcher.start().get()
        Launcher.layout(activity)
        assertEquals(2, activity.mAdapter.mStyle)
        val app = shadowOf(RuntimeEnvironment.getApplication())

        // no permission controller on the device: the settings' permission page
        menu(activity, "Weather", "Permissions")
        // The intent carries the package name and the app's label as extras.
        val permission = app.nextStartedActivity
        assertEquals("pui.settings.action.PERMISSION_DETAIL", permission.action)
        assertEquals("com.example.weather", permission.getStringExtra(Intent.EXTRA_PACKAGE_NAME))
        assertEquals("Weather", permission.getStringExtra("pico_permission_app_name"))

        // an empty card is a store app: its detail page by the store's app id
        menu(activity, "Video", "View in store")
        // Only the start and the end of the URI are checked, so whatever parameters lie between
        // package_name and origin_group_id may vary.
        val detail = app.nextStartedActivity.data.toString()
        assertTrue(detail, detail.startsWith("picostore://detail/app?package_name=com.ss.android.ttvr.global&"))
        assertTrue(detail, detail.endsWith("origin_group_id=7100001"))
    }

    @Test
    fun confirmedUninstallRemovesTheAppTheWebAppOrTheEmptyCard() {
        Device.installApp("com.example.notes", "Notes", installer = "com.quasavex.store")
        Device.installApp("com.example.weather", "Weather", installer = "com.quasavex.store")
        Device.installApp("com.pico.browser.overseas", "Browser",
            metaData = Bundle().apply { putBoolean("com.pico.browser.webapp.enable", true) })
        // the browser registers a web app
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        // This provider row is inserted before the launcher starts, so Tube is shown as a card;
        // the browser was installed with the webapp enable flag set to true.
        resolver.insert(WebAppProvider.URI, ContentValues().apply {
            put("webAppId", "tube"); put("name", "Tube"); put("url", "https://tube.test/")
            put("package", "com.pico.browser.overseas"); put("type", 1)
        })
        var controller = Launcher.start()
        var activity = controller.get()
        Launcher.layout(activity)
        // Weather is pinned first so the test can show that uninstalling it also removes its
        // favourites row.
        menu(activity, "Weather", "Pin to top")

        menu(activity, "Weather", "Uninstall")
        confirm(activity, "Weather")
        // completeUninstalls finishes the uninstall that the confirm started; settle and layout
        // then let the list drop the card.
        Device.completeUninstalls()
        Launcher.settle()
        Launcher.layout(activity)
        assertNull(activity.packageManager.getLaunchIntentForPackage("com.example.weather"))
        assertFalse("Weather" in Launcher.texts(activity.findViewById(R.id.mAllAppRecyclerView)))
        assertTrue(Repository.appDao.findByPackageName("com.example.weather").isEmpty())

        menu(activity, "Tube", "Uninstall")
        confirm(activity, "Tube")
        // Uninstalling a web app deletes its provider row; no package is removed.
        resolver.query(WebAppProvider.URI, null, "webAppId=?", arrayOf("tube"), null)!!.use { assertEquals(0, it.count) }
        Launcher.layout(activity)
        assertFalse("Tube" in Launcher.texts(activity.findViewById(R.id.mAllAppRecyclerView)))

        // Video has no installed package. After the restart it stays hidden while Notes and Worlds
        // are still shown, so its removal is kept across starts.
        menu(activity, "Video", "Uninstall")
        confirm(activity, "Video")
        Launcher.layout(activity)
        assertFalse("Video" in Launcher.texts(activity.findViewById(R.id.mAllAppRecyclerView)))
        controller.pause().stop().destroy()
        controller = Launcher.start()
        activity = controller.get()
        Launcher.layout(activity)
        val shown = Launcher.texts(activity.findViewById(R.id.mAllAppRecyclerView))
        assertTrue("Notes" in shown && "Worlds" in shown)
        assertFalse("Video" in shown)
    }

    /**
     * Picks the first laid-out child of the recycler view whose texts include name; first throws
     * if no such child is laid out.
     */
    private fun card(activity: AllAppActivity, name: String): View {
        val list = activity.findViewById<RecyclerView>(R.id.mAllAppRecyclerView)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { name in Launcher.texts(it) }
    }

    private fun pinMark(activity: AllAppActivity, name: String) =
        card(activity, name).findViewById<View>(R.id.app_icon_tips_favor).visibility == View.VISIBLE

    /** Opens the card's menu (banner: "more", icon: long press on the cover), clicks [item]. */
    private fun menu(activity: AllAppActivity, name: String, item: String) {
        val card = card(activity, name)
        // Banner cards have operate_more. When it is absent, the icon style's cover gets a long
        // click, which must report that it was handled.
        card.findViewById<View>(R.id.operate_more)?.performClick()
            ?: assertTrue(card.findViewById<View>(R.id.app_icon_cover).performLongClick())
        // mShow is the popup the adapter opened. Its filter_layout holds one TextView per menu
        // item, matched here by exact text.
        val items = activity.mAdapter.mShow!!.contentView.findViewById<ViewGroup>(R.id.filter_layout)
        (0 until items.childCount).map { items.getChildAt(it) as TextView }.first { it.text == item }.performClick()
        Launcher.settle()
        Launcher.layout(activity)
    }

    /** Confirms the uninstall dialog, which names the app. */
    private fun confirm(activity: AllAppActivity, name: String) {
        // mDialogHelper holds the uninstall dialog that was just opened; its texts must name the
        // app before the positive button is pressed.
        val dialog = activity.mDialogHelper!!.mDialog!!
        assertTrue(name in Launcher.texts(dialog.window!!.decorView))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Launcher.settle()
    }
}
