/*
 * Tests the web apps kept behind the app's web-app content provider. It covers seeding from the
 * preload config (a browser row first, then the country's preload entries), listing them on the
 * app screen, following changes made through `Browser`, and opening one through the browser. The
 * `rows` helper reads the provider in `_id` order, so row positions follow insertion order. Other
 * tests cover the database upgrade, which drops some categories by country, and rows without a
 * webAppId, which stay off the list.
 */
package com.prilevik.appmanager

import android.database.sqlite.SQLiteDatabase
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.HandlerThread
import android.view.View
import com.prilevik.appmanager.datacache.DataManager
import com.prilevik.appmanager.datacache.webapp.WebAppSQLiteOpenHelper
import com.prilevik.appmanager.ui.webapp.WebAppsConfig
import com.prilevik.host.Browser
import com.prilevik.host.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class WebAppsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val uri = Uri.parse("content://com.prilevik.appmanager.webapp.provider/info")

    /**
     * This reads the names from the adapter's data, not from the laid-out views.
     */
    private fun AllAppActivity.shown() = mAdapter.list.map { it.name }

    /**
     * The `!!` fails the test if the provider returns no cursor. The sequence ends at the first
     * `moveToNext` that returns false, and `use` closes the cursor.
     */
    private fun rows(vararg columns: String): List<List<String?>> =
        app.contentResolver.query(uri, arrayOf(*columns), null, null, "_id")!!.use { c ->
            generateSequence { if (c.moveToNext()) columns.indices.map { c.getString(it) } else null }.toList()
        }

    @Test
    @Config(qualifiers = "ja-rJP-w1280dp-h720dp-land-mdpi")
    fun webAppsAreSeededListedChangedAndOpenedThroughTheBrowser() {
        Browser.install()
        Launcher.awaitWebAppSeeding()
        val preload = WebAppsConfig.getPreloadWebApps(app)!!.map {
            listOf(it!!.getAsString("name"), it.getAsString("url"), it.getAsString("category"))
        }
        assertEquals(Browser.PACKAGE, rows("webAppId")[0][0])
        // After the browser's row, the provider holds the preload entries in config order with the
        // same name, url and category.
        assertEquals(preload, rows("name", "url", "category").drop(1))

        val controller = Launcher.start()
        val activity = controller.get()
        val youtube = activity.mAdapter.list.single { it.name == "YouTube" }
        // A web app's icon is a LayerDrawable whose bottom layer is a GradientDrawable tinted with
        // the category's color.
        val background = (youtube.app.getAppIcon() as LayerDrawable).getDrawable(0) as GradientDrawable
        assertEquals(activity.getColor(com.prilevik.appmanager.ui.R.color.ic_webapp_youtube),
            background.color!!.defaultColor)

        Browser.addWebApp("news-1", "News", "https://news.test")
        Launcher.settle()
        assertTrue("News" in activity.shown())
        // two web apps saved before the observer's thread gets to the first are both listed
        val observers = Thread.getAllStackTraces().keys.filterIsInstance<HandlerThread>().filter { it.name == "WebAppObserver" }
        // Pausing the observer loopers lets both inserts land before either is handled. Both apps
        // must still appear after the unpause.
        observers.forEach { shadowOf(it.looper).pause() }
        Browser.addWebApp("maps-1", "Maps", "https://maps.test")
        Browser.addWebApp("mail-1", "Mail", "https://mail.test")
        observers.forEach { shadowOf(it.looper).unPause() }
        Launcher.settle()
        assertTrue(activity.shown().containsAll(listOf("Maps", "Mail")))

        // changes reach the list while the launcher is in the background
        controller.pause().stop()
        // The rename happens while the activity is stopped and must still reach the list.
        Browser.renameWebApp("news-1", "Daily News")
        Launcher.settle()
        assertEquals(listOf("Daily News"), activity.shown().filter { it.endsWith("News") })
        controller.restart().resume()

        Browser.removeWebApp("news-1")
        Launcher.settle()
        assertFalse("Daily News" in activity.shown())

        Launcher.layout(activity)
        val position = activity.mAdapter.list.indexOf(youtube)
        // RecyclerView finds a holder only after layout, which is why the list is laid out first.
        activity.mRecyclerView.findViewHolderForAdapterPosition(position)!!.itemView
            .findViewById<View>(R.id.app_icon_cover).performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Browser.ACTION_START_WEBAPP, started.action)
        assertEquals(Browser.PACKAGE, started.component!!.packageName)
        // The URL comes from the first preload entry, so YouTube is expected to be first in the
        // Japanese preload list.
        assertEquals(preload[0][1], started.getStringExtra("org.chromium.chrome.browser.webapp_url"))
    }

    @Test
    fun seedingOutsideTheListedCountriesAddsTheBrowserRowOnce() {
        Launcher.awaitWebAppSeeding()
        DataManager.initPreloadWebApps(app)
        // Running the seeding a second time outside the preload countries still leaves exactly one
        // row, the browser's.
        assertEquals(listOf(listOf(Browser.PACKAGE)), rows("webAppId"))
    }

    @Test
    fun upgradeDropsRetiredWebAppsAndAddsUNextInJapan() {
        Launcher.awaitWebAppSeeding()
        for ((qualifiers, kept) in listOf("en-rUS" to listOf("disney", "dmm", "youtube"),
                "ja-rJP" to listOf("youtube", "unext"))) {
            RuntimeEnvironment.setQualifiers(qualifiers)
            SQLiteDatabase.openDatabase(app.getDatabasePath("app_manager.db").path, null,
                    SQLiteDatabase.OPEN_READWRITE).use { db ->
                db.delete("webapp", "category IS NOT NULL", null)
                for (category in listOf("primevideo", "disney", "dmm", "youtube")) {
                    db.execSQL("INSERT INTO webapp (category, name) VALUES (?, ?)", arrayOf(category, category))
                }
                // Marking the file as version 3 makes the next helper open run its upgrade from 3.
                db.version = 3
            }
            WebAppSQLiteOpenHelper(app).use { it.writableDatabase }
            // `filterNotNull` leaves out rows without a category, such as the browser's.
            assertEquals(kept, rows("category").map { it[0] }.filterNotNull())
        }
    }

    @Test
    fun rowWithoutWebAppIdIsLeftOut() {
        Browser.install()
        Device.installApp("com.example.notes", "Notes")
        Launcher.awaitWebAppSeeding()
        // A row without a webAppId is already present before the first start, and the list must
        // still load.
        Browser.addWebApp(null, "Broken", "https://broken.test")
        val activity = Launcher.start().get()
        assertTrue("Notes" in activity.shown())

        Browser.addWebApp(null, "Broken too", "https://broken.test")
        Launcher.settle()
        Browser.addWebApp("maps-1", "Maps", "https://maps.test")
        Launcher.settle()
        assertTrue("Maps" in activity.shown())
        assertFalse(activity.shown().any { it.startsWith("Broken") })

        // a delete that names no webAppId takes nothing off the list
        val before = activity.shown()
        // This deletes only the rows without a webAppId, so no listed app is removed.
        app.contentResolver.delete(uri, "name LIKE ?", arrayOf("Broken%"))
        Launcher.settle()
        assertEquals(before, activity.shown())
    }
}
