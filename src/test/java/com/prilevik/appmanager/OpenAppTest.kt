/*
 * Checks what opening a card does. A store-installed app starts at once with origin extras; an
 * unknown-source app first shows a confirm dialog while the root view is masked; a card for an app
 * that isn't installed opens its store detail page. In SixDofPromptTest, a VR app on a Phoenix
 * headset with tracking mode 1 asks first and then starts a settings service instead of the app.
 * The top-level helpers find rows by their shown texts after a layout pass and take started
 * intents from Robolectric's application shadow.
 */
package com.prilevik.appmanager

import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.prilevik.common.SPUtils
import com.prilevik.host.ConfigurationService
import com.prilevik.host.Device
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemProperties

/** The list's row (card) that shows [name]. */
internal fun row(activity: AllAppActivity, name: String): View {
    // Without a layout pass the RecyclerView has no child rows to search.
    Launcher.layout(activity)
    val list = activity.findViewById<ViewGroup>(R.id.mAllAppRecyclerView)
    // Picks the first row whose visible texts include the name; first() throws if no row shows it.
    return (0 until list.childCount).map { list.getChildAt(it) }.first { name in Launcher.texts(it) }
}

/** Clicks the card that shows [name] in the activity's list. */
internal fun clickCard(activity: AllAppActivity, name: String) {
    // Searches depth-first, the row itself first, for the view that carries tag_app_item, which is
    // the view that takes the card's click.
    fun tagged(v: View): View? = if (v.getTag(R.id.tag_app_item) != null) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { tagged(g.getChildAt(it)) } }
    // The !! fails the test when the row holds no tagged view.
    tagged(row(activity, name))!!.performClick()
    Launcher.settle()
}

/** Selects the side navigation's tab [tag] ("unknown", ...). */
internal fun selectTab(activity: AllAppActivity, tag: String) {
    // findViewWithTag returns null for an unknown tag, so a wrong tag ends in a
    // NullPointerException here.
    activity.mAppMenuTab.findViewWithTag<View>(tag).performClick()
    Launcher.settle()
}

/**
 * Robolectric removes the intent from its queue when it is read, so each call returns the next
 * start, or null when none is left; this is what lets assertNull prove that nothing started before
 * a confirm.
 */
internal fun startedActivity(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/**
 * The mask is the root view's foreground GradientDrawable; its colour is read as the answer.
 */
internal fun maskColor(activity: AllAppActivity): Int? =
    (activity.findViewById<View>(R.id.rootView).foreground as GradientDrawable).color?.defaultColor

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class OpenAppTest {

    // SPUtils keeps its preferences for the whole sandbox: leave the tab that the next start expects.
    @After
    fun backToTheAllTab() = SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("source_key", "all")

    @Test
    fun clickOnACardStartsTheApp() {
        // With the store as installer, the click opens the app directly, with no dialog in
        // between.
        val notes = Device.installApp("com.example.notes", "Notes", installer = "com.quasavex.store")
        val activity = Launcher.start().get()

        clickCard(activity, "Notes")

        val intent = startedActivity()!!
        // The component must equal the ComponentName that installApp returned.
        assertEquals(notes, intent.component)
        assertEquals("app_manager", intent.getStringExtra("origin_from"))
        assertEquals("app_manager", intent.getStringExtra("enter_from"))
    }

    @Test
    fun unknownSourceAppWarnsAndOpensOnConfirm() {
        // An unknown installer together with the vr type places the app under the "unknown" tab.
        val tool = Device.installApp("com.example.sideloaded", "Sideloaded Tool", installer = "com.unknown.installer",
            metaData = Bundle().apply { putString("pvr.app.type", "vr") })
        val activity = Launcher.start().get()
        selectTab(activity, "unknown")

        // Here the row itself is clicked, not the tagged view that clickCard uses.
        row(activity, "Sideloaded Tool").performClick()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // While the dialog is up the mask colour is set and no activity has started; after the
        // positive button the app starts and the mask colour goes back to 0.
        assertEquals(0x99000000.toInt(), maskColor(activity))
        assertNull(startedActivity())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Launcher.settle()
        assertEquals(tool, startedActivity()!!.component)
        assertEquals(0, maskColor(activity))
    }

    @Test
    fun emptyCardOpensItsStorePage() {
        // Nothing is installed, yet a "Video" card is listed; its click opens a store detail link
        // with the package name, origin and group id.
        val activity = Launcher.start().get()

        clickCard(activity, "Video")

        val intent = startedActivity()!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("picostore://detail/app?package_name=com.ss.android.ttvr.global&origin_from=app_manager" +
            "&origin_group_id=7100001", intent.dataString)
    }
}

/**
 * Constant reads the device model once, when its class loads. The instrumented stand-in package makes
 * this class a Robolectric sandbox of its own, so the model set here is the one the app reads.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi", instrumentedPackages = ["com.prilevik.host"])
class SixDofPromptTest {

    @Test
    fun vrAppWithTrackingOffPromptsAndTurnsTrackingOn() {
        // A Phoenix headset whose tracking mode the configuration service holds: 1, 6DoF off
        ShadowSystemProperties.override("ro.pvr.product.name", "Phoenix")
        ConfigurationService.install().put("pxr.trackingservice.trackingmode", "1")
        Device.installApp("com.example.spacegame", "Space Game", installer = "com.quasavex.store",
            metaData = Bundle().apply { putString("pvr.app.type", "vr") })
        val activity = Launcher.start().get()

        // The click does not start the game; a dialog comes up first.
        clickCard(activity, "Space Game")

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertNull(startedActivity())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Launcher.settle()
        // Confirming starts exactly one SeethroughService in the settings package, with type 1 and
        // 6dofState "3", and the game is still not started.
        val service = shadowOf(RuntimeEnvironment.getApplication()).allStartedServices
            .single { it.action == "com.quasavex.service.SeethroughService" }
        assertEquals("com.quasavex.settings", service.`package`)
        assertEquals(1, service.getIntExtra("type", 0))
        assertEquals("3", service.getStringExtra("6dofState"))
        assertNull(startedActivity())
    }
}
