/*
 * Binds the popup_menu_layout, a ScrollView that wraps one LinearLayout, and exposes that inner
 * layout as filterLayout. inflate builds the view tree and bind fetches filter_layout, throwing a
 * NullPointerException that names the id if it is absent.
 */
package com.prilevik.appmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevik.appmanager.R;

public final class PopupMenuLayoutBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final LinearLayout filterLayout;

    private PopupMenuLayoutBinding(@NonNull ScrollView rootView, @NonNull LinearLayout filterLayout) {
        this.rootView = rootView;
        this.filterLayout = filterLayout;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupMenuLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching even when a parent is given, so the ScrollView is returned;
        // addView below attaches it when requested, and needs a non-null parent.
        View root = inflater.inflate(R.layout.popup_menu_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupMenuLayoutBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to the error below
        int id;
        // With a single lookup, a break here always means filter_layout was missing.
        missingId: {
            id = R.id.filter_layout;
            LinearLayout filterLayout = rootView.findViewById(id);
            if (filterLayout == null) {
                break missingId;
            }

            // The root is cast to ScrollView, so binding any other root type throws
            // ClassCastException.
            return new PopupMenuLayoutBinding((ScrollView) rootView, filterLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
