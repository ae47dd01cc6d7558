/*
 * Gives a host view a press-scale effect. The owner view forwards its touch events to
 * onTouchEvent, which turns down, up, cancel and move into a target scale, and one reused
 * SpringAnimation on the shared SCALE property springs the view toward that target. Damping,
 * stiffness and the down and up scales come from the OSUIScale styled attributes or the constants
 * here, and the fluent setters can change them later. The spring is re-tuned each time a new
 * target is set, so changed values apply from the next start. Nothing happens while the effect is
 * disabled or the owner is not clickable.
 */
package com.bytedance.osui.widget.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.bytedance.osui.base.R;

/**
 * OSUIScale 缩放点击效果工具
 */
public class OSUIScaleHelper implements IOSUIScaleView {

    /**
     * 默认弹性动画阻尼系数
     */
    public static final float DEF_SPRING_DAMPING_RATIO = 0.55f;

    /**
     * 默认弹性动画劲度系数
     */
    public static final float DEF_SPRING_STIFFNESS = 800f;

    /**
     * 默认按下缩放
     */
    public static final float DEF_DOWN_SCALE = 0.92f;

    /**
     * 默认抬起缩放
     */
    public static final float DEF_UP_SCALE = 1f;

    /**
     * Serves as both the initial value of mEnabled and the fallback when the attribute is absent.
     */
    private static final boolean DEF_ENABLED = true;

    private View mOwner;

    private float mDownScale = DEF_DOWN_SCALE;

    private float mUpScale = DEF_UP_SCALE;

    private float mSpringDampingRatio = DEF_SPRING_DAMPING_RATIO;

    private float mSpringStiffness = DEF_SPRING_STIFFNESS;

    private SpringAnimation mSpringAnimation;

    /**
     * 是否开启缩放效果
     */
    private boolean mEnabled = DEF_ENABLED;

    private Context mContext;

    public OSUIScaleHelper(Context context, AttributeSet attrs, int defStyleAttr, View owner) {
        this(context, attrs, defStyleAttr, 0, owner);
    }

    public OSUIScaleHelper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, View owner) {
        mContext = context;
        mOwner = owner;
        // Attributes are read only when there is a source for them; with null attrs and both style
        // ids at 0 the field defaults stay.
        if (attrs != null || defStyleAttr != 0 || defStyleRes != 0) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.OSUIScale, defStyleAttr, defStyleRes);
            mEnabled = ta.getBoolean(R.styleable.OSUIScale_osui_scaleEnabled, DEF_ENABLED);
            mDownScale = ta.getFloat(R.styleable.OSUIScale_osui_downScale, DEF_DOWN_SCALE);
            mUpScale = ta.getFloat(R.styleable.OSUIScale_osui_upScale, DEF_UP_SCALE);
            mSpringDampingRatio =
                    ta.getFloat(R.styleable.OSUIScale_osui_springDampingRatio, DEF_SPRING_DAMPING_RATIO);
            mSpringStiffness = ta.getFloat(R.styleable.OSUIScale_osui_springStiffness, DEF_SPRING_STIFFNESS);
            ta.recycle();
        }
        SpringForce springForce = new SpringForce().setDampingRatio(mSpringDampingRatio).setStiffness(mSpringStiffness);
        // Only one animation exists per helper, so a new target redirects the running spring
        // instead of starting a second one.
        mSpringAnimation = new SpringAnimation(mOwner, SCALE).setMinimumVisibleChange(DynamicAnimation.MIN_VISIBLE_CHANGE_SCALE);
        mSpringAnimation.setSpring(springForce);
    }

    /**
     * Scales X and Y together, but getValue reads only scaleX, so the animation assumes the two
     * stay equal.
     */
    public static final FloatPropertyCompat<View> SCALE = new FloatPropertyCompat<View>("scale") {
        @Override
        public void setValue(View object, float value) {
            object.setScaleX(value);
            object.setScaleY(value);
        }
        @Override
        public float getValue(View object) {
            return object.getScaleX();
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mEnabled && mOwner.isClickable()) {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    startScaleAnimation(true);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    startScaleAnimation(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // While the finger moves, the target follows the owner's pressed state; e.g.
                    // sliding off the view clears pressed and springs it back to the up scale.
                    // This case then falls into default and breaks.
                    startScaleAnimation(mOwner.isPressed());
                default:
                    break;
            }
        }
        // Returns false in every case, so this helper never reports the event as handled and the
        // owner's own touch handling decides.
        return false;
    }


    @Override
    public IOSUIScaleView setDownUpScale(float downScale, float upScale) {
        // The new scales are used only from the next startScaleAnimation; a spring already heading
        // for the old value keeps going.
        this.mDownScale = downScale;
        this.mUpScale = upScale;
        return this;
    }


    @Override
    public IOSUIScaleView setSpringAnimationData(float dampingRatio, float stiffness) {
        mSpringDampingRatio = dampingRatio;
        mSpringStiffness = stiffness;
        return this;        
    }

    @Override
    public IOSUIScaleView setScaleEnabled(boolean enabled) {
        this.mEnabled = enabled;
        return this;        
    }

    /**
     * 获取 {@link SpringAnimation}
     */
    @Override
    public SpringAnimation getScaleSpringAnimation() {
        return mSpringAnimation;
    }

    /**
     * 按下时缩放到按下值，否则恢复到抬起值
     */
    @Override
    public void startScaleAnimation(boolean isTouchDown) {
        float finalValue = isTouchDown ? mDownScale : mUpScale;
        doSpringAnim(finalValue);
    }

    private void doSpringAnim(float finalValue) {
        float currentFinalValue = mSpringAnimation.getSpring().getFinalPosition();
        // Skipping an unchanged target stops a stream of MOVE events, e.g. many in a row while
        // pressed at 0.92, from restarting the spring each time.
        if (Float.compare(finalValue, currentFinalValue) == 0) {
            // 目标值与当前弹簧动画的目标值相同，直接返回
            return;
        }
        // Damping and stiffness are applied again here so that values from setSpringAnimationData
        // reach the spring, which was built with the constructor's values.
        mSpringAnimation.getSpring().setDampingRatio(mSpringDampingRatio).setStiffness(mSpringStiffness).setFinalPosition(finalValue);
        mSpringAnimation.start();
    }

}
