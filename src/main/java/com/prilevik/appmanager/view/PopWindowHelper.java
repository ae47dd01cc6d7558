/*
 * Creates drop-down PopupWindows that wrap their content, anchors each below a given view, and
 * returns the window so the caller can dismiss it later.
 */
package com.prilevik.appmanager.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopWindowHelper {

    /**
     * Used only to get a LayoutInflater for the resource-id overload.
     */
    private Context mContext;

    public PopWindowHelper(Context context) {
        mContext = context;
    }

    /**
     * Inflates resId with a null root, so the layout's own root layout parameters are not applied,
     * and the popup takes the content's measured size.
     */
    public PopupWindow show(View relatedView, int resId) {
        View customView = LayoutInflater.from(mContext).inflate(resId, null);
        PopupWindow popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Widget_Holo_PopupWindow);
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(relatedView);
        }
        return popupWindow;
    }

    /**
     * Takes a view that is already built. The transparent background drawable lets the popup react
     * to outside touches. The popup ends up not focusable because setFocusable(false) overrides
     * the true passed to the constructor.
     */
    public PopupWindow show(View relatedView, View customView) {
        PopupWindow popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Widget_Holo_PopupWindow);
        popupWindow.setFocusable(false);
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(relatedView);
        }
        return popupWindow;
    }

    /**
     * Works like the view overload, except that xOff and yOff, in pixels, shift the popup from the
     * anchor's bottom-left corner.
     */
    public PopupWindow show(View relatedView, View customView, int xOff, int yOff) {
        PopupWindow popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Widget_Holo_PopupWindow);
        popupWindow.setFocusable(false);
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(relatedView, xOff, yOff);
        }
        return popupWindow;
    }
}
