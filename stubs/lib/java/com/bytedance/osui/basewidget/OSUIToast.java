package com.bytedance.osui.basewidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.bytedance.osui.R;

/**
 * Stand-in for the UI kit's toast: a Toast made with the message text, shown with the kit's own
 * message view (rounded background, optional drawables and padding).
 */
public class OSUIToast {

    private final Toast mToast;
    private final TextView mMessageView;

    private OSUIToast(Context context, CharSequence text, int duration) {
        mToast = Toast.makeText(context, text, duration);
        mMessageView = new TextView(context);
        mMessageView.setId(android.R.id.message);
        mMessageView.setText(text);
        mMessageView.setGravity(Gravity.CENTER_VERTICAL);
        mMessageView.setTextColor(context.getColor(R.color.osui_toast_text));
        mMessageView.setBackgroundResource(R.drawable.osui_toast_bg);
        mToast.setView(mMessageView);
    }

    public static OSUIToast makeText(Context context, @StringRes int resId, int duration) {
        return new OSUIToast(context, context.getResources().getText(resId), duration);
    }

    public OSUIToast setGravity(int gravity, int xOffset, int yOffset) {
        mToast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    public OSUIToast setPadding(int start, int top, int end, int bottom) {
        mMessageView.setPaddingRelative(start, top, end, bottom);
        return this;
    }

    /** Ids of 0 mean no drawable on that side. */
    public OSUIToast setMessageCompoundDrawables(@DrawableRes int left, @DrawableRes int top) {
        Context context = mMessageView.getContext();
        Drawable start = left > 0 ? context.getDrawable(left) : null;
        Drawable up = top > 0 ? context.getDrawable(top) : null;
        mMessageView.setCompoundDrawablesWithIntrinsicBounds(start, up, null, null);
        return this;
    }

    public OSUIToast setMessageCompoundDrawablePadding(int padding) {
        mMessageView.setCompoundDrawablePadding(padding);
        return this;
    }

    public void show() {
        mToast.show();
    }
}
