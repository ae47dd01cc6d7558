package com.bytedance.osui.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Stand-in for the UI kit's text view: a plain AppCompat text view. */
public class OSUITextView extends AppCompatTextView {

    public OSUITextView(Context context) {
        super(context);
    }

    public OSUITextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OSUITextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
