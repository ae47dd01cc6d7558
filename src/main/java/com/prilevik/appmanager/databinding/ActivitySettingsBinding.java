/*
 * Finds the settings screen's container and save button once and keeps them as typed fields.
 * inflate builds the layout unattached, adds it to the parent only when asked, then passes the
 * root to bind, which also serves a view inflated elsewhere and casts that root to LinearLayout.
 */
package com.prilevik.appmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevik.appmanager.R;

/**
 * View references for layout activity_settings: a LinearLayout root holding the container of the
 * setting rows and the save button.
 */
public final class ActivitySettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout settingContainer;

    @NonNull
    public final Button settingSave;

    private ActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout settingContainer,
            @NonNull Button settingSave) {
        this.rootView = rootView;
        this.settingContainer = settingContainer;
        this.settingSave = settingSave;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches the root itself, so the returned view is the layout's own
        // root and not the parent; addView below does the attaching.
        View root = inflater.inflate(R.layout.activity_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySettingsBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out with id still set to that view's id, so the error names it:
        // with only the button absent, the message ends in setting_save.
        missingId: {
            id = R.id.setting_container;
            LinearLayout settingContainer = rootView.findViewById(id);
            if (settingContainer == null) {
                break missingId;
            }

            id = R.id.setting_save;
            Button settingSave = rootView.findViewById(id);
            if (settingSave == null) {
                break missingId;
            }

            return new ActivitySettingsBinding((LinearLayout) rootView, settingContainer, settingSave);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
