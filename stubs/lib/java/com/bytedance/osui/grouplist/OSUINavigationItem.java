package com.bytedance.osui.grouplist;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bytedance.osui.R;

/** Stand-in for the UI kit's side-navigation item: a clickable list item that shows when activated. */
public class OSUINavigationItem extends OSUICommonListItemView {

    public OSUINavigationItem(Context context, Drawable icon, CharSequence text) {
        super(context, icon, text);
        setClickable(true);
        setFocusable(true);
        setBackgroundResource(R.drawable.osui_navigation_item_bg);
    }
}
