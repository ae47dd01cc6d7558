/*
 * Drives the launcher activity against host doubles for the account, the device, the network and
 * the store server. It checks what the launcher reads from the signed-in account, which owned
 * store apps it lists as not installed or as updatable, and when it calls the store's app list
 * endpoint. The items notes and racer come from the inherited fixture. StoreServer.requests
 * records each request path, and several tests count those paths to show whether a cache was used
 * or a refetch happened.
 */
package com.prilevik.appmanager

import android.content.Intent
import android.net.Uri
import android.view.View
import com.bytedance.pico.platform.sdk.core.MatrixCoreSdk
import com.prilevik.common.SPUtils
import com.prilevik.appmanager.Launcher.shown
import com.prilevik.appmanager.Launcher.tab
import com.prilevik.appmanager.Launcher.waitFor
import com.prilevik.host.Account
import com.prilevik.host.Device
import com.prilevik.host.Network
import com.prilevik.host.Store
import com.prilevik.host.StoreServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemProperties

/** J9-J11: the account, the store's asset list (not-installed tab) and the update tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class AccountStoreTest : StoreFixture() {
    @Test
    fun signedInUserIsReadFromTheAccountAppAndLogoutClearsTheCache() {
        val token = Account.signIn("u1", "Ann")
        Launcher.start()
        // Once the store_app_info preference is non-empty, the first app list response has been
        // cached.
        waitFor { SPUtils.getInstance(RuntimeEnvironment.getApplication()).getString("store_app_info", "").isNotEmpty() }

        assertTrue(MatrixCoreSdk.isLogin())
        assertEquals("u1", MatrixCoreSdk.getLoginUserInfo()!!.userId)
        // The account's token reaches the SDK under the X-Tt-Token key.
        assertEquals(token, MatrixCoreSdk.getXttTokenMap()!!["X-Tt-Token"])
        assertEquals(listOf("/api/store/app/list"), StoreServer.requests)
        MatrixCoreSdk.gotoLogin()
        assertEquals("com.quasavex.vrusercenter.OauthActivity", started())
        MatrixCoreSdk.gotoUserCenter()
        assertEquals("com.quasavex.vrusercenter.MainActivity", started())
        // a business headset has only its own user center, where a login with a return page goes too
        ShadowSystemProperties.override("ro.pxr.externalfunc", "1")
        Device.installApp("com.quasavex.tobvrusercenter", "User Center")
        MatrixCoreSdk.gotoLoginWithCallbackActivity(BuildConfig.APPLICATION_ID, AllAppActivity::class.java.name)
        assertEquals("com.quasavex.tobvrusercenter.OauthActivity", started())

        // Signing out both clears isLogin and empties the cached list. Reading with the default
        // "x" and getting "" shows the key was set to empty, not removed.
        Account.signOut()
        assertFalse(MatrixCoreSdk.isLogin())
        assertEquals("", SPUtils.getInstance(RuntimeEnvironment.getApplication()).getString("store_app_info", "x"))
    }

    @Test
    fun notInstalledTabListsOwnedAppsThatAreNotOnTheDevice() {
        // Notes is already installed, so of the two owned items only Star Racer belongs on the
        // not-installed tab.
        Device.installApp(notes.packageName, "Notes", installer = Store.PACKAGE)
        Account.signIn("u1")
        Store.give("u1", notes.itemId, racer.itemId)
        val first = Launcher.start()
        waitFor { first.get().mStoreAppList.isNotEmpty() }
        tab(first.get(), "not_installed")
        assertEquals(listOf("Star Racer"), shown(first.get()))

        // a restart without network lists it from the cache, with the store's fields
        first.pause().stop().destroy()
        // With wifi off, the second start cannot reach the server. The request count stays at 1
        // and versionName 2.0 is still shown for the uninstalled Star Racer, so the list came from
        // the cache.
        Network.wifi(false)
        val activity = Launcher.start().get()
        assertEquals(listOf("Star Racer"), shown(activity))
        assertEquals("2.0", activity.mStoreAppAdapter.storeAppList.single().versionName)
        assertEquals(1, StoreServer.requests.size)
    }

    @Test
    fun updateTabListsOwnedInstalledAppsWithANewerStoreVersion() {
        // Notes is installed at versionCode 1 and Star Racer at 2. Only Notes appears on the
        // update tab, with its date, size and Update label, and mUpdateAll becomes visible.
        Device.installApp(notes.packageName, "Notes", installer = Store.PACKAGE, versionCode = 1)
        Device.installApp(racer.packageName, "Star Racer", installer = Store.PACKAGE, versionCode = 2)
        Account.signIn("u1")
        Store.give("u1", notes.itemId, racer.itemId)
        val activity = Launcher.start().get()
        waitFor { activity.mUpdateAdapter.list.isNotEmpty() }
        tab(activity, "update")

        assertEquals(listOf("Notes", "2023.11.15", "300.0MB", "Update"), shown(activity))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.mUpdateAll).visibility)
    }

    @Test
    fun enteringTheTabAfterARemovalRefetchesOnce() {
        Device.installApp(notes.packageName, "Notes", installer = Store.PACKAGE)
        Account.signIn("u1")
        Store.give("u1", notes.itemId, racer.itemId)
        val activity = Launcher.start().get()
        waitFor { activity.mStoreAppList.isNotEmpty() }
        val app = RuntimeEnvironment.getApplication()
        // The package is deleted and ACTION_PACKAGE_REMOVED is sent by hand to imitate a removal;
        // settle(100) gives the receiver time to run.
        shadowOf(app.packageManager).deletePackage(notes.packageName)
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", notes.packageName, null)))
        Launcher.settle(100)

        tab(activity, "not_installed")
        // Entering the tab after the removal makes exactly one new request, which then lists both
        // owned items. Leaving the tab and coming back must not add a third request.
        waitFor { StoreServer.requests.size == 2 && activity.mStoreAppAdapter.storeAppList.size == 2 }
        assertEquals(listOf("Notes", "Star Racer"), shown(activity).sorted())
        tab(activity, "all")
        tab(activity, "not_installed")
        Launcher.settle(300)
        assertEquals(2, StoreServer.requests.size)
    }

    @Test
    fun cachedAssetsAreNotShownToAnotherUser() {
        Account.signIn("u1")
        Store.give("u1", racer.itemId)
        val first = Launcher.start()
        waitFor { first.get().mStoreAppList.isNotEmpty() }
        first.pause().stop().destroy()

        // Offline, u2 could only be shown the cache that u1 left behind, so the empty tab shows
        // that cached assets are kept per user.
        Network.wifi(false)
        Account.signIn("u2")
        val activity = Launcher.start().get()
        tab(activity, "not_installed")
        assertEquals(emptyList<String>(), shown(activity))
    }

    /**
     * Returns the class name of the next activity recorded as started; the !! fails if that intent
     * has no component.
     */
    private fun started() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className

}
