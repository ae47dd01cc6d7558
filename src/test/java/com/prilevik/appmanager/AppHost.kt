/*
 * Sets up a whole simulated headset and starts the launcher, then lays it out at 1280x720 and
 * draws it into a PNG. It prints the tabs, the lists, each tab's visible texts, a search result
 * and the names of the events TeaService received. There are no assertions; the output is the
 * printed text and the image file.
 */
package com.prilevik.appmanager

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.prilevik.host.Account
import com.prilevik.host.Browser
import com.prilevik.host.ConfigurationService
import com.prilevik.host.Device
import com.prilevik.host.Network
import com.prilevik.host.ParentalControlProvider
import com.prilevik.host.Store
import com.prilevik.host.TeaService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSystemProperties
import java.io.File

/**
 * The host example (README's start command): does the device's part, starts the app from its
 * manifest, prints what the screen shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class AppHost {

    @Test
    fun run() {
        Device.installApp("com.example.notes", "Notes", installer = "com.quasavex.store")
        Device.installApp("com.example.weather", "Weather", installer = "com.quasavex.store")
        Device.installApp("com.example.sideloaded", "Sideloaded Tool", installer = "com.unknown.installer")
        // The pvr.app.type meta-data marks Space Game as vr, and Cloud Player is leanback, so the
        // tabs get app kinds besides plain ones.
        Device.installApp("com.example.spacegame", "Space Game", installer = "com.quasavex.store",
            metaData = Bundle().apply { putString("pvr.app.type", "vr") })
        Device.installApp("com.example.cloudplayer", "Cloud Player", leanback = true)
        TeaService.install()
        // a headset model whose 6DoF tracking mode the configuration service holds (3: on)
        ShadowSystemProperties.override("ro.pvr.product.name", "Phoenix")
        ConfigurationService.install().put("pxr.trackingservice.trackingmode", "3")
        ParentalControlProvider.install()
        Browser.install()
        Launcher.awaitWebAppSeeding()
        Browser.addWebApp("news-1", "News", "https://news.test")
        // the store (app, download provider, server on loopback) and a signed-in user owning two apps
        Network.wifi(true)
        Store.install()
        // Star Racer is owned but not on the device, which gives the not-installed list an entry.
        // Notes is both owned and installed from the store.
        Store.publish(Store.Item(21, "com.example.notes", "Notes", versionCode = 2),
            Store.Item(22, "com.example.starracer", "Star Racer", versionCode = 1, appType = 2))
        Account.signIn("host-user")
        Store.give("host-user", 21, 22)

        val activity = Launcher.start().get()
        // Gives the launcher's background loading time to run before the view is measured.
        Launcher.settle(1500)
        val decor = activity.window.decorView
        // The decor view is measured and laid out at exactly 1280x720 so that draw has a sized
        // view tree. GraphicsMode NATIVE is what makes the bitmap hold real rendered pixels.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1280, 720)

        println("tabs: " + Launcher.tabs(activity).joinToString { it.textView.text })
        println("title: " + activity.findViewById<TextView>(R.id.mAppListTitleTV).text)
        println("apps: " + activity.mAdapter.list.joinToString { it.name })
        println("not installed: " + activity.mStoreAppAdapter.storeAppList.joinToString { it.appName })
        println("updates: " + activity.mUpdateAdapter.list.joinToString { it.name })

        val bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        File("target").mkdirs()
        // The path is relative to the working directory; target is created first so that opening
        // the stream does not fail.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: target/screen.png")

        // Each tab click is followed by a layout so the recycler view has bound children for texts
        // to read.
        for (tab in Launcher.tabs(activity)) {
            tab.performClick()
            Launcher.layout(activity)
            println("tab ${tab.textView.text}: " + Launcher.texts(activity.findViewById(R.id.mAllAppRecyclerView)!!))
        }
        // Focus is requested before setText; the printed title and adapter list show what the
        // query kept.
        activity.mAppMenuTab.headSearchFiled.apply { requestFocus(); setText("Weat") }
        println("search: " + activity.findViewById<TextView>(R.id.mAppListTitleTV).text + " " + activity.mAdapter.list.joinToString { it.name })
        println("tea service got: " + TeaService.events().joinToString { it.first })
    }
}
