package com.prilevik.appmanager

import android.app.Activity
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.osui.grouplist.OSUINavigationItem
import com.prilevik.app.res.utils.DeviceType
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Starts the app the way the device's launcher does: the MAIN/LAUNCHER activity that the manifest
 * declares, then lets the main looper and the app's background work run.
 */
object Launcher {
    fun start(): ActivityController<AllAppActivity> {
        dropCachesOfEarlierTests()
        // the headset is driven by a pointer, so its windows are in touch mode and no field takes focus at start
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<out Activity>
        val controller = Robolectric.buildActivity(activityClass, intent).setup()
        @Suppress("UNCHECKED_CAST")
        return (controller as ActivityController<AllAppActivity>).also { settle() }
    }

    /** Lays the activity's window out on a 1280x720 screen, as the headset shows it. */
    fun layout(activity: Activity) {
        val decor = activity.window.decorView
        decor.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1280, 720)
    }

    /** The texts of the shown TextViews under [root], in layout order. */
    fun texts(root: View): List<String> = when {
        root.visibility != View.VISIBLE -> emptyList()
        root is TextView -> listOf(root.text.toString())
        root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    /** Waits for AppApplication's background init to seed the web apps (it marks init_webapps). */
    fun awaitWebAppSeeding() {
        val end = System.currentTimeMillis() + 10_000
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        while (Settings.Global.getInt(resolver, "init_webapps", 0) != 1 && System.currentTimeMillis() < end) {
            Thread.sleep(10)
        }
    }

    /** [root] and every view under it. */
    fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The side navigation's tabs, in screen order. */
    fun tabs(activity: AllAppActivity): List<OSUINavigationItem> =
        views(activity.mAppMenuTab).filterIsInstance<OSUINavigationItem>()

    /** Clicks the tab whose tag is [tag] ("all", "app", "not_installed" ...). */
    fun tab(activity: AllAppActivity, tag: String) {
        tabs(activity).first { it.tag == tag }.performClick()
        settle(100)
    }

    /** The texts the list shows. */
    fun shown(activity: AllAppActivity): List<String> {
        layout(activity)
        return texts(activity.mRecyclerView)
    }

    /** Lets the app run until [condition] holds; fails after [seconds]. */
    fun waitFor(seconds: Int = 5, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            settle(20)
        }
    }

    /** Runs the main looper until the app's IO work has posted back and nothing is left to do. */
    fun settle(millis: Long = 600) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Robolectric runs all tests in one JVM: drops the app's process-wide cache that may hold an
     * earlier test's properties (the device-type flag). Within a test it is filled again from the
     * same properties.
     */
    private fun dropCachesOfEarlierTests() {
        DeviceType::class.java.getDeclaredField("isToBDevice").apply { isAccessible = true }.set(null, "")
    }
}
