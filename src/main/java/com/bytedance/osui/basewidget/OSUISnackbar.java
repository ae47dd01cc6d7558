package com.bytedance.osui.basewidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.bytedance.osui.R;
import com.bytedance.osui.widget.OSUIGravityTextView;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

/**
 * OSUI 适配后的 Snackbar。
 */
public class OSUISnackbar {

    private Snackbar mSnackbar;
    private TextView mMessageView;
    private View mRootView;
    private Context mContext;

    /**
     * Wraps an existing Snackbar. Its view must contain both snackbar_text and container, or the
     * setters below fail on a null view.
     */
    public OSUISnackbar(Snackbar snackbar) {
        mSnackbar = snackbar;
        mMessageView = mSnackbar.getView().findViewById(R.id.snackbar_text);
        mRootView = mSnackbar.getView().findViewById(R.id.container);
        mContext = mSnackbar.getContext();

        mSnackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_FADE);
        // Snackbar 自身背景设为透明
        mSnackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        // Runs after the background is cleared. It replaces all padding on the snackbar view with
        // a bottom-only padding.
        setYOffset((int) mContext.getResources().getDimension(R.dimen.osui_toast_y_offset));
        // The listener is attached on the view's next message-queue pass. getHitRect gives the
        // container's bounds in its parent's coordinates, so they match the event coordinates only
        // while the container is a direct child of the snackbar view.
        mSnackbar.getView().post(() -> {
            // 只消费落在内容区域内的触摸事件
            mSnackbar.getView().setOnTouchListener((v, event) -> {
                Rect snackbarBounds = new Rect();
                mRootView.getHitRect(snackbarBounds);
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Returning false leaves touches outside the container to the view's normal
                // handling.
                return snackbarBounds.contains(x, y);
            });
        });
    }

    public static OSUISnackbar make(@NonNull View view, CharSequence text, int duration) {
        return new OSUISnackbar(Snackbar.make(view, text, duration));
    }

    public static OSUISnackbar make(@NonNull View view, @StringRes int resId, @BaseTransientBottomBar.Duration int duration) {
        return make(view, view.getResources().getText(resId), duration);
    }

    /**
     * 设置提示消息的 Drawable。
     *
     * @param left 提示消息文字左方的 drawable 的 resId，如果没有，则传 0
     * @param top  提示消息文字上方的 drawable 的 resId，如果没有，则传 0
     * @return 当前 snackbar 实例
     * @see #setMessageCompoundDrawables(Drawable, Drawable)
     */
    public OSUISnackbar setMessageCompoundDrawables(@DrawableRes int left, @DrawableRes int top) {
        Drawable start = null, up = null;
        // Ids of 0 or below mean "no drawable" and pass null on.
        if (left > 0) {
            start = mContext.getResources().getDrawable(left);
        }
        if (top > 0) {
            up = mContext.getResources().getDrawable(top);
        }
        setMessageCompoundDrawables(start, up);
        return this;
    }

    /**
     * 设置提示消息的 Drawable。
     *
     * @param left 提示消息文字左方的 drawable，如果没有，则传空值
     * @param top  提示消息文字上方的 drawable，如果没有，则传空值
     * @return 当前 snackbar 实例
     * @see #setMessageCompoundDrawables(int, int)
     */
    public OSUISnackbar setMessageCompoundDrawables(Drawable left, Drawable top) {
        // The right and bottom drawables are always cleared.
        mMessageView.setCompoundDrawablesWithIntrinsicBounds(left, top, null, null);
        return this;
    }

    /**
     * 设置提示消息的 drawable 与 text 的间距
     *
     * @param padding 消息的 drawable 与 text 的间距
     * @return 当前 snackbar 实例
     */
    public OSUISnackbar setMessageCompoundDrawablePadding(int padding) {
        mMessageView.setCompoundDrawablePadding(padding);
        return this;
    }

    /**
     * 设置 snackbar 的 padding
     *
     * @param start  左
     * @param top    上
     * @param end    右
     * @param bottom 下
     * @return 当前 snackbar 实例
     */
    public OSUISnackbar setPadding(int start, int top, int end, int bottom) {
        mRootView.setPadding(start, top, end, bottom);
        return this;
    }

    public OSUISnackbar setAction(String text, View.OnClickListener listener) {
        mSnackbar.setAction(text, listener);
        return this;
    }

    public void show() {
        mSnackbar.show();
    }

    public void dismiss() {
        mSnackbar.dismiss();
    }

    /**
     * 设置 snackbar 距离底边多高
     *
     * @param yOffset 距离底边的高度
     * @return 当前 snackbar 实例
     */
    public OSUISnackbar setYOffset(int yOffset) {
        // This overwrites any padding set earlier on the snackbar view, not just the bottom value.
        mSnackbar.getView().setPadding(0, 0, 0, yOffset);
        return this;
    }

    public static class OSUISnackbarTextView extends OSUIGravityTextView {

        public OSUISnackbarTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Every padding request is dropped, including ones from layout inflation, so this view
         * never carries padding.
         */
        @Override
        public void setPadding(int l, int t, int r, int b) {

        }
    }

    public Snackbar getSnackbar() {
        return mSnackbar;
    }
}
