/*
 * Checks that `AppUtils` starts apps on the VR shell's display. `DisplayUtils` reports -1 until a
 * virtual display with the shell's name exists, and then returns that display's id.
 * `launchPackageName` must start the package's main activity with that id in the launch options.
 * `launchAction`, given an action no installed activity handles, must start nothing.
 */
package com.prilevik.common

import android.app.ActivityOptions
import android.content.ComponentName
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.media.ImageReader
import com.prilevik.host.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class AppUtilsTest {

    @Test
    fun launchGoesOntoTheVrShellDisplay() {
        val app = RuntimeEnvironment.getApplication()
        Device.installApp("com.example.notes", "Notes")
        assertEquals(-1, DisplayUtils.getVRShellDisplayId(app))
        // the VR shell shows 2D apps on a virtual display of its own
        app.getSystemService(DisplayManager::class.java).createVirtualDisplay(DisplayUtils.VRSHELL_DISPLAY_NAME,
            1280, 720, 160, ImageReader.newInstance(1280, 720, PixelFormat.RGBA_8888, 1).surface, 0)
        val shell = DisplayUtils.getVRShellDisplayId(app)

        AppUtils.launchPackageName(app, "com.example.notes", shell)
        // This reads the recorded start together with its options bundle.
        val started = shadowOf(app).nextStartedActivityForResult
        assertEquals(ComponentName("com.example.notes", "com.example.notes.MainActivity"), started.intent.component)
        // The launch options carry the display id found for the shell.
        assertEquals(shell, ActivityOptions.fromBundle(started.options).launchDisplayId)
        AppUtils.launchAction(app, "com.example.action.NONE", shell)
        // Nothing is started for an action that no installed activity handles.
        assertNull(shadowOf(app).nextStartedActivityForResult)
    }
}
