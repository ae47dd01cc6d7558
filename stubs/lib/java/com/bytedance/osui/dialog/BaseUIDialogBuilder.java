package com.bytedance.osui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

/**
 * Stand-in for the UI kit's base dialog builder: an AppCompat AlertDialog.Builder whose title and
 * icon setters return the subclass type T.
 */
public abstract class BaseUIDialogBuilder<T extends BaseUIDialogBuilder<T>> extends AlertDialog.Builder {

    public BaseUIDialogBuilder(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    @Override
    public T setTitle(@StringRes int titleId) {
        super.setTitle(titleId);
        return self();
    }

    @Override
    public T setTitle(CharSequence title) {
        super.setTitle(title);
        return self();
    }

    @Override
    public T setCustomTitle(View customTitleView) {
        super.setCustomTitle(customTitleView);
        return self();
    }

    @Override
    public T setIcon(int iconId) {
        super.setIcon(iconId);
        return self();
    }

    @Override
    public T setIcon(Drawable icon) {
        super.setIcon(icon);
        return self();
    }

    @Override
    public T setIconAttribute(int attrId) {
        super.setIconAttribute(attrId);
        return self();
    }
}
