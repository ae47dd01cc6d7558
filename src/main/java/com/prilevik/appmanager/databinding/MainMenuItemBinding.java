/*
 * Binds the main_menu_item layout, a menu entry with an icon, a name, a right-side stripe image
 * and a red dot, to typed public fields. The inflate overloads inflate the layout and hand the
 * result to bind. bind looks up the four children in order, and the first one it cannot find ends
 * the search with a NullPointerException that names that view's resource id. The root must be a
 * RelativeLayout, because bind casts it to one.
 */
package com.prilevik.appmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevik.appmanager.R;
import com.prilevik.appmanager.view.RedDot;

public final class MainMenuItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView mainMenuItemIcon;

    @NonNull
    public final TextView mainMenuItemName;

    @NonNull
    public final ImageView mainMenuItemRightStripe;

    @NonNull
    public final RedDot updateReddot;

    /**
     * Reached only through bind once all four views were found, so callers can use the fields
     * without null checks.
     */
    private MainMenuItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView mainMenuItemIcon,
            @NonNull TextView mainMenuItemName, @NonNull ImageView mainMenuItemRightStripe,
            @NonNull RedDot updateReddot) {
        this.rootView = rootView;
        this.mainMenuItemIcon = mainMenuItemIcon;
        this.mainMenuItemName = mainMenuItemName;
        this.mainMenuItemRightStripe = mainMenuItemRightStripe;
        this.updateReddot = updateReddot;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainMenuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is used only to build layout params. Attaching is done by hand below, so the
        // returned root is the row and not the parent, and a null parent with attachToParent true
        // fails at addView.
        View root = inflater.inflate(R.layout.main_menu_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainMenuItemBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to the error below
        int id;
        // id always holds the id of the lookup in progress, so a break carries the failing id, say
        // R.id.update_reddot, to the error after the block.
        missingId: {
            id = R.id.main_menu_item_icon;
            ImageView mainMenuItemIcon = rootView.findViewById(id);
            if (mainMenuItemIcon == null) {
                break missingId;
            }

            id = R.id.main_menu_item_name;
            TextView mainMenuItemName = rootView.findViewById(id);
            if (mainMenuItemName == null) {
                break missingId;
            }

            id = R.id.main_menu_item_right_stripe;
            ImageView mainMenuItemRightStripe = rootView.findViewById(id);
            if (mainMenuItemRightStripe == null) {
                break missingId;
            }

            id = R.id.update_reddot;
            RedDot updateReddot = rootView.findViewById(id);
            if (updateReddot == null) {
                break missingId;
            }

            // The unchecked cast throws ClassCastException if the inflated root is not a
            // RelativeLayout.
            return new MainMenuItemBinding((RelativeLayout) rootView, mainMenuItemIcon, mainMenuItemName,
                    mainMenuItemRightStripe, updateReddot);
        }
        // The numeric id is resolved to its resource name only when a view is missing, to make the
        // exception message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
