package com.bytedance.osui.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/** Stand-in for the UI kit's check box: a plain AppCompat check box. */
public class OSUICheckBox extends AppCompatCheckBox {

    public OSUICheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
