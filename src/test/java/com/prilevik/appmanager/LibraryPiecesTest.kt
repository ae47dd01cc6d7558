/*
 * Exercises three library pieces outside the app's screens: StartCtlDialog dimming the window it
 * is given and undimming it on cancel, HolidayData's evening window, and InitServer's setting
 * lookups and serial number. The holiday test moves the JVM's default time zone so that the real
 * current moment reads as a chosen weekday and time, then puts the old zone back in a finally
 * block so later tests in the same JVM see it unchanged.
 */
package com.prilevik.appmanager

import android.app.Activity
import android.widget.TextView
import com.google.gson.Gson
import com.prilevik.appmanager.entity.HolidayData
import com.prilevik.appmanager.utils.TimeUtils
import com.prilevik.host.InitServerProvider
import com.quasavex.initserver.jar.InitServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.Date
import java.util.SimpleTimeZone
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class LibraryPiecesTest {

    @Test
    fun startCtlDialogDimsTheGivenWindowWhileShown() {
        // A bare Activity is enough here: the dialog only needs a window whose attributes it can
        // change.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = StartCtlDialog(activity)
        // The dialog dims only the window passed here; showing sets its alpha to 0.7, and
        // cancelling restores 1.0.
        dialog.setWindow(activity.window)
        dialog.setTitle("Not now")
        dialog.setSubTitle("Parental control")
        dialog.show()
        assertEquals(0.7f, activity.window.attributes.alpha)
        assertEquals("Not now", dialog.findViewById<TextView>(R.id.titleTV).text)

        dialog.findViewById<TextView>(R.id.cancelTV).performClick()
        // With 0 ms the do-while body still runs once, so the looper is idled twice and the
        // dismissal posted by the click is handled.
        Launcher.settle(0)
        assertFalse(dialog.isShowing)
        assertEquals(1.0f, activity.window.attributes.alpha)
    }

    @Test
    fun holidayWindowIsEightToNineOnWeekendsAndListedOffDays() {
        val zone = TimeZone.getDefault()
        try {
            // Friday 20:30 passes with an empty day list and Friday 21:00 fails, so 21:00 already
            // falls outside the window.
            TimeZone.setDefault(zoneWhereNowIs(Calendar.FRIDAY, 20, 30))
            assertTrue(holidays("[]").inRegionAndEnable())
            TimeZone.setDefault(zoneWhereNowIs(Calendar.FRIDAY, 21, 0))
            assertFalse(holidays("[]").inRegionAndEnable())

            // On a Monday only the day list decides: today marked as an off day passes, today not
            // off fails, and an off day on another date has no effect.
            TimeZone.setDefault(zoneWhereNowIs(Calendar.MONDAY, 20, 30))
            // Taken after setDefault, so the date comes from the shifted Monday clock and not from
            // the machine's own zone.
            val today = TimeUtils.getFormatTime(Date().time, "yyyy-MM-dd")
            assertTrue(holidays("""[{"date":"$today","isOffDay":true}]""").inRegionAndEnable())
            assertFalse(holidays("""[{"date":"$today","isOffDay":false}]""").inRegionAndEnable())
            assertFalse(holidays("""[{"date":"2000-01-01","isOffDay":true}]""").inRegionAndEnable())
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    /**
     * Wraps the days array in the response shape HolidayData is parsed from, with code 0.
     */
    private fun holidays(days: String) =
        Gson().fromJson("""{"code":0,"data":{"days":$days}}""", HolidayData::class.java)

    /** A time zone in which the present moment falls on [day] at [hour]:[minute]. */
    private fun zoneWhereNowIs(day: Int, hour: Int, minute: Int): TimeZone {
        // Worked example: now is Wednesday 10:00 UTC and the caller asks for Friday 20:30; the UTC
        // calendar becomes Friday 20:30 of the same week, so the offset is 2 days 10.5 hours, or
        // 210,600,000 ms.
        val now = Date().time
        val wall = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            timeInMillis = now
            set(Calendar.DAY_OF_WEEK, day)
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
        }
        // The raw offset is that wall time read as UTC minus the real instant, so in this zone the
        // present reads as the requested day and time; a shift of under a week fits in an Int.
        return SimpleTimeZone((wall.timeInMillis - now).toInt(), "here")
    }

    @Test
    fun initServerLooksUpSettingsAndKeepsTheSnCode() {
        // A linked map keeps insertion order, which the full-dump assertion below relies on.
        InitServerProvider.install(linkedMapOf("PMS" to "https://pms.test", "store-PMS" to "https://store-pms.test",
            "PUC" to "https://puc.test"))
        InitServer.init(RuntimeEnvironment.getApplication())

        // "store" with "PMS" finds the store-PMS entry, "music" has no entry of its own and falls
        // back to plain PMS, an unknown name gives an empty string, and an empty name gives null.
        assertEquals("https://store-pms.test", InitServer.GetUrlWithSuffix("store", "PMS"))
        assertEquals("https://pms.test", InitServer.GetUrlWithSuffix("music", "PMS"))
        assertEquals("https://puc.test", InitServer.GetPUCInfoFromDB())
        assertEquals("", InitServer.GetUrlWithSuffix("store", "none"))
        assertNull(InitServer.GetUrlWithSuffix(""))
        // Each entry is dumped as a name line, a url line and a blank line; cutting at the store
        // entry leaves only the PMS block.
        assertEquals("settingName=PMS\nsettingUrl=https://pms.test\n\n", InitServer.GetAllInfoFromDB().substringBefore("settingName=store"))

        // no serial number on this device and none stored: one is made and stored
        val sn = InitServer.getSNCode()
        // The generated number is "JD" followed by 15 digits; it is stored, and a second call
        // returns the same value.
        assertTrue(sn, sn.matches(Regex("JD\\d{15}")))
        assertEquals(sn, InitServer.GetSnFromDB())
        assertEquals(sn, InitServer.getSNCode())
    }
}
