package com.bytedance.osui.grouplist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.osui.R;

/** Stand-in for the UI kit's list item: an icon (hidden when null) and a text in a row. */
public class OSUICommonListItemView extends LinearLayout {

    private final TextView mTextView;

    public OSUICommonListItemView(Context context, Drawable icon, CharSequence text) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.osui_item_height));
        int padding = getResources().getDimensionPixelSize(R.dimen.osui_item_padding);
        setPadding(padding, 0, padding, 0);

        ImageView iconView = new ImageView(context);
        iconView.setImageDrawable(icon);
        iconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
        addView(iconView);

        mTextView = new TextView(context);
        mTextView.setText(text);
        mTextView.setSingleLine(true);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.osui_item_text_size));
        mTextView.setPaddingRelative(padding, 0, 0, 0);
        addView(mTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public TextView getTextView() {
        return mTextView;
    }
}
