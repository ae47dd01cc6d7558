/*
 * Three screens are checked here. DebugSettingsTest opens the hidden settings screen with five
 * taps on the navigation header, flips the hover switch, and reads it back from Settings.Global
 * through a fresh SettingConfig. UnknownSourcesListTest uninstalls a sideloaded app from its row's
 * popup menu. ToolTipsTest measures real text at a large font scale so the tab titles get cut,
 * then hovers them to show the full title in a popup.
 */
package com.prilevik.appmanager

import android.content.DialogInterface
import android.os.Bundle
import android.provider.Settings
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.prilevik.appmanager.settings.AppSettingsActivity
import com.prilevik.appmanager.settings.SettingConfig
import com.prilevik.common.SPUtils
import com.prilevik.host.Device
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPackageManager
import org.robolectric.util.ReflectionHelpers

/** The views under [root] (itself first). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class DebugSettingsTest {

    @Test
    fun fiveTapsOnTheHeaderOpenTheSettingsWhoseSavedSwitchIsReadBack() {
        val activity = Launcher.start().get()
        // The search field holds the first focus (search mode, title "Search"): leave it as the user does.
        activity.mAppMenuTab.headerButton.performClick()
        // headerTextView counts the taps; the 1500 ms settle gives any delayed start time to run.
        repeat(5) { activity.mAppMenuTab.headerTextView.performClick() }
        Launcher.settle(1500)

        val intent = startedActivity()!!
        assertEquals(AppSettingsActivity::class.java.name, intent.component!!.className)
        // Robolectric records the start but doesn't launch it, so the settings screen is built
        // from the captured intent.
        val settings = Robolectric.buildActivity(AppSettingsActivity::class.java, intent).setup().get()
        val rows = settings.findViewById<ViewGroup>(R.id.setting_container).let { c -> (0 until c.childCount).map { c.getChildAt(it) } }
        // The setting names are compared exactly as they stand, in row order.
        assertEquals(listOf("Hover态", "BOE环境"), rows.map { it.findViewById<TextView>(R.id.setting_name).text.toString() })
        // The checkbox click sets isHover on the shared SettingConfig.instance at once, without
        // any save.
        rows[0].findViewById<CheckBox>(R.id.setting_checkbox).performClick()
        assertTrue(SettingConfig.instance.isHover)

        // Save writes, then ends the process (exitProcess): the write alone here, and a new start reads it.
        SettingConfig.instance.save(settings, SettingConfig.instance.get())
        // The saved value is the string "true" under appmanager_hover in Settings.Global.
        assertEquals("true", Settings.Global.getString(settings.contentResolver, "appmanager_hover"))
        // A new SettingConfig reads Settings.Global the way the next process start would; BOE was
        // never saved, so it stays false.
        val nextStart = SettingConfig().apply { initConfig(settings) }
        assertTrue(nextStart.isHover)
        assertFalse(nextStart.isBOE)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class UnknownSourcesListTest {

    /**
     * The same reset of the saved tab as in OpenAppTest.
     */
    @After
    fun backToTheAllTab() = SPUtils.getInstance(RuntimeEnvironment.getApplication()).putString("source_key", "all")

    @Test
    fun rowShowsTheIconAndItsPopupUninstallsTheApp() {
        // An unknown installer plus the vr type puts the app under the "unknown" tab.
        Device.installApp("com.example.sideloaded", "Sideloaded Tool", installer = "com.unknown.installer",
            metaData = Bundle().apply { putString("pvr.app.type", "vr") })
        val activity = Launcher.start().get()
        selectTab(activity, "unknown")
        val row = row(activity, "Sideloaded Tool")
        // The icon must have been loaded into the row, not left empty.
        assertNotNull(row.findViewById<ImageView>(R.id.app_icon).drawable)

        // The more icon opens a PopupWindow listing Permissions and then Uninstall.
        row.findViewById<View>(R.id.more_icon).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertEquals(listOf("Permissions", "Uninstall"), Launcher.texts(popup.contentView))
        // Clicks the Uninstall entry, then confirms with the dialog's positive button.
        Launcher.views(popup.contentView).first { it is TextView && it.text == "Uninstall" }.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Launcher.settle()

        // ShadowPackageManager holds delete requests in a static map read by reflection; the
        // package being there proves the delete was asked for, and the list no longer shows the
        // app.
        val pending = ReflectionHelpers.getStaticField<Map<String, Any?>>(ShadowPackageManager::class.java, "pendingDeleteCallbacks")
        assertTrue("com.example.sideloaded" in pending)
        assertFalse("Sideloaded Tool" in Launcher.texts(activity.findViewById(R.id.mAllAppRecyclerView)))
    }
}

/** Text is measured for real (native graphics); the device's large font cuts the longer tab titles. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class ToolTipsTest {

    @Test
    fun hoveringACutOffTabTitleShowsItInFull() {
        // Set before start, so the activity is created at font scale 2.5.
        RuntimeEnvironment.setFontScale(2.5f)
        val activity = Launcher.start().get()
        // With native graphics this pass measures the text for real, so the views know which
        // titles are cut.
        Launcher.layout(activity)
        val titles = Launcher.views(activity.mAppMenuTab).filterIsInstance<TextView>()
        // The event is marked as mouse input, a pointer source, so dispatch handles it as a hover
        // event at 10,10.
        fun hover(text: String, action: Int) = titles.first { it.text == text }.dispatchGenericMotionEvent(
            MotionEvent.obtain(0, 0, action, 10f, 10f, 0).apply { source = InputDevice.SOURCE_MOUSE })

        // The tip is first shown for one title and then for another, longer one, which checks that
        // its width follows the second text.
        hover("Not installed", MotionEvent.ACTION_HOVER_ENTER)
        hover("Not installed", MotionEvent.ACTION_HOVER_EXIT)
        hover("Unknown sources", MotionEvent.ACTION_HOVER_ENTER)

        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        assertEquals("Unknown sources", popup.contentView.findViewById<TextView>(R.id.id_tips_textview).text)
        // the tip is as wide as the longer text, not the first one shown
        popup.contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // The popup's width must equal the content's unconstrained measured width.
        assertEquals(popup.contentView.measuredWidth, popup.width)
    }
}
