/*
 * Gives callers typed references to the views of the activity_all_app layout, so they never need
 * their own lookups. Either inflate overload builds the view tree and hands it to bind. bind
 * resolves sixteen required child views by ID in a fixed order, then passes them with the root
 * (cast to FrameLayout) to the private constructor. The object holds only final references fixed
 * at construction and keeps no other state. If any required ID is absent, bind throws rather than
 * returning a partly filled binding, so no public field is ever null.
 */
package com.prilevik.appmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.bytedance.osui.common.OSUIButton;
import com.bytedance.osui.common.OSUIImageButton;
import com.bytedance.osui.grouplist.OSUISideNavigation;
import com.prilevik.appmanager.AMRecyclerView;
import com.prilevik.appmanager.GameAppMiddleFilter;
import com.prilevik.appmanager.R;

/**
 * Instances come only from bind, because the constructor is private, so every instance has already
 * passed all sixteen lookups.
 */
public final class ActivityAllAppBinding implements ViewBinding {
    /**
     * Outermost view of the inflated layout, returned by getRoot. It is the FrameLayout root, not
     * the LinearLayout exposed below as rootView.
     */
    @NonNull
    private final FrameLayout rootView_;

    @NonNull
    public final ConstraintLayout appContainer;

    @NonNull
    public final ContentLoadingProgressBar editNickNameLoading;

    @NonNull
    public final ImageView emptyIcon;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final RelativeLayout emptyView;

    @NonNull
    public final FrameLayout loadingView;

    @NonNull
    public final AMRecyclerView mAllAppRecyclerView;

    @NonNull
    public final GameAppMiddleFilter mAppFilter;

    @NonNull
    public final TextView mAppListTitleTV;

    @NonNull
    public final OSUISideNavigation mAppManiMenuTab;

    @NonNull
    public final OSUIImageButton mMenuStyle;

    @NonNull
    public final TextView mParentalCtrlTV;

    @NonNull
    public final OSUIButton mUpdateAll;

    /**
     * LinearLayout found under the ID named rootView somewhere in the tree. Despite its name it is
     * not what getRoot returns; that is rootView_.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout titlebarLeftBtns;

    @NonNull
    public final LinearLayout titlebarRightWidgets;

    /**
     * Only bind calls this, after every lookup has succeeded. The argument order must match the
     * call in bind: three parameters are LinearLayout and three are TextView, so a swap would
     * still compile but bind views to the wrong fields.
     */
    private ActivityAllAppBinding(@NonNull FrameLayout rootView_,
                                  @NonNull ConstraintLayout appContainer,
                                  @NonNull ContentLoadingProgressBar editNickNameLoading,
                                  @NonNull ImageView emptyIcon, @NonNull TextView emptyText,
                                  @NonNull RelativeLayout emptyView,
                                  @NonNull FrameLayout loadingView,
                                  @NonNull AMRecyclerView mAllAppRecyclerView,
                                  @NonNull GameAppMiddleFilter mAppFilter,
                                  @NonNull TextView mAppListTitleTV,
                                  @NonNull OSUISideNavigation mAppManiMenuTab,
                                  @NonNull OSUIImageButton mMenuStyle,
                                  @NonNull TextView mParentalCtrlTV,
                                  @NonNull OSUIButton mUpdateAll, @NonNull LinearLayout rootView,
                                  @NonNull LinearLayout titlebarLeftBtns,
                                  @NonNull LinearLayout titlebarRightWidgets) {
        this.rootView_ = rootView_;
        this.appContainer = appContainer;
        this.editNickNameLoading = editNickNameLoading;
        this.emptyIcon = emptyIcon;
        this.emptyText = emptyText;
        this.emptyView = emptyView;
        this.loadingView = loadingView;
        this.mAllAppRecyclerView = mAllAppRecyclerView;
        this.mAppFilter = mAppFilter;
        this.mAppListTitleTV = mAppListTitleTV;
        this.mAppManiMenuTab = mAppManiMenuTab;
        this.mMenuStyle = mMenuStyle;
        this.mParentalCtrlTV = mParentalCtrlTV;
        this.mUpdateAll = mUpdateAll;
        this.rootView = rootView;
        this.titlebarLeftBtns = titlebarLeftBtns;
        this.titlebarRightWidgets = titlebarRightWidgets;
    }

