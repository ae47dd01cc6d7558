package com.bytedance.osui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** Stand-in for the UI kit's relative layout: a plain RelativeLayout. */
public class OSUIRelativeLayout extends RelativeLayout {

    public OSUIRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OSUIRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
