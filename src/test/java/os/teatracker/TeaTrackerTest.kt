/*
 * Tests how tracker events reach the tea service. Events raised before the service exists wait in
 * a queue and go out in order once it binds, each carrying the global params. A lost service is
 * retried after a delay, and a proxy that was unbound can bind again later. The proxy is one
 * shared instance for the whole process, so each test starts from a disconnected service. Results
 * are read from `TeaService.events()` and from the raw messages in `TeaService.received`, which
 * are tagged with numeric codes.
 */
package os.teatracker

import android.os.Bundle
import android.os.Looper
import android.view.View
import com.bytedance.bdinstall.PicoId
import com.prilevik.appmanager.Launcher
import com.prilevik.host.Device
import com.prilevik.host.TeaService
import com.prilevik.pui.teatracker.TeaTrackerHelper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class TeaTrackerTest {

    @Before
    fun teaServiceGone() {
        // The tracker lives as long as the process, which outlives one test: the tea service
        // an earlier test bound goes away, as when its app dies.
        TeaServiceProxy.getTeaServiceProxy(null).onServiceDisconnected(null)
    }

    /** The clock moves past the tracker's one-second rebind delay. */
    private fun retryDelayPasses() {
        // 1100 ms is 100 ms past the one-second delay, so the rebind is due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        Launcher.settle(200)
    }

    private fun settleUntil(done: () -> Boolean) {
        // This polls for at most 5 seconds of wall time, settling 100 ms between checks. It does
        // not fail on timeout; the assertions that follow do.
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) Launcher.settle(100)
    }

    @Test
    fun appStartAndTabSwitchReachTheTeaService() {
        Device.installApp("com.example.notes", "Notes", installer = "com.quasavex.store")
        // Only one of the two apps comes from the store, which gives `store_install_num` 1.
        Device.installApp("com.example.sideloaded", "Sideloaded Tool", installer = "com.unknown.installer")
        TeaService.install()

        val activity = Launcher.start().get()
        // a focused search field puts the screen in search mode, which stay_tab reports
        val searching = activity.mAppMenuTab.headerButton.visibility == View.VISIBLE
        activity.window.decorView.findViewWithTag<View>("app").performClick()
        settleUntil {
            // `optString` gives "" for a missing tab_name, so the scan event appears as
            // "scan_app_install:".
            val names = TeaService.events().map { it.first + ":" + it.second?.optString("tab_name") }
            names.containsAll(listOf("scan_app_install:", "enter_tab:all", "enter_tab:application")) &&
                names.any { it.startsWith("stay_tab:") }
        }

        val events = TeaService.events()
        val scan = events.single { it.first == "scan_app_install" }.second!!
        assertEquals(activity.mAllApp.size, scan.getInt("all_install_num"))
        assertEquals(1, scan.getInt("store_install_num"))
        // This test turns no network on, so the scan reports 0.
        assertEquals(0, scan.getInt("is_network_connected"))
        val entered = events.single { it.first == "enter_tab" && it.second!!.getString("tab_name") == "application" }.second!!
        assertEquals(activity.mAdapter.list.size, entered.getInt("app_num"))
        assertEquals("time", entered.getString("rank_type"))
        assertEquals("small_icon", entered.getString("view_type"))
        val stay = events.single { it.first == "stay_tab" }.second!!
        assertEquals("click_tab", stay.getString("exit_type"))
        // Worked example: when searching, stay_tab reports tab "search" with exit tab
        // "application". Otherwise it reports tab "all" with an empty exit tab.
        assertEquals(if (searching) "search" else "all", stay.getString("tab_name"))
        assertEquals(if (searching) "application" else "", stay.getString("exit_tab_name"))
        // every event carries the app's global params
        assertTrue(events.all { it.second!!.getString("buildTime") == "2023-03-16_19:32:18" })
        // the privacy confirmation goes with the connection, under the manifest's app id
        val privacy = TeaService.received.first { it.first == 103 }.second
        assertEquals("1128", privacy.getString("key_app_id"))
        assertTrue(privacy.getBoolean("key_privacy_confirmed"))
    }

    @Test
    fun eventsWaitForTheTeaServiceAndGoOutInOrder() {
        TeaAgent.onEvent("first", JSONObject().put("n", 1))
        TeaAgent.onEvent("second", null)
        // Two events are raised before any service exists, and they wait in the queue.
        Launcher.settle()

        TeaService.install()
        // Installing the service delivers nothing by itself. The next event starts the delivery.
        assertTrue(TeaService.received.isEmpty())
        TeaAgent.onEvent("third", JSONObject().put("n", 3))
        settleUntil { TeaService.events().size == 3 }

        val events = TeaService.events()
        assertEquals(listOf("first", "second", "third"), events.map { it.first })
        assertEquals(1, events[0].second!!.getInt("n"))
        // an event without params still gets the global params
        assertEquals("2023-03-16_19:32:18", events[1].second!!.getString("buildTime"))
        // Three events are delivered with only one message of code 101.
        assertEquals(1, TeaService.received.count { it.first == 101 })
    }

    @Test
    fun startUpInfosWaitForTheTeaServiceWithoutEvents() {
        TeaService.install()
        TeaAgent.onEvent("flush", null)
        settleUntil { TeaService.events().any { it.first == "flush" } }
        // The service goes away after the queue has drained, so nothing is waiting.
        TeaServiceProxy.getTeaServiceProxy(null).onServiceDisconnected(null)

        // no event is waiting when the service comes back: the start-up info goes out alone
        TeaAgent.onStartUp("banner", "g1", "com.example.notes")
        settleUntil { TeaService.received.any { it.first == 104 } }
        // `last()` takes the newest bundle in the list, which holds this start-up's values.
        val info = TeaService.received.single { it.first == 104 }.second.getParcelableArrayList<Bundle>("key_data")!!.last()
        assertEquals(listOf("banner", "g1", "com.example.notes"),
            listOf("key_position", "key_groupid", "key_target").map { info.getString(it) })
    }

    @Test
    fun unbindingAfterTheServiceDiesLetsALaterBindRetryAgain() {
        val app = RuntimeEnvironment.getApplication()
        val proxy = TeaServiceProxy.getTeaServiceProxy(null)
        TeaService.install()
        TeaAgent.onEvent("first", null)
        settleUntil { TeaService.events().isNotEmpty() }

        // the service dies and the tracker lets go before the retry comes due
        proxy.onServiceDisconnected(null)
        // The proxy unbinds after the death but before the one-second retry, and Robolectric
        // records the unbind.
        proxy.unbindService()
        assertTrue(proxy in shadowOf(app).unboundServiceConnections)
        retryDelayPasses()

        // a later event binds again, and the next death is retried
        TeaAgent.onEvent("second", null)
        settleUntil { TeaService.events().any { it.first == "second" } }
        proxy.onServiceDisconnected(null)
        retryDelayPasses()
        // The second death, unlike the first, must lead to a reconnection.
        Launcher.waitFor { proxy.isTeaServiceConnected }
    }

    @Test
    fun deviceAndInstallIdsReachTeaListeners() {
        // Listener calls may arrive on other threads, so the list tolerates concurrent writes.
        val ids = CopyOnWriteArrayList<String>()
        val listener = object : TeaAgent.TeaListener {
            override fun onDeviceIdLoaded(deviceId: String) { ids += "did:$deviceId" }
            override fun onInstallIdLoaded(installId: String) { ids += "iid:$installId" }
        }
        TeaAgent.addTeaListener(listener)
        val app = RuntimeEnvironment.getApplication()
        TeaTrackerHelper.initTeaTracker(app) { mapOf("buildTime" to "2023-03-16_19:32:18") }
        // The test waits for both callbacks, a device id and an install id.
        settleUntil { ids.size >= 2 }

        val sp = app.getSharedPreferences("teatracker_stats", 0)
        val did = sp.getString("device_id", null)!!
        val iid = sp.getString("install_id", null)!!
        // The ids saved in the "teatracker_stats" preferences match both the listener calls and
        // the getters.
        assertEquals(setOf("did:$did", "iid:$iid"), ids.toSet())
        assertEquals(did, TeaAgent.getDeviceId())
        assertEquals(iid, TeaAgent.getInstallId())
        // the register header asked the absent id provider: no id, but the request is kept
        val oaid = PicoId.instance(app).getOaid(1000)!!
        // The oaid result carries a "req_id" but no "id".
        assertTrue("req_id" in oaid && "id" !in oaid)
    }
}
