/*
 * Builds AndroidX AlertDialogs in the OSUI style. When the caller passes no theme, the theme
 * overlay is looked up from the context's theme attribute. The overridden setters record the
 * title, icon and custom title in fields while still forwarding to the superclass. create() uses
 * these fields: if either title-button listener is set, it first inflates a custom title with the
 * recorded title, icon and buttons. It then builds the dialog and passes it to
 * OSUINativeShellUtils.apply. Listeners, texts and drawables for the title buttons must therefore
 * be set before create() to take effect.
 */
package com.bytedance.osui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.bytedance.osui.R;
import com.bytedance.osui.common.OSUIButton;
import com.bytedance.osui.compat.OSUINativeShellUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * OSUI 风格的 AlertDialog Builder。设置了标题左/右按钮的点击回调时，
 * 使用 DEF_CUSTOM_TITLE_LAYOUT 作为 CustomTitle。
 */
public class OSUIAlertDialogBuilder extends BaseUIDialogBuilder<OSUIAlertDialogBuilder> {

    private Context mContext;
    private AlertDialog mAlertDialog;
    /**
     * Written by setCustomTitle, including the view built in setupCustomTitle; getButton searches
     * it.
     */
    private View mCustomTitle;
    private CharSequence mTitle;
    /**
     * 0 means no icon resource; written by both setIcon(int) and setIconAttribute.
     */
    private int mIconId = 0;
    private Drawable mIcon;

    public static final int TITLE_BUTTON_POSITIVE = 0;
    public static final int TITLE_BUTTON_NEGATIVE = 1;
    private static final int DEF_CUSTOM_TITLE_LAYOUT = R.layout.osui_alert_dialog_custom_title;
    private static final int OSUI_ALERT_DIALOG_THEME_OVERLAY = R.attr.OSUIAlertDialogTheme;

    private OnCustomTitleLeftButtonClickListener mCustomTitleLeftButtonClickListener;
    private OnCustomTitleRightButtonClickListener mCustomTitleRightButtonClickListener;

    private Drawable mCustomTitleRightDrawable;
    private Drawable mCustomTitleLeftDrawable;
    private String mCustomTitleRightText;

    public interface OnCustomTitleLeftButtonClickListener {
        void onClick(AlertDialog dialog);
    }

