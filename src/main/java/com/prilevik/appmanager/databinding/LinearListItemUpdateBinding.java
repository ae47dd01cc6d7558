/*
 * Holds typed references to the views of the linear_list_item_update layout, so a list row is
 * built with one inflate call and its views are reached through public fields. Both inflate
 * overloads end in bind, which looks up each child by id and builds the binding only when every
 * lookup succeeds. The first lookup that returns null stops the search, and a NullPointerException
 * is thrown that names that id. The root view is also exposed as appItem, so the root must itself
 * be an OSUIRelativeLayout.
 */
package com.prilevik.appmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;

import com.bytedance.osui.common.OSUIRelativeLayout;
import com.bytedance.osui.common.OSUITextView;
import com.prilevik.appmanager.R;
import com.prilevik.appmanager.view.DownloadProgressView;

public final class LinearListItemUpdateBinding implements ViewBinding {
    @NonNull
    private final OSUIRelativeLayout rootView;

    @NonNull
    public final DownloadProgressView appBtnProgress;

    @NonNull
    public final OSUITextView appBtnUpdate;

    @NonNull
    public final TextView appDate;

    @NonNull
    public final ImageFilterView appIcon;

    @NonNull
    public final LinearLayout appInfo;

    @NonNull
    public final OSUIRelativeLayout appItem;

    @NonNull
    public final View appLine;

    @NonNull
    public final TextView appName;

    @NonNull
    public final TextView appSize;

    /**
     * Private, so instances come only from bind, which calls this only after every lookup
     * succeeded; because of that, no field of a built binding is null.
     */
    private LinearListItemUpdateBinding(@NonNull OSUIRelativeLayout rootView,
            @NonNull DownloadProgressView appBtnProgress, @NonNull OSUITextView appBtnUpdate,
            @NonNull TextView appDate, @NonNull ImageFilterView appIcon, @NonNull LinearLayout appInfo,
            @NonNull OSUIRelativeLayout appItem, @NonNull View appLine, @NonNull TextView appName,
            @NonNull TextView appSize) {
        this.rootView = rootView;
        this.appBtnProgress = appBtnProgress;
        this.appBtnUpdate = appBtnUpdate;
        this.appDate = appDate;
        this.appIcon = appIcon;
        this.appInfo = appInfo;
        this.appItem = appItem;
        this.appLine = appLine;
        this.appName = appName;
        this.appSize = appSize;
    }

    @Override
    @NonNull
    public OSUIRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LinearListItemUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the row is returned detached and gets no layout
        // params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LinearListItemUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed with attach set to false, so the inflater still builds LayoutParams
        // for the parent from the XML but returns the row root itself; the addView below does the
        // attaching when asked.
        View root = inflater.inflate(R.layout.linear_list_item_update, parent, false);
        // When attachToParent is true, parent must not be null, or addView is called on null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LinearListItemUpdateBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to the error below
        int id;
        // Labeled block: each lookup first stores its id in id, so after a break the code below
        // the block names exactly the view that was missing, for example R.id.app_date when only
        // the date view is absent.
        missingId: {
            id = R.id.app_btn_progress;
            DownloadProgressView appBtnProgress = rootView.findViewById(id);
            if (appBtnProgress == null) {
                break missingId;
            }

            id = R.id.app_btn_update;
            OSUITextView appBtnUpdate = rootView.findViewById(id);
            if (appBtnUpdate == null) {
                break missingId;
            }

            id = R.id.app_date;
            TextView appDate = rootView.findViewById(id);
            if (appDate == null) {
                break missingId;
            }

            id = R.id.app_icon;
            ImageFilterView appIcon = rootView.findViewById(id);
            if (appIcon == null) {
                break missingId;
            }

            id = R.id.app_info;
            LinearLayout appInfo = rootView.findViewById(id);
            if (appInfo == null) {
                break missingId;
            }

            // Not looked up: the root itself is the app_item view, and this cast throws
            // ClassCastException if the root is another type.
            OSUIRelativeLayout appItem = (OSUIRelativeLayout) rootView;

            id = R.id.app_line;
            View appLine = rootView.findViewById(id);
            if (appLine == null) {
                break missingId;
            }

            id = R.id.app_name;
            TextView appName = rootView.findViewById(id);
            if (appName == null) {
                break missingId;
            }

            id = R.id.app_size;
            TextView appSize = rootView.findViewById(id);
            if (appSize == null) {
                break missingId;
            }

            return new LinearListItemUpdateBinding((OSUIRelativeLayout) rootView, appBtnProgress, appBtnUpdate,
                    appDate, appIcon, appInfo, appItem, appLine, appName, appSize);
        }
        // getResourceName turns the numeric id into its full resource name, so the message reads
        // like "...:id/app_name" rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
