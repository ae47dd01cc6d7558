/*
 * Exercises four OSUI widgets on a Robolectric activity in a 1280x720 landscape mdpi
 * configuration: the alert builder's custom title buttons, the snackbar's padding, the badge's
 * number capping and the scale helper's spring targets. Each test builds its widget directly
 * against the lazily created activity. The checks look at views, padding, backgrounds or spring
 * state rather than at drawn pixels.
 */
package com.bytedance.osui

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bytedance.osui.basewidget.OSUISnackbar
import com.bytedance.osui.dialog.OSUIAlertDialogBuilder
import com.bytedance.osui.widget.OSUIBadge
import com.bytedance.osui.widget.seekbar.OSUIScaleHelper
import com.google.android.material.snackbar.Snackbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class OSUIWidgetsTest {
    /**
     * Created on first use, so each test gets one activity that setup() has taken through create,
     * start and resume.
     */
    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Test
    fun alertBuilderPutsTitleButtonsIntoACustomTitle() {
        var left = 0
        var right: AlertDialog? = null
        // Setting the title listeners makes the builder use its custom title; the second half of
        // this test shows that with no listener set, getButton finds nothing.
        val builder = OSUIAlertDialogBuilder(activity).setTitle("Remove app")
            .setOnCustomTitleLeftButtonClickListener { left++ }
            .setOnCustomTitleRightButtonClickListener { right = it }
            .setOnCustomTitleRightButtonText("Save")
        builder.setMessage("Sure?").setPositiveButton("OK", null)
        val dialog = builder.create().apply { show() }

        // This getButton is the builder's own lookup for the title buttons, separate from the
        // dialog's standard positive button checked below.
        val save = builder.getButton(OSUIAlertDialogBuilder.TITLE_BUTTON_POSITIVE) as TextView
        val back = builder.getButton(OSUIAlertDialogBuilder.TITLE_BUTTON_NEGATIVE)!!
        assertEquals(View.VISIBLE, save.visibility)
        assertEquals("Save", save.text)
        // The title text shares a parent with the right button, so the search for alertTitle
        // starts from that parent.
        assertEquals("Remove app", (save.parent as View).findViewById<TextView>(R.id.alertTitle).text)
        // The left listener only counts calls, while the right one receives the dialog, which is
        // why assertSame compares it with the shown instance.
        back.performClick()
        save.performClick()
        assertEquals(1, left)
        assertSame(dialog, right)
        assertEquals("Sure?", dialog.findViewById<TextView>(android.R.id.message)!!.text)
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)

        // without a title button listener the standard title stays
        val plain = OSUIAlertDialogBuilder(activity).setTitle("Plain")
        // Calling create() without show() is enough for getButton to report null when no title
        // listener was set.
        plain.create()
        assertNull(plain.getButton(OSUIAlertDialogBuilder.TITLE_BUTTON_POSITIVE))
    }

    @Test
    fun snackbarPadsFromTheBottomAndPadsItsContainer() {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // The values given to setPadding(4, 3, 2, 1) land on the inner container. The snackbar
        // view itself keeps only a bottom padding, equal to the osui_toast_y_offset dimension.
        val bar = OSUISnackbar.make(content, "Saved", Snackbar.LENGTH_SHORT).setPadding(4, 3, 2, 1)
        val view = bar.snackbar.view
        val yOffset = activity.resources.getDimensionPixelSize(R.dimen.osui_toast_y_offset)
        assertEquals(listOf(0, 0, 0, yOffset), listOf(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom))
        val container = view.findViewById<View>(R.id.container)
        assertEquals(listOf(4, 3, 2, 1), listOf(container.paddingLeft, container.paddingTop, container.paddingRight, container.paddingBottom))
        assertEquals("Saved", view.findViewById<TextView>(R.id.snackbar_text).text)
        bar.show()
        // Idling the main looper lets the queued show be processed before isShownOrQueued is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(bar.snackbar.isShownOrQueued)
    }

    @Test
    fun badgeCapsNumbersAndPadsTwoDigits() {
        val badge = OSUIBadge(activity)
        // 150 is over the cap and shows as 99+, with padding of osui_dimen_6_dp and a
        // ColorDrawable background. "7" gets neither the padding nor that background. Non-numeric
        // text such as "new" is kept as it is, with no padding.
        badge.text = "150"
        assertEquals("99+", badge.text)
        val padding = activity.resources.getDimensionPixelOffset(com.bytedance.osui.base.R.dimen.osui_dimen_6_dp)
        assertEquals(padding, badge.paddingLeft)
        assertTrue(badge.background is ColorDrawable)
        badge.text = "7"
        assertEquals(0, badge.paddingLeft)
        assertFalse(badge.background is ColorDrawable)
        badge.text = "new"
        assertEquals("new", badge.text)
        assertEquals(0, badge.paddingLeft)
    }

    @Test
    fun scaleHelperSpringsToTheDownAndUpScales() {
        // Only the down scale is set from attributes (0.8); the up scale falls back to
        // DEF_UP_SCALE.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(com.bytedance.osui.base.R.attr.osui_downScale, "0.8").build()
        val owner = View(activity).apply { isClickable = true }
        val helper = OSUIScaleHelper(activity, attrs, 0, owner)
        val spring = helper.scaleSpringAnimation

        // ACTION_DOWN retargets the spring to 0.8 and starts it, and ACTION_UP retargets it to
        // DEF_UP_SCALE.
        helper.onTouchEvent(touch(MotionEvent.ACTION_DOWN))
        assertEquals(0.8f, spring.spring.finalPosition)
        assertTrue(spring.isRunning)
        helper.onTouchEvent(touch(MotionEvent.ACTION_UP))
        assertEquals(OSUIScaleHelper.DEF_UP_SCALE, spring.spring.finalPosition)
        // a view that takes no clicks does not scale
        owner.isClickable = false
        // With clicking turned off, the target stays where ACTION_UP left it.
        helper.onTouchEvent(touch(MotionEvent.ACTION_DOWN))
        assertEquals(OSUIScaleHelper.DEF_UP_SCALE, spring.spring.finalPosition)
    }

    /**
     * Builds an event at (1, 1), using the current uptime as both the down time and the event
     * time.
     */
    private fun touch(action: Int) =
        MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1f, 1f, 0)
}
