/*
 * Drives the app list screen through its own controls in Robolectric: the tab bar, the search
 * field in the menu header, and the sort and style popup menus. Each test installs apps through
 * `Device`, starts the screen with `Launcher` and checks the visible names, the title and the
 * values saved in `SPUtils`. Most tests then destroy the activity and start a new one to check
 * that the choice is still in effect. The helpers `tab` and `pick` find the control the way a user
 * would, by its label or its position in a menu.
 */
package com.prilevik.appmanager

import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.bytedance.osui.grouplist.OSUINavigationItem
import com.prilevik.appmanager.Launcher.shown
import com.prilevik.appmanager.utils.menu.MenuBtnHelper
import com.prilevik.common.SPUtils
import com.prilevik.host.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder

/** J2-J5: tabs, search, sort and view style, each from the started app. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class TabsSearchSortStyleTest {

    /**
     * `single` throws if no tab, or more than one tab, carries this label, so a renamed or
     * duplicated tab fails here.
     */
    private fun tab(activity: AllAppActivity, name: String): OSUINavigationItem =
        Launcher.tabs(activity).single { it.textView.text == name }

    private fun title(activity: AllAppActivity) = activity.findViewById<TextView>(R.id.mAppListTitleTV).text.toString()

    /** Clicks [button], then the item at [position] of the popup menu it opens. */
    private fun pick(activity: AllAppActivity, button: Int, position: Int) {
        activity.findViewById<View>(button).performClick()
        // This is the most recent popup Robolectric recorded for the application. The cast assumes
        // the menu's content view is a ListView.
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        // `performItemClick` needs a row view, so the adapter builds one for that position. The
        // position also serves as the item id.
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        Launcher.settle(100)
    }

    /**
     * This is a getter, so every read asks `SPUtils` for the instance again instead of holding
     * one.
     */
    private val prefs get() = SPUtils.getInstance(RuntimeEnvironment.getApplication())

    @Test
    fun tabSwitchShowsThatTabsAppsAndIsKept() {
        // Notes is a store install without metadata. Space Game has the same installer plus the
        // "vr" type, and Sdk Demo has the "vr" type from another installer. The Games and Unknown
        // sources assertions below separate these three cases.
        Device.installApp("com.example.notes", "Notes", installer = "com.quasavex.store")
        Device.installApp("com.example.spacegame", "Space Game", installer = "com.quasavex.store",
            metaData = Bundle().apply { putString("pvr.app.type", "vr") })
        Device.installApp("com.example.sdkdemo", "Sdk Demo", installer = "com.unknown.installer",
            metaData = Bundle().apply { putString("pvr.app.type", "vr") })
        val controller = Launcher.start()
        var activity = controller.get()

        tab(activity, "Games").performClick()
        Launcher.settle(100)
        assertEquals("Games", title(activity))
        assertEquals(listOf("Space Game"), shown(activity))
        // The tab is saved under "source_key" as "game", not as its label "Games".
        assertEquals("game", prefs.getString("source_key", ""))

        tab(activity, "Unknown sources").performClick()
        Launcher.settle(100)
        assertTrue("Sdk Demo" in shown(activity))
        assertFalse("Notes" in shown(activity))
        // On Unknown sources the filter keeps its space as INVISIBLE, while the style menu is
        // removed entirely (GONE).
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.mAppFilter).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.mMenuStyle).visibility)

        // No settle comes between this click and the teardown, so the Games choice must already be
        // in place when the activity is destroyed.
        tab(activity, "Games").performClick()
        controller.pause().stop().destroy()
        activity = Launcher.start().get()
        assertEquals("Games", title(activity))
        assertEquals(listOf("Space Game"), shown(activity))
    }

    @Test
    fun keywordAndItsPinyinFindTheAppAcrossAllTabs() {
        Device.installApp("com.example.weather", "天气预报", installer = "com.quasavex.store")
        Device.installApp("com.example.notes", "Notes", installer = "com.quasavex.store")
        val activity = Launcher.start().get()
        // The search starts from Games. Finding the weather app, which is not a game, shows that
        // search covers every tab.
        tab(activity, "Games").performClick()
        val field = activity.mAppMenuTab.headSearchFiled
        field.requestFocus()

        field.setText("天气")
        assertEquals(listOf("天气预报"), shown(activity))
        // The pinyin of the label, typed in mixed case, still finds the app.
        field.setText("TianQi")
        assertEquals(listOf("天气预报"), shown(activity))
        // Worked example: the 6-character keyword "TianQi" is shown as its first 5 characters,
        // "TianQ", followed by "...".
        assertEquals("Results for \"TianQ...\"", title(activity))

        field.setText("nothing like it")
        shown(activity)
        // A keyword that matches nothing shows the empty view with the no-search-results text.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.emptyView).visibility)
        assertEquals(activity.getString(R.string.search_no_data_label),
            activity.findViewById<TextView>(R.id.emptyText).text.toString())

        // Losing focus ends the search: the title returns to the selected tab and the field is
        // emptied.
        field.clearFocus()
        assertEquals("Games", title(activity))
        assertEquals("", field.text.toString())
    }

    @Test
    fun eachSortOrderOrdersTheListAndIsKept() {
        // installed in this order: Bravo, Alpha, Charlie; used last: Bravo, then Charlie
        for ((pkg, label) in listOf("bravo" to "Bravo", "alpha" to "Alpha", "charlie" to "Charlie")) {
            Device.installApp("com.example.$pkg", label, installer = "com.quasavex.store")
            // The pause gives the three apps distinct install times, so they can be ordered by
            // install time.
            Thread.sleep(5)
        }
        val usage = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager)
        // Bravo was last used at 2000 and Charlie at 1000. Alpha has no usage record.
        for ((pkg, used) in listOf("bravo" to 2000L, "charlie" to 1000L)) {
            usage.addUsageStats(UsageStatsManager.INTERVAL_WEEKLY, UsageStatsBuilder.newBuilder()
                .setPackageName("com.example.$pkg").setFirstTimeStamp(1).setLastTimeStamp(used).setLastTimeUsed(used).build())
        }
        val controller = Launcher.start()
        var activity = controller.get()
        val mine = listOf("Alpha", "Bravo", "Charlie")
        // Only these three apps are compared, so any other apps on the device do not affect the
        // order.
        val order = { shown(activity).filter { it in mine } }

        pick(activity, R.id.mMenuSort, 0)
        // Item 0 sorts newest install first: the install order Bravo, Alpha, Charlie reversed.
        assertEquals(listOf("Charlie", "Alpha", "Bravo"), order())
        pick(activity, R.id.mMenuSort, 1)
        // Item 1 sorts by last use: Bravo (2000), then Charlie (1000), then Alpha, which has no
        // usage.
        assertEquals(listOf("Bravo", "Charlie", "Alpha"), order())
        pick(activity, R.id.mMenuSort, 2)
        // Item 2 sorts by name from A to Z. Item 3 sorts from Z to A and is saved as
        // "name_reverse".
        assertEquals(listOf("Alpha", "Bravo", "Charlie"), order())
        pick(activity, R.id.mMenuSort, 3)
        assertEquals(listOf("Charlie", "Bravo", "Alpha"), order())
        assertEquals("name_reverse", prefs.getString("sort_key", ""))

        controller.pause().stop().destroy()
        activity = Launcher.start().get()
        assertEquals(listOf("Charlie", "Bravo", "Alpha"), order())
    }

    @Test
    fun styleChangeRebuildsTheAdapterWithTheOtherLayoutAndIsKept() {
        Device.installApp("com.example.notes", "Notes", installer = "com.quasavex.store")
        val controller = Launcher.start()
        var activity = controller.get()
        Launcher.settle(1200)
        // first run: icon style, saved, and its tip
        assertEquals(MenuBtnHelper.UIStyle.ICON.value, prefs.getInt("style_key", 0))
        assertEquals(activity.getString(R.string.tips_first_enter_icon_mode), ShadowToast.getTextOfLatestToast())
        shown(activity)
        // Icon style lays out 5 columns, and each item contains `app_icon_cover`.
        assertEquals(5, (activity.mRecyclerView.layoutManager as GridLayoutManager).spanCount)
        assertNotNull(activity.mRecyclerView.getChildAt(0).findViewById(R.id.app_icon_cover))
        val iconAdapter = activity.mAdapter

        pick(activity, R.id.mMenuStyle, 1)
        assertEquals(MenuBtnHelper.UIStyle.BANNER.value, prefs.getInt("style_key", 0))
        // The identity checks prove the adapter was replaced, not just rebound, and that the new
        // adapter is the one attached to the RecyclerView.
        assertTrue(iconAdapter !== activity.mAdapter && activity.mRecyclerView.adapter === activity.mAdapter)
        shown(activity)
        // Banner style lays out 3 columns, and each item contains `iconIVContainer`.
        assertEquals(3, (activity.mRecyclerView.layoutManager as GridLayoutManager).spanCount)
        assertNotNull(activity.mRecyclerView.getChildAt(0).findViewById(R.id.iconIVContainer))

        controller.pause().stop().destroy()
        activity = Launcher.start().get()
        Launcher.settle(1200)
        // The toast count is still 1 after the restart, so the first-run tip is not shown a second
        // time.
        assertEquals(1, ShadowToast.shownToastCount())
        assertTrue("Notes" in shown(activity))
        assertEquals(3, (activity.mRecyclerView.layoutManager as GridLayoutManager).spanCount)
        // The restarted screen uses only the banner layout: no icon cover, but the banner's icon
        // container.
        assertNull(activity.mRecyclerView.getChildAt(0).findViewById(R.id.app_icon_cover))
        assertNotNull(activity.mRecyclerView.getChildAt(0).findViewById(R.id.iconIVContainer))
    }
}
