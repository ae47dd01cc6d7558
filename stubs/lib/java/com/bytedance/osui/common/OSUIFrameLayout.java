package com.bytedance.osui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for the UI kit's frame layout: a plain FrameLayout. */
public class OSUIFrameLayout extends FrameLayout {

    public OSUIFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
