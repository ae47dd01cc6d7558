package com.bytedance.osui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bytedance.osui.common.OSUITextView;

/** Stand-in for the UI kit's gravity text view: an OSUITextView (base of the snackbar's text view). */
public class OSUIGravityTextView extends OSUITextView {

    public OSUIGravityTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
