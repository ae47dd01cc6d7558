/*
 * Gives typed access to the views of the all_app_icon_online layout, whose root is a
 * RelativeLayout. Either inflate overload creates the tree and passes it to bind. bind finds
 * eleven required views by ID and builds the binding through the private constructor, or throws
 * naming the first ID it could not find. Each field is final and non-null once construction
 * finishes, and the object keeps no other state.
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
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;

import com.prilevik.appmanager.R;
import com.prilevik.appmanager.view.DownloadProgressView;
import com.prilevik.appmanager.view.OnlineCoverView;

/**
 * Callers read views from the public final fields instead of searching the tree on each use; only
 * bind creates instances.
 */
public final class AllAppIconOnlineBinding implements ViewBinding {
    /**
     * Root of the inflated layout, handed out by getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * appIconBtnInstall, appIconLogo, appIconMaskBg and queueIcon are all ImageFilterView, and
     * three fields are plain ImageView. Which view lands in each depends only on the IDs used in
     * bind.
     */
    @NonNull
    public final ImageFilterView appIconBtnInstall;

    @NonNull
    public final OnlineCoverView appIconCover;

    @NonNull
    public final ImageFilterView appIconLogo;

    @NonNull
    public final ImageFilterView appIconMaskBg;

    @NonNull
    public final TextView appIconName;

    @NonNull
    public final DownloadProgressView appIconProgress;

    @NonNull
    public final TextView appIconTipsChannel;

    @NonNull
    public final ImageView appIconTipsFavor;

    @NonNull
    public final ImageView appIconTipsUpdate;

    @NonNull
    public final ImageView appIconTipsWebapp;

    @NonNull
    public final ImageFilterView queueIcon;

    /**
     * Called only from bind after all eleven lookups succeed. The parameter order must match that
     * call, since same-typed arguments swapped by mistake would still compile.
     */
    private AllAppIconOnlineBinding(@NonNull RelativeLayout rootView,
                                    @NonNull ImageFilterView appIconBtnInstall,
                                    @NonNull OnlineCoverView appIconCover,
                                    @NonNull ImageFilterView appIconLogo,
                                    @NonNull ImageFilterView appIconMaskBg,
                                    @NonNull TextView appIconName,
                                    @NonNull DownloadProgressView appIconProgress,
                                    @NonNull TextView appIconTipsChannel,
                                    @NonNull ImageView appIconTipsFavor,
                                    @NonNull ImageView appIconTipsUpdate,
                                    @NonNull ImageView appIconTipsWebapp,
                                    @NonNull ImageFilterView queueIcon) {
        this.rootView = rootView;
        this.appIconBtnInstall = appIconBtnInstall;
        this.appIconCover = appIconCover;
        this.appIconLogo = appIconLogo;
        this.appIconMaskBg = appIconMaskBg;
        this.appIconName = appIconName;
        this.appIconProgress = appIconProgress;
        this.appIconTipsChannel = appIconTipsChannel;
        this.appIconTipsFavor = appIconTipsFavor;
        this.appIconTipsUpdate = appIconTipsUpdate;
        this.appIconTipsWebapp = appIconTipsWebapp;
        this.queueIcon = queueIcon;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AllAppIconOnlineBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root gets no layout params from a
        // container until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AllAppIconOnlineBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // attachToRoot stays false so inflate returns this layout's root; a given parent only
        // supplies layout params before the manual addView.
        View root = inflater.inflate(R.layout.all_app_icon_online, parent, false);
        // attachToParent true with a null parent fails in addView with a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AllAppIconOnlineBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so when a break exits the block it names the view that was
        // missing.
        int id;
        // Lookups run in this fixed order and stop at the first null. If several views are
        // missing, the error reports only the earliest one.
        missingId: {
            id = R.id.app_icon_btn_install;
            ImageFilterView appIconBtnInstall = rootView.findViewById(id);
            if (appIconBtnInstall == null) {
                break missingId;
            }

            id = R.id.app_icon_cover;
            OnlineCoverView appIconCover = rootView.findViewById(id);
            if (appIconCover == null) {
                break missingId;
            }

            id = R.id.app_icon_logo;
            ImageFilterView appIconLogo = rootView.findViewById(id);
            if (appIconLogo == null) {
                break missingId;
            }

            id = R.id.app_icon_mask_bg;
            ImageFilterView appIconMaskBg = rootView.findViewById(id);
            if (appIconMaskBg == null) {
                break missingId;
            }

            id = R.id.app_icon_name;
            TextView appIconName = rootView.findViewById(id);
            if (appIconName == null) {
                break missingId;
            }

            id = R.id.app_icon_progress;
            DownloadProgressView appIconProgress = rootView.findViewById(id);
            if (appIconProgress == null) {
                break missingId;
            }

            id = R.id.app_icon_tips_channel;
            TextView appIconTipsChannel = rootView.findViewById(id);
            if (appIconTipsChannel == null) {
                break missingId;
            }

            id = R.id.app_icon_tips_favor;
            ImageView appIconTipsFavor = rootView.findViewById(id);
            if (appIconTipsFavor == null) {
                break missingId;
            }

            id = R.id.app_icon_tips_update;
            ImageView appIconTipsUpdate = rootView.findViewById(id);
            if (appIconTipsUpdate == null) {
                break missingId;
            }

            id = R.id.app_icon_tips_webapp;
            ImageView appIconTipsWebapp = rootView.findViewById(id);
            if (appIconTipsWebapp == null) {
                break missingId;
            }

            id = R.id.queue_icon;
            ImageFilterView queueIcon = rootView.findViewById(id);
            if (queueIcon == null) {
                break missingId;
            }

            // The cast throws ClassCastException when bind receives a view that is not a
            // RelativeLayout.
            return new AllAppIconOnlineBinding((RelativeLayout) rootView, appIconBtnInstall,
                    appIconCover, appIconLogo, appIconMaskBg, appIconName, appIconProgress,
                    appIconTipsChannel, appIconTipsFavor, appIconTipsUpdate, appIconTipsWebapp,
                    queueIcon);
        }
        // Reached only via a break. The leftover id becomes its package:type/entry resource name,
        // for example one ending in id/queue_icon, for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
