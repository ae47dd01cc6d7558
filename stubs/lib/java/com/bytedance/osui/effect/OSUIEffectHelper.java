package com.bytedance.osui.effect;

import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

/**
 * Stand-in for the UI kit's effect helper: the owner view grows a little while hovered and shrinks
 * while pressed; entering hover ticks (when vibration is on) and clicks (when sound is on).
 */
public class OSUIEffectHelper {

    private static final float HOVER_SCALE = 1.05f;
    private static final float PRESS_SCALE = 0.95f;

    private final View mView;
    private boolean mHovered;
    private boolean mPressed;
    private boolean mVibrateEnabled;
    private boolean mSoundEffectEnabled;

    public OSUIEffectHelper(View view) {
        mView = view;
    }

    public void setPressed(boolean pressed) {
        mPressed = pressed;
        applyEffect();
    }

    public void onHoverChanged(boolean hovered) {
        if (hovered) {
            if (mVibrateEnabled) {
                mView.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
            }
            if (mSoundEffectEnabled) {
                mView.playSoundEffect(SoundEffectConstants.CLICK);
            }
        }
        mHovered = hovered;
        applyEffect();
    }

    public void dispatchGenericMotionEvent(MotionEvent event) {
        if (event != null && event.getActionMasked() == MotionEvent.ACTION_HOVER_EXIT) {
            mHovered = false;
            applyEffect();
        }
    }

    public void dispatchTouchEvent(MotionEvent event) {
        if (event != null && event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            mPressed = false;
            applyEffect();
        }
    }

    public void setVibrateEnabled(boolean enabled) {
        mVibrateEnabled = enabled;
    }

    public void setSoundEffectEnabled(boolean enabled) {
        mSoundEffectEnabled = enabled;
    }

    public void onAttachedToWindow() {
        reset();
    }

    public void onDetachedFromWindow() {
        reset();
    }

    public void onWindowVisibilityChanged(int visibility) {
        if (visibility != View.VISIBLE) {
            reset();
        }
    }

    /** A view that left the screen (or comes back recycled) shows no effect. */
    private void reset() {
        mHovered = false;
        mPressed = false;
        applyEffect();
    }

    private void applyEffect() {
        float scale = mPressed ? PRESS_SCALE : mHovered ? HOVER_SCALE : 1f;
        mView.setScaleX(scale);
        mView.setScaleY(scale);
    }
}
