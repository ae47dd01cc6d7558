package com.bytedance.osui.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** Stand-in for the UI kit's image view: a plain AppCompat image view. */
public class OSUIImageView extends AppCompatImageView {

    public OSUIImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
