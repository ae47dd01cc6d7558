package com.bytedance.osui.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/** Stand-in for the UI kit's image button: a plain AppCompat image button. */
public class OSUIImageButton extends AppCompatImageButton {

    public OSUIImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
