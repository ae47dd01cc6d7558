package com.bytedance.osui.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** Stand-in for the UI kit's button: a plain AppCompat button. */
public class OSUIButton extends AppCompatButton {

    public OSUIButton(Context context) {
        super(context);
    }

    public OSUIButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
