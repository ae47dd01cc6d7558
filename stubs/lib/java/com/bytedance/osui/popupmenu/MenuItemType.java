package com.bytedance.osui.popupmenu;

/** Stand-in for the UI kit's popup-menu item types: a title with a check mark. */
public enum MenuItemType {
    TYPE_TITLE_CHECK
}
