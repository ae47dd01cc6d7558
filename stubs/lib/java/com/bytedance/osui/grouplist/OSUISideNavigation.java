package com.bytedance.osui.grouplist;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.osui.R;
import com.bytedance.osui.common.OSUIButton;
import com.bytedance.osui.common.OSUIEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the UI kit's side navigation: a header (back button, title, search field) above
 * sections of navigation items. One item is activated at a time; activating one, by a click or by
 * {@link #updateActivatedItem()}, tells the listener.
 */
public class OSUISideNavigation extends OSUIGroupListView {

    public interface OnItemSelectedListener {
        void onItemSelected(View view);
    }

    private final OSUIButton mHeaderButton;
    private final TextView mHeaderTextView;
    private final OSUIEditText mHeadSearchFiled;
    /** Items in the order they were created, which is their order on screen. */
    private final List<OSUINavigationItem> mItems = new ArrayList<>();
    private OnItemSelectedListener mItemSelectedListener;
    private int mDefActivatedIndex;

    public OSUISideNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout headerRow = new LinearLayout(context);
        headerRow.setGravity(Gravity.CENTER_VERTICAL);
        mHeaderButton = new OSUIButton(context);
        mHeaderButton.setVisibility(View.GONE);
        headerRow.addView(mHeaderButton);
        mHeaderTextView = new TextView(context);
        headerRow.addView(mHeaderTextView);
        addView(headerRow);
        mHeadSearchFiled = new OSUIEditText(context);
        mHeadSearchFiled.setSingleLine(true);
        addView(mHeadSearchFiled);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OSUISideNavigation);
        mHeaderTextView.setText(a.getText(R.styleable.OSUISideNavigation_osui_headerTitle));
        mHeadSearchFiled.setHint(a.getText(R.styleable.OSUISideNavigation_osui_searchHint));
        a.recycle();
    }

    public static Section newSection(Context context) {
        return new Section(context);
    }

    public OSUINavigationItem createItemView(Drawable icon, String text) {
        OSUINavigationItem item = new OSUINavigationItem(getContext(), icon, text);
        item.setOnClickListener(v -> activate(item));
        mItems.add(item);
        return item;
    }

    public void setItemSelectedListener(OnItemSelectedListener listener) {
        mItemSelectedListener = listener;
    }

    public int getDefActivatedIndex() {
        return mDefActivatedIndex;
    }

    public void setDefActivatedIndex(int index) {
        mDefActivatedIndex = index;
    }

    /** Activates the item at the default index; an index outside the items changes nothing. */
    public void updateActivatedItem() {
        if (mDefActivatedIndex >= 0 && mDefActivatedIndex < mItems.size()) {
            activate(mItems.get(mDefActivatedIndex));
        }
    }

    private void activate(OSUINavigationItem item) {
        for (OSUINavigationItem each : mItems) {
            each.setActivated(each == item);
            each.setSelected(each == item);
        }
        if (mItemSelectedListener != null) {
            mItemSelectedListener.onItemSelected(item);
        }
    }

    public OSUIButton getHeaderButton() {
        return mHeaderButton;
    }

    public TextView getHeaderTextView() {
        return mHeaderTextView;
    }

    public OSUIEditText getHeadSearchFiled() {
        return mHeadSearchFiled;
    }
}
