package com.bytedance.osui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Stand-in for the UI kit's linear layout: a plain LinearLayout. */
public class OSUILinearLayout extends LinearLayout {

    public OSUILinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
