/*
 * Gives typed access to the views of the all_app_icon_local layout, whose root is an
 * OSUILinearLayout. inflate builds the tree and calls bind, which looks up fourteen required child
 * views by ID. bind stops at the first view not found and throws with that ID's resource name. On
 * success it passes every lookup result and the cast root to the private constructor. All public
 * fields are then non-null and never change, and the binding holds nothing but these references.
 */
package com.prilevik.appmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.bytedance.osui.common.OSUIImageView;
import com.bytedance.osui.common.OSUILinearLayout;
import com.bytedance.osui.common.OSUITextView;
import com.prilevik.appmanager.R;
import com.prilevik.appmanager.view.AMImageView;
import com.prilevik.appmanager.view.BottomView;
import com.prilevik.appmanager.view.LocalCoverView;

/**
 * Instances exist only through bind, so every field has been checked non-null before the object
 * can be used.
 */
public final class AllAppIconLocalBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot. It is kept separate from appIconInfo,
     * another OSUILinearLayout that lies inside the tree.
     */
    @NonNull
    private final OSUILinearLayout rootView;

    @NonNull
    public final BottomView appIconBottom;

    @NonNull
    public final AMImageView appIconBtnPause;

    @NonNull
    public final OSUITextView appIconBtnUpdate;

    @NonNull
    public final LocalCoverView appIconCover;

    @NonNull
    public final OSUILinearLayout appIconInfo;

    /**
     * appIconLogo and appIconMaskBg share the type ImageFilterView, and five fields are
     * OSUITextView. Which view each field holds is therefore fixed only by the IDs used in bind,
     * not by anything the compiler checks.
     */
    @NonNull
    public final ImageFilterView appIconLogo;

    @NonNull
    public final ImageFilterView appIconMaskBg;

    @NonNull
    public final OSUITextView appIconName;

    @NonNull
    public final OSUITextView appIconTipsChannel;

    @NonNull
    public final OSUIImageView appIconTipsFavor;

    @NonNull
    public final OSUIImageView appIconTipsWebapp;

    @NonNull
    public final OSUIImageView appIconUpdate;

    @NonNull
    public final ContentLoadingProgressBar appIconUpdateProgress;

    @NonNull
    public final OSUITextView appIconUpdateTips;

    /**
     * Argument order mirrors the call at the end of bind. Because many parameters share a type,
     * reordering either side would silently put views into the wrong fields.
     */
    private AllAppIconLocalBinding(@NonNull OSUILinearLayout rootView,
                                   @NonNull BottomView appIconBottom,
                                   @NonNull AMImageView appIconBtnPause,
                                   @NonNull OSUITextView appIconBtnUpdate,
                                   @NonNull LocalCoverView appIconCover,
                                   @NonNull OSUILinearLayout appIconInfo,
                                   @NonNull ImageFilterView appIconLogo,
                                   @NonNull ImageFilterView appIconMaskBg,
                                   @NonNull OSUITextView appIconName,
                                   @NonNull OSUITextView appIconTipsChannel,
                                   @NonNull OSUIImageView appIconTipsFavor,
                                   @NonNull OSUIImageView appIconTipsWebapp,
                                   @NonNull OSUIImageView appIconUpdate,
                                   @NonNull ContentLoadingProgressBar appIconUpdateProgress,
                                   @NonNull OSUITextView appIconUpdateTips) {
        this.rootView = rootView;
        this.appIconBottom = appIconBottom;
        this.appIconBtnPause = appIconBtnPause;
        this.appIconBtnUpdate = appIconBtnUpdate;
        this.appIconCover = appIconCover;
        this.appIconInfo = appIconInfo;
        this.appIconLogo = appIconLogo;
        this.appIconMaskBg = appIconMaskBg;
        this.appIconName = appIconName;
        this.appIconTipsChannel = appIconTipsChannel;
        this.appIconTipsFavor = appIconTipsFavor;
        this.appIconTipsWebapp = appIconTipsWebapp;
        this.appIconUpdate = appIconUpdate;
        this.appIconUpdateProgress = appIconUpdateProgress;
        this.appIconUpdateTips = appIconUpdateTips;
    }

    /**
     * Returns the OSUILinearLayout root, which is the view to display or add to a container; the
     * binding itself is not a View.
     */
    @Override
    @NonNull
    public OSUILinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AllAppIconLocalBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means no container produces layout params from the root's layout attributes.
        // The caller supplies params when it adds the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AllAppIconLocalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the returned View is this layout's root even when a
        // parent is given. The parent only shapes layout params until the manual addView below.
        View root = inflater.inflate(R.layout.all_app_icon_local, parent, false);
        // Passing attachToParent true with a null parent makes addView throw a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AllAppIconLocalBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it still holds the ID that could not be found.
        int id;
        // The fourteen lookups run top to bottom and the first null ends the block. With several
        // views missing, only the earliest in this order is reported.
        missingId: {
            id = R.id.app_icon_bottom;
            BottomView appIconBottom = rootView.findViewById(id);
            if (appIconBottom == null) {
                break missingId;
            }

            id = R.id.app_icon_btn_pause;
            AMImageView appIconBtnPause = rootView.findViewById(id);
            if (appIconBtnPause == null) {
                break missingId;
            }

            id = R.id.app_icon_btn_update;
            OSUITextView appIconBtnUpdate = rootView.findViewById(id);
            if (appIconBtnUpdate == null) {
                break missingId;
            }

            id = R.id.app_icon_cover;
            LocalCoverView appIconCover = rootView.findViewById(id);
            if (appIconCover == null) {
                break missingId;
            }

            id = R.id.app_icon_info;
            OSUILinearLayout appIconInfo = rootView.findViewById(id);
            if (appIconInfo == null) {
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
            OSUITextView appIconName = rootView.findViewById(id);
            if (appIconName == null) {
                break missingId;
            }

            id = R.id.app_icon_tips_channel;
            OSUITextView appIconTipsChannel = rootView.findViewById(id);
            if (appIconTipsChannel == null) {
                break missingId;
            }

            id = R.id.app_icon_tips_favor;
            OSUIImageView appIconTipsFavor = rootView.findViewById(id);
            if (appIconTipsFavor == null) {
                break missingId;
            }

            id = R.id.app_icon_tips_webapp;
            OSUIImageView appIconTipsWebapp = rootView.findViewById(id);
            if (appIconTipsWebapp == null) {
                break missingId;
            }

            id = R.id.app_icon_update;
            OSUIImageView appIconUpdate = rootView.findViewById(id);
            if (appIconUpdate == null) {
                break missingId;
            }

            id = R.id.app_icon_update_progress;
            ContentLoadingProgressBar appIconUpdateProgress = rootView.findViewById(id);
            if (appIconUpdateProgress == null) {
                break missingId;
            }

            id = R.id.app_icon_update_tips;
            OSUITextView appIconUpdateTips = rootView.findViewById(id);
            if (appIconUpdateTips == null) {
                break missingId;
            }

            // The cast to OSUILinearLayout throws ClassCastException if bind receives a root of
            // another type.
            return new AllAppIconLocalBinding((OSUILinearLayout) rootView, appIconBottom,
                    appIconBtnPause, appIconBtnUpdate, appIconCover, appIconInfo, appIconLogo,
                    appIconMaskBg, appIconName, appIconTipsChannel, appIconTipsFavor,
                    appIconTipsWebapp, appIconUpdate, appIconUpdateProgress, appIconUpdateTips);
        }
        // Runs only after a break. The failing numeric id becomes its package:type/entry resource
        // name, such as one ending in id/app_icon_cover, for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
