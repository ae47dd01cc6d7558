package com.bytedance.osui.common;

import android.view.View;

/**
 * Stand-in for the UI kit's alpha helper: fades the view while pressed or disabled, each only when
 * switched on.
 */
public class OSUIAlphaHelper {

    private static final float PRESSED_ALPHA = 0.5f;
    private static final float DISABLED_ALPHA = 0.3f;

    private final float mNormalAlpha;
    private boolean mChangeAlphaWhenPress;
    private boolean mChangeAlphaWhenDisable;

    public OSUIAlphaHelper(View owner) {
        mNormalAlpha = owner.getAlpha();
    }

    public void setChangeAlphaWhenPress(boolean changeAlphaWhenPress) {
        mChangeAlphaWhenPress = changeAlphaWhenPress;
    }

    public void setChangeAlphaWhenDisable(boolean changeAlphaWhenDisable) {
        mChangeAlphaWhenDisable = changeAlphaWhenDisable;
    }

    public void onPressedChanged(View view, boolean pressed) {
        // A disabled view keeps its disabled alpha.
        if (view.isEnabled()) {
            view.setAlpha(mChangeAlphaWhenPress && pressed ? PRESSED_ALPHA : mNormalAlpha);
        }
    }

    public void onEnabledChanged(View view, boolean enabled) {
        view.setAlpha(mChangeAlphaWhenDisable && !enabled ? DISABLED_ALPHA : mNormalAlpha);
    }
}
