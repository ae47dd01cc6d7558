package com.bytedance.osui.widget.seekbar;

import android.view.MotionEvent;

import androidx.dynamicanimation.animation.SpringAnimation;

/** Stand-in for the UI kit's interface of views with a spring scale effect on touch. */
public interface IOSUIScaleView {

    boolean onTouchEvent(MotionEvent ev);

    IOSUIScaleView setDownUpScale(float downScale, float upScale);

    IOSUIScaleView setSpringAnimationData(float dampingRatio, float stiffness);

    IOSUIScaleView setScaleEnabled(boolean enabled);

    SpringAnimation getScaleSpringAnimation();

    void startScaleAnimation(boolean isTouchDown);
}
