/*
 * Checks, under Robolectric, what MatrixParentalCtrl does when the ban list is requested and no
 * provider is present. The call returns a failed Result and starts a service intent that carries a
 * notice title and an icon bitmap.
 */
package com.bytedance.matrix.sdk.parentalcontrol

import android.graphics.Bitmap
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MatrixParentalCtrlTest {

    @Test
    fun banListWithoutProviderFailsAndNotifiesVrDisplay() {
        val app = RuntimeEnvironment.getApplication()

        // runBlocking makes the suspending getBanList finish on this thread, so the started
        // service has been recorded before the shadow is read.
        val result = runBlocking { MatrixParentalCtrl.getBanList(app) }

        assertTrue(result.isFailure)
        val notice = shadowOf(app).nextStartedService
        assertEquals("pvr.intent.action.vrdisplay", notice.action)
        assertEquals("com.prilevik.vrdisplay", notice.`package`)
        assertEquals("Parental control is unavailable (error 10003)", notice.getStringExtra("title"))
        val icon = notice.getParcelableExtra("icon", Bitmap::class.java)!!
        assertEquals(0xFFD32F2F.toInt(), icon.getPixel(0, 0))
    }
}
