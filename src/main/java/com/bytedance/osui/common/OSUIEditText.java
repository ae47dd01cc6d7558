/*
 * An edit text that feeds pressed, enabled, hover, touch, generic-motion and window lifecycle
 * events into two lazily created helpers: an alpha helper and an effect helper. It can also report
 * taps on its compound drawables to a listener. init fixes the defaults: alpha changes when
 * disabled but not when pressed, and vibration and sound effects are on. Drawable taps are tracked
 * across one gesture. onTouchEvent records the region hit by ACTION_DOWN, drops it if a later
 * event lands in another region, and reports it on ACTION_UP only if it still matches.
 */
package com.bytedance.osui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatEditText;

import com.bytedance.osui.effect.OSUIEffectHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class OSUIEditText extends AppCompatEditText implements IOSUIAlpha {

    /**
     * Has no field initializer and is created on first use, so the overrides below get a helper
     * whenever they run, even if that is before init.
     */
    private OSUIAlphaHelper mAlphaHelper;

    public OSUIEditText(Context context) {
        super(context);
        init(context, null, 0);
    }

    public OSUIEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public OSUIEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Runs after the superclass constructor in every constructor; the context, attrs and
     * defStyleAttr arguments are not read here.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setChangeAlphaWhenDisable(true);
        setChangeAlphaWhenPress(false);
        setVibrateEnabled(true);
        setSoundEffectEnabled(true);
    }

    @Override
    public void setChangeAlphaWhenPress(boolean changeAlphaWhenPress) {
        getAlphaViewHelper().setChangeAlphaWhenPress(changeAlphaWhenPress);
    }

    @Override
    public void setChangeAlphaWhenDisable(boolean changeAlphaWhenDisable) {
        getAlphaViewHelper().setChangeAlphaWhenDisable(changeAlphaWhenDisable);
    }

    private OSUIAlphaHelper getAlphaViewHelper() {
        if (mAlphaHelper == null) {
            mAlphaHelper = new OSUIAlphaHelper(this);
        }
        return mAlphaHelper;
    }

    /**
     * The effect helper sees the new pressed state before the superclass applies it, and the alpha
     * helper reacts after it.
     */
    @Override
    public void setPressed(boolean pressed) {
        getOSUIEffectHelper().setPressed(pressed);
        super.setPressed(pressed);
        getAlphaViewHelper().onPressedChanged(this, pressed);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        getAlphaViewHelper().onEnabledChanged(this, enabled);
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DRAWABLE_NONE, DRAWABLE_LEFT, DRAWABLE_TOP, DRAWABLE_RIGHT, DRAWABLE_BOTTOM})
    public @interface OSUIDrawableIndex {
    }

    public static final int DRAWABLE_NONE = 0;
    public static final int DRAWABLE_LEFT = 1;
    public static final int DRAWABLE_TOP = 2;
    public static final int DRAWABLE_RIGHT = 3;
    public static final int DRAWABLE_BOTTOM = 4;

    /**
     * Holds one of the DRAWABLE_ constants for the gesture in progress; DRAWABLE_NONE means no
     * drawable is armed.
     */
    private int mTouchedDrawable = DRAWABLE_NONE;

    private OnDrawableClickListener mOnDrawableClickListener;

    /**
     * Always returns the superclass result, so the drawable listener never consumes touches, and
     * cursor and focus handling still run.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Tracking is skipped entirely with no listener, so mTouchedDrawable keeps whatever value
        // it last had.
        if (mOnDrawableClickListener != null) {
            float x = event.getX();
            float y = event.getY();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mTouchedDrawable = getTouchedDrawable(x, y);
            } else if (mTouchedDrawable != DRAWABLE_NONE) {
                int newTouchedDrawable = getTouchedDrawable(x, y);
                if (newTouchedDrawable != mTouchedDrawable) {
                    mTouchedDrawable = DRAWABLE_NONE;
                }
                // Example: a DOWN at the right drawable, then MOVE and UP both still there, fires
                // onDrawableClick(this, DRAWABLE_RIGHT). An UP over the text area gives
                // DRAWABLE_NONE, which disarms first, so nothing fires.
                if (mTouchedDrawable != DRAWABLE_NONE &&
                        event.getAction() == MotionEvent.ACTION_UP) {
                    mOnDrawableClickListener.onDrawableClick(this, mTouchedDrawable);
                }
            }

        }

        return super.onTouchEvent(event);
    }

    /**
     * Maps a point to the compound-padding band it falls in, which covers the padding plus any
     * drawable and its gap. Left and right are tested before top and bottom, so a corner tap
     * counts as left or right. Example: width 300 and compound right padding 40 means any x above
     * 260 is DRAWABLE_RIGHT. A point inside the text area returns DRAWABLE_NONE.
     */
    private int getTouchedDrawable(float x, float y) {
        int touchedDrawable = DRAWABLE_NONE;

        // touch 在 paddingLeft 范围内，认为 drawable left 被点击
        if (x < getCompoundPaddingLeft()) {
            touchedDrawable = DRAWABLE_LEFT;
        } else if (x > getWidth() - getCompoundPaddingRight()) {
            touchedDrawable = DRAWABLE_RIGHT;
        } else if (y < getCompoundPaddingTop()) {
            touchedDrawable = DRAWABLE_TOP;
        } else if (y > getHeight() - getCompoundPaddingBottom()) {
            touchedDrawable = DRAWABLE_BOTTOM;
        }

        return touchedDrawable;
    }

    public void setOnDrawableClickListener(OnDrawableClickListener l) {
        mOnDrawableClickListener = l;
    }

    public interface OnDrawableClickListener {
        void onDrawableClick(View v, int which);
    }

    @Override
    public void onHoverChanged(boolean hovered) {
        super.onHoverChanged(hovered);
        getOSUIEffectHelper().onHoverChanged(hovered);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        getOSUIEffectHelper().dispatchGenericMotionEvent(event);
        return super.dispatchGenericMotionEvent(event);
    }

    /**
     * The effect helper observes every touch event before normal dispatch, and the dispatch result
     * is passed through unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        getOSUIEffectHelper().dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void setVibrateEnabled(boolean enabled) {
        getOSUIEffectHelper().setVibrateEnabled(enabled);
    }

    public void setSoundEffectEnabled(boolean enabled) {
        getOSUIEffectHelper().setSoundEffectEnabled(enabled);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getOSUIEffectHelper().onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getOSUIEffectHelper().onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        getOSUIEffectHelper().onWindowVisibilityChanged(visibility);
    }

    private OSUIEffectHelper mOSUIEffectHelper;

    /**
     * Created lazily like the alpha helper, so the lifecycle and motion overrides always have an
     * instance.
     */
    private OSUIEffectHelper getOSUIEffectHelper() {
        if (mOSUIEffectHelper == null) {
            mOSUIEffectHelper = new OSUIEffectHelper(this);
        }
        return mOSUIEffectHelper;
    }
}
