package com.bytedance.osui.popupmenu;

import androidx.annotation.StringRes;

/** Stand-in for the UI kit's popup-menu item: its type and title. */
public class MenuItemData {

    private final MenuItemType mType;
    @StringRes
    private int mTitle;

    public MenuItemData(MenuItemType type) {
        mType = type;
    }

    public MenuItemData setTitle(@StringRes int title) {
        mTitle = title;
        return this;
    }

    public MenuItemType getType() {
        return mType;
    }

    @StringRes
    public int getTitle() {
        return mTitle;
    }
}
