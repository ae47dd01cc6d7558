/*
 * Image view that forwards touch, generic-motion, hover, window-visibility and pressed-state
 * changes to an OSUIEffectHelper and turns on that helper's vibrate and sound-effect flags in each
 * constructor. Each override calls the helper as well as the ImageFilterView implementation, so
 * the helper sees every one of these events the view receives.
 */
package com.prilevik.appmanager.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.bytedance.osui.effect.OSUIEffectHelper

class AMImageView : ImageFilterView {
    private var mOSUIEffectHelper : OSUIEffectHelper? = null

    constructor(context: Context):super(context,null){
        setVibrateEnabled(true)
        setSoundEffectEnabled(true)
    }
    constructor(context: Context, attrs: AttributeSet?):super(context,attrs){
        setVibrateEnabled(true)
        setSoundEffectEnabled(true)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int):super(context,attrs,defStyle) {
        setVibrateEnabled(true)
        setSoundEffectEnabled(true)
    }

    override fun dispatchGenericMotionEvent(event: MotionEvent?): Boolean {
        osuiEffectHelper.dispatchGenericMotionEvent(event);
        return super.dispatchGenericMotionEvent(event)
    }
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        osuiEffectHelper.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        osuiEffectHelper.onWindowVisibilityChanged(visibility)
    }
    override fun onHoverChanged(hovered: Boolean) {
        super.onHoverChanged(hovered)
        osuiEffectHelper.onHoverChanged(hovered)
    }
    /**
     * Unlike the hover and visibility overrides, the helper is updated before the superclass
     * handles the new pressed state.
     */
    override fun setPressed(pressed: Boolean) {
        osuiEffectHelper.setPressed(pressed)
        super.setPressed(pressed)
    }
    fun setVibrateEnabled(enabled: Boolean) {
        osuiEffectHelper.setVibrateEnabled(enabled)
    }

    fun setSoundEffectEnabled(enabled: Boolean) {
        osuiEffectHelper.setSoundEffectEnabled(enabled)
    }

    /**
     * Created on first access and cached in mOSUIEffectHelper. Every constructor calls
     * setVibrateEnabled, so the helper already exists before any event arrives. The check is not
     * synchronized.
     */
    val osuiEffectHelper : OSUIEffectHelper
        get() {
            if (mOSUIEffectHelper == null) {
                mOSUIEffectHelper = OSUIEffectHelper(this)
            }
            return mOSUIEffectHelper!!
        }
}
