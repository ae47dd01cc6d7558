/*
 * Shows a badge number on a text view. Each setText call tries to parse the text as an integer and
 * caps values above 99 as "99+". A value from 0 to 9 gets no padding and a thin drawable
 * background; any other number gets side padding and a solid color. Text that is not an integer is
 * shown unchanged, and the view keeps its previous padding and background.
 */
package com.bytedance.osui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bytedance.osui.base.R;
import com.bytedance.osui.common.OSUITextView;

public class OSUIBadge extends OSUITextView {

    /**
     * Left and right padding in pixels, used only in the multi-digit or negative branch.
     */
    private int mPaddingHor;

    public OSUIBadge(Context context) {
        this(context, null);
    }
    public OSUIBadge(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.OSUIBadgeStyle);
    }

    public OSUIBadge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        Resources resources = context.getResources();
        mPaddingHor = resources.getDimensionPixelOffset(R.dimen.osui_dimen_6_dp);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        try {
            int badgeValue = Integer.parseInt(String.valueOf(text));
            // E.g. "150" becomes "99+", but badgeValue stays 150, so the padded branch below still
            // runs.
            if (badgeValue > 99) {
                text = "99+";
            }
            // Negative numbers fail this test and get the padded, solid-color look.
            if (badgeValue >= 0 && badgeValue < 10) {
                setPadding(0, 0, 0, 0);
                setBackgroundResource(R.drawable.osui_badge_thin_bg);
            } else {
                // Read here as well, since the superclass constructor sets the text before init.
                mPaddingHor = getResources().getDimensionPixelOffset(R.dimen.osui_dimen_6_dp);
                setPadding(mPaddingHor, 0, mPaddingHor, 0);
                setBackgroundColor(getResources().getColor(R.color.osui_badge_bg));
            }
        } catch (NumberFormatException ignored) {
            // 非数字文本直接显示
        }
        // Reached for numeric and non-numeric text alike, passing the possibly replaced "99+"
        // string.
        super.setText(text, type);
    }
}