    /**
     * The binding is not itself a View; this FrameLayout is the view to display or add to a
     * container.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView_;
    }

    /**
     * With no parent, the root's layout attributes have no container to turn them into layout
     * params. The caller must supply params when it adds the view.
     */
    @NonNull
    public static ActivityAllAppBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAllAppBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns this layout's own root rather than
        // parent. A non-null parent still shapes the root's layout params, and attaching is done
        // by hand below.
        View root__ = inflater.inflate(R.layout.activity_all_app, parent, false);
        // attachToParent true requires a non-null parent; with null, addView raises a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root__);
        }
        return bind(root__);
    }

    @NonNull
    public static ActivityAllAppBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up. When a lookup fails, the break leaves the block with id
        // still set to that view's ID, which the code after the block turns into the error
        // message.
        int id;
        // Lookups run in this order and the first missing view ends the search. Only one missing
        // ID is reported, even if several are absent.
        missingId: {
            id = R.id.app_container;
            ConstraintLayout appContainer = rootView.findViewById(id);
            if (appContainer == null) {
                break missingId;
            }

            id = R.id.edit_nick_name_loading;
            ContentLoadingProgressBar editNickNameLoading = rootView.findViewById(id);
            if (editNickNameLoading == null) {
                break missingId;
            }

            id = R.id.empty_icon;
            ImageView emptyIcon = rootView.findViewById(id);
            if (emptyIcon == null) {
                break missingId;
            }

            id = R.id.empty_text;
            TextView emptyText = rootView.findViewById(id);
            if (emptyText == null) {
                break missingId;
            }

            id = R.id.empty_view;
            RelativeLayout emptyView = rootView.findViewById(id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.loading_view;
            FrameLayout loadingView = rootView.findViewById(id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.m_all_app_recycler_view;
            AMRecyclerView mAllAppRecyclerView = rootView.findViewById(id);
            if (mAllAppRecyclerView == null) {
                break missingId;
            }

            id = R.id.m_app_filter;
            GameAppMiddleFilter mAppFilter = rootView.findViewById(id);
            if (mAppFilter == null) {
                break missingId;
            }

            id = R.id.m_app_list_title_t_v;
            TextView mAppListTitleTV = rootView.findViewById(id);
            if (mAppListTitleTV == null) {
                break missingId;
            }

            id = R.id.m_app_mani_menu_tab;
            OSUISideNavigation mAppManiMenuTab = rootView.findViewById(id);
            if (mAppManiMenuTab == null) {
                break missingId;
            }

            id = R.id.m_menu_style;
            OSUIImageButton mMenuStyle = rootView.findViewById(id);
            if (mMenuStyle == null) {
                break missingId;
            }

            id = R.id.m_parental_ctrl_t_v;
            TextView mParentalCtrlTV = rootView.findViewById(id);
            if (mParentalCtrlTV == null) {
                break missingId;
            }

            id = R.id.m_update_all;
            OSUIButton mUpdateAll = rootView.findViewById(id);
            if (mUpdateAll == null) {
                break missingId;
            }

            // This local rootView_ is the LinearLayout with ID rootView and fills the public
            // rootView field. The parameter rootView becomes the private rootView_ field through
            // the cast below.
            id = R.id.rootView;
            LinearLayout rootView_ = rootView.findViewById(id);
            if (rootView_ == null) {
                break missingId;
            }

            id = R.id.titlebar_left_btns;
            LinearLayout titlebarLeftBtns = rootView.findViewById(id);
            if (titlebarLeftBtns == null) {
                break missingId;
            }

            id = R.id.titlebar_right_widgets;
            LinearLayout titlebarRightWidgets = rootView.findViewById(id);
            if (titlebarRightWidgets == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the view passed in is not a FrameLayout, for
            // example when bind receives another layout's root.
            return new ActivityAllAppBinding((FrameLayout) rootView, appContainer, editNickNameLoading, emptyIcon,
                    emptyText, emptyView, loadingView, mAllAppRecyclerView, mAppFilter,
                    mAppListTitleTV, mAppManiMenuTab, mMenuStyle, mParentalCtrlTV, mUpdateAll,
                    rootView_, titlebarLeftBtns, titlebarRightWidgets);
        }
        // Reached only through a break. getResourceName converts the numeric id into its
        // package:type/entry name, ending for example in id/empty_view, so the exception names the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
