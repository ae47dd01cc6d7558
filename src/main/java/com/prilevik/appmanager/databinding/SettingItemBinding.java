/*
 * Binds the setting_item layout, a LinearLayout row with a checkbox, a text input field and a name
 * label, to typed public fields. inflate inflates the row, optionally adds it to a parent, then
 * calls bind. bind finds the three children in a fixed order, checkbox then input then name, and
 * fails on the first missing one with a NullPointerException naming its resource id. A successful
 * bind casts the root to LinearLayout.
 */
package com.prilevik.appmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bytedance.osui.common.OSUICheckBox;
import com.prilevik.appmanager.R;

public final class SettingItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final OSUICheckBox settingCheckbox;

    @NonNull
    public final EditText settingInputLane;

    @NonNull
    public final TextView settingName;

    /**
     * Private; bind is the only caller, and only after all three lookups returned non-null views.
     */
    private SettingItemBinding(@NonNull LinearLayout rootView, @NonNull OSUICheckBox settingCheckbox,
            @NonNull EditText settingInputLane, @NonNull TextView settingName) {
        this.rootView = rootView;
        this.settingCheckbox = settingCheckbox;
        this.settingInputLane = settingInputLane;
        this.settingName = settingName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent gives layout params only; attaching is done separately by addView, and that
        // call needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.setting_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingItemBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to the error below
        int id;
        // Because id is set before each lookup, a row missing only setting_input_lane breaks out
        // with id equal to R.id.setting_input_lane, and the message names that view.
        missingId: {
            id = R.id.setting_checkbox;
            OSUICheckBox settingCheckbox = rootView.findViewById(id);
            if (settingCheckbox == null) {
                break missingId;
            }

            id = R.id.setting_input_lane;
            EditText settingInputLane = rootView.findViewById(id);
            if (settingInputLane == null) {
                break missingId;
            }

            id = R.id.setting_name;
            TextView settingName = rootView.findViewById(id);
            if (settingName == null) {
                break missingId;
            }

            // Casting the root to LinearLayout throws ClassCastException if the layout's root is a
            // different type.
            return new SettingItemBinding((LinearLayout) rootView, settingCheckbox, settingInputLane, settingName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
