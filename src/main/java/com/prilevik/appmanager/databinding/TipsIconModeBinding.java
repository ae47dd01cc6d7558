/*
 * Binds the tips_icon_mode layout, a RelativeLayout that holds one label, and exposes that label
 * as bootBtnLabel. inflate inflates and optionally attaches the view, and bind fetches
 * boot_btn_label, throwing a NullPointerException that names the id if it is missing.
 */
package com.prilevik.appmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevik.appmanager.R;

public final class TipsIconModeBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView bootBtnLabel;

    private TipsIconModeBinding(@NonNull RelativeLayout rootView, @NonNull TextView bootBtnLabel) {
        this.rootView = rootView;
        this.bootBtnLabel = bootBtnLabel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TipsIconModeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TipsIconModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The row is inflated detached so the root is returned; addView attaches it afterwards and
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.tips_icon_mode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TipsIconModeBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to the error below
        int id;
        missingId: {
            // The only lookup, so the error below can only name boot_btn_label.
            id = R.id.boot_btn_label;
            TextView bootBtnLabel = rootView.findViewById(id);
            if (bootBtnLabel == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout, which fails with ClassCastException for any
            // other root type.
            return new TipsIconModeBinding((RelativeLayout) rootView, bootBtnLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
