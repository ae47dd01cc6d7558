package com.prilevik.appmanager

import com.prilevik.host.Account
import com.prilevik.host.Network
import com.prilevik.host.Store
import org.junit.After
import org.junit.Before

/** The store's tests: Wi-Fi on, the store with two published apps; the user signed out after each test. */
abstract class StoreFixture {
    protected val notes = Store.Item(11, "com.example.notes", "Notes", versionCode = 3)
    protected val racer = Store.Item(12, "com.example.racer", "Star Racer", versionCode = 2, appType = 2)

    @Before
    fun device() {
        Network.wifi(true)
        Store.install()
        Store.publish(notes, racer)
    }

    @After
    fun signOut() = Account.signOut()
}