    public interface OnCustomTitleRightButtonClickListener {
        void onClick(AlertDialog dialog);
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TITLE_BUTTON_POSITIVE, TITLE_BUTTON_NEGATIVE})
    public @interface TitleButtonType {
    }

    /**
     * Returns 0 when the current theme does not define the attribute. Otherwise value.data is used
     * as the overlay theme id.
     */
    private static int getMaterialAlertDialogThemeOverlay(Context context) {
        TypedValue value = resolve(context, OSUI_ALERT_DIALOG_THEME_OVERLAY);
        return value == null ? 0 : value.data;
    }

    /**
     * Example: a themeResId of 0 falls back to the attribute lookup, while any non-zero id is used
     * unchanged.
     */
    private static int getOverridingThemeResId(
            @NonNull Context context, int overrideThemeResId) {
        return overrideThemeResId == 0 ? getMaterialAlertDialogThemeOverlay(context) : overrideThemeResId;
    }

    /**
     * Returns null rather than an empty TypedValue when the attribute is missing, so callers can
     * tell "absent" apart from "0".
     */
    public static TypedValue resolve(Context context, int attributeResId) {
        TypedValue out = new TypedValue();
        boolean resolved = context.getTheme().resolveAttribute(attributeResId, out, true);
        return resolved ? out : null;
    }

    public OSUIAlertDialogBuilder(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * mContext is read back from getContext() after super, so inflation and text lookups use the
     * builder's context rather than the raw argument.
     */
    public OSUIAlertDialogBuilder(@NonNull Context context, int themeResId) {
        super(context, getOverridingThemeResId(context, themeResId));
        mContext = getContext();
    }

    @Override
    public AlertDialog create() {
        // The custom title must be set before super.create(), because the superclass builds the
        // dialog from the title set at that moment.
        if (mCustomTitleRightButtonClickListener != null || mCustomTitleLeftButtonClickListener != null) {
            setupCustomTitle();
        }
        // Stored in a field so the title-button click lambdas, which read it at click time,
        // receive this dialog.
        mAlertDialog = super.create();
        OSUINativeShellUtils.apply(mAlertDialog);
        return mAlertDialog;
    }

    /**
     * The title view stays as the layout has it unless the title is non-empty. If both a Drawable
     * icon and an icon id are set, the id is applied second and wins.
     */
    private void setupCustomTitle() {
        View view = LayoutInflater.from(mContext).inflate(DEF_CUSTOM_TITLE_LAYOUT, null);

        if (!TextUtils.isEmpty(mTitle)) {

            TextView titleView = view.findViewById(R.id.alertTitle);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(mTitle);
        }


        ImageView iconView = view.findViewById(android.R.id.icon);
        if (mIcon != null) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(mIcon);
        }

        if (mIconId != 0) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(mIconId);
        }
        OSUIButton leftDeleteBtn = view.findViewById(R.id.title_left_button);
        OSUIButton rightSaveBtn = view.findViewById(R.id.title_right_button);

        if (mCustomTitleRightButtonClickListener != null) {
            rightSaveBtn.setVisibility(View.VISIBLE);
            // A drawable takes priority over text and clears any text. With neither set, the
            // button keeps the layout's own look.
            if (mCustomTitleRightDrawable != null) {
                rightSaveBtn.setBackground(mCustomTitleRightDrawable);
                rightSaveBtn.setText("");
            } else if (mCustomTitleRightText != null) {
                rightSaveBtn.setText(mCustomTitleRightText);
                rightSaveBtn.setBackgroundResource(R.drawable.osui_button_regular_trans_bg);
            }

            rightSaveBtn.setOnClickListener(v ->
                    mCustomTitleRightButtonClickListener.onClick(mAlertDialog));
        }

        if (mCustomTitleLeftButtonClickListener != null) {
            leftDeleteBtn.setVisibility(View.VISIBLE);
            if (mCustomTitleLeftDrawable != null) {
                leftDeleteBtn.setBackground(mCustomTitleLeftDrawable);
            }
            leftDeleteBtn.setOnClickListener(v ->
                    mCustomTitleLeftButtonClickListener.onClick(mAlertDialog));
        }
        // Goes through the override so mCustomTitle is updated and getButton can find these
        // buttons.
        setCustomTitle(view);
    }

    /**
     * 设置标题，内容同时保存在成员变量 mTitle 中，供自定义标题使用。
     *
     * @param titleId 标题资源
     * @return 当前实例
     */
    @Override
    public OSUIAlertDialogBuilder setTitle(@StringRes int titleId) {
        // Resolved to text now so that setupCustomTitle can show it without the resource id.
        mTitle = mContext.getText(titleId);
        return super.setTitle(titleId);
    }

    /**
     * 设置标题，内容同时保存在成员变量 mTitle 中，供自定义标题使用。
     *
     * @param title 标题
     * @return 当前实例
     */
    @Override
    public OSUIAlertDialogBuilder setTitle(CharSequence title) {
        mTitle = title;
        return super.setTitle(title);
    }

    /**
     * 设置自定义标题。
     *
     * @param customTitleView 需要被设置成标题的 View
     * @return 当前实例
     */
    @Override
    public OSUIAlertDialogBuilder setCustomTitle(View customTitleView) {
        mCustomTitle = customTitleView;
        return super.setCustomTitle(customTitleView);
    }

    /**
     * 设置标题的 icon
     *
     * @param iconId 图标资源 id
     * @return 当前实例
     */
    @Override
    public OSUIAlertDialogBuilder setIcon(int iconId) {
        mIconId = iconId;
        return super.setIcon(iconId);
    }

    /**
     * 设置标题的 icon
     *
     * @param icon 图标
     * @return 当前实例
     */
    @Override
    public OSUIAlertDialogBuilder setIcon(Drawable icon) {
        mIcon = icon;
        return super.setIcon(icon);
    }

    /**
     * 设置标题 icon 的 attr 资源
     *
     * @param attrId 标题 icon 的 attr 资源
     * @return 当前实例
     */
    @Override
    public OSUIAlertDialogBuilder setIconAttribute(int attrId) {
        TypedValue out = new TypedValue();
        mContext.getTheme().resolveAttribute(attrId, out, true);

        // If the attribute does not resolve, resourceId stays at the new TypedValue's default of
        // 0, so setupCustomTitle ignores it. It still replaces any earlier setIcon(int) value.
        mIconId = out.resourceId;

        return super.setIconAttribute(attrId);
    }

    /**
     * 设置 Dialog 的中间内容的 view
     *
     * @param layoutResId 弹框中间 view 的 xml
     * @return 当前实例
     */
    @Override
    public OSUIAlertDialogBuilder setView(int layoutResId) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with no parent, so the root view's layout parameters from the XML are not
        // applied.
        View view = inflater.inflate(layoutResId, null);
        return (OSUIAlertDialogBuilder) setView(view);
    }

    /**
     * 设置标题左侧按钮的点击回调
     * @param listener 回调监听
     * @return 当前实例
     */
    public OSUIAlertDialogBuilder setOnCustomTitleLeftButtonClickListener(OnCustomTitleLeftButtonClickListener listener) {
        mCustomTitleLeftButtonClickListener = listener;
        return this;
    }


    public OSUIAlertDialogBuilder setOnCustomTitleRightButtonClickListener(OnCustomTitleRightButtonClickListener listener) {
        mCustomTitleRightButtonClickListener = listener;
        return this;
    }

    /**
     * 设置标题右侧按钮的文字
     *
     * @param msg 文字
     * @return 当前实例
     */
    public OSUIAlertDialogBuilder setOnCustomTitleRightButtonText(String msg) {
        // Used only when no right-button drawable is set, and only if a right-button listener
        // exists.
        mCustomTitleRightText = msg;
        return this;
    }

    public OSUIAlertDialogBuilder setOnCustomTitleLeftButtonDrawable(Drawable background) {
        mCustomTitleLeftDrawable = background;
        return this;
    }

    public OSUIAlertDialogBuilder setOnCustomTitleRightButtonDrawable(Drawable background) {
        mCustomTitleRightDrawable = background;
        return this;
    }

    /**
     * 获得弹框的标题左侧或右侧按钮控件。
     * @param whichButton 标题按钮类型
     * @return 标题按钮控件。可能为空
     */
    public View getButton(@TitleButtonType int whichButton) {
        // Null until a custom title has been set, either by create() with a title-button listener
        // or by a direct setCustomTitle call. A caller-supplied title may also lack these ids, in
        // which case findViewById returns null.
        if (mCustomTitle == null) {
            return null;
        }

        // TITLE_BUTTON_POSITIVE maps to the right button and TITLE_BUTTON_NEGATIVE to the left
        // one; any other value gives null.
        switch (whichButton) {
            case TITLE_BUTTON_POSITIVE:
                return mCustomTitle.findViewById(R.id.title_right_button);
            case TITLE_BUTTON_NEGATIVE:
                return mCustomTitle.findViewById(R.id.title_left_button);
            default:
                return null;
        }
    }
}
