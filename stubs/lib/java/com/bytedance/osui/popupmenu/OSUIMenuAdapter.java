package com.bytedance.osui.popupmenu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.bytedance.osui.R;

import java.util.List;

/**
 * Stand-in for the UI kit's popup-menu adapter: one CheckedTextView row per item; the list's
 * checked position marks its row.
 */
public class OSUIMenuAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<MenuItemData> mData;

    public OSUIMenuAdapter(Context context, List<MenuItemData> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public MenuItemData getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) convertView;
        if (row == null) {
            row = new CheckedTextView(mContext);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumHeight(mContext.getResources().getDimensionPixelSize(R.dimen.osui_item_height));
            int padding = mContext.getResources().getDimensionPixelSize(R.dimen.osui_item_padding);
            row.setPadding(padding, 0, padding, 0);
        }
        MenuItemData item = getItem(position);
        row.setText(item.getTitle());
        row.setCheckMarkDrawable(item.getType() == MenuItemType.TYPE_TITLE_CHECK ? R.drawable.osui_menu_check : 0);
        return row;
    }
}
