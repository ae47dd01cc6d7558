package com.bytedance.osui.popup;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.bytedance.osui.R;

/**
 * Stand-in for the UI kit's popup: a focusable PopupWindow shown below (or above) its anchor.
 * Content gravity RIGHT starts it at the anchor's right edge; offsetX moves it from there.
 */
public class OSUIPopup extends PopupWindow {

    public static final int DIRECTION_TOP = 0;
    public static final int DIRECTION_BOTTOM = 1;

    private int mContentGravity = Gravity.LEFT;
    private int mDirection = DIRECTION_BOTTOM;
    private int mOffsetX;
    private int mOffsetYIfBottom;

    public OSUIPopup(View contentView, int width, int height) {
        super(contentView, width, height, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(contentView.getContext().getDrawable(R.drawable.osui_popup_bg));
    }

    public OSUIPopup setContentGravity(int gravity) {
        mContentGravity = gravity;
        return this;
    }

    public OSUIPopup preferredDirection(int direction) {
        mDirection = direction;
        return this;
    }

    public OSUIPopup offsetX(int offsetX) {
        mOffsetX = offsetX;
        return this;
    }

    public OSUIPopup offsetYIfBottom(int offsetY) {
        mOffsetYIfBottom = offsetY;
        return this;
    }

    /** Below the anchor the PopupWindow itself flips above when there is no room. */
    public void show(View anchor) {
        int x = mOffsetX;
        if ((mContentGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
            x += anchor.getWidth();
        }
        if (mDirection == DIRECTION_BOTTOM) {
            showAsDropDown(anchor, x, mOffsetYIfBottom);
        } else {
            int maxHeight = anchor.getRootView().getHeight();
            getContentView().measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
            showAsDropDown(anchor, x, -anchor.getHeight() - getContentView().getMeasuredHeight());
        }
    }
}
