/*
 * Wraps linear_list_item, whose root is a LinearItemLayout holding two TextViews, an
 * ImageFilterView and an OSUIImageView. bind finds the four children by id and stores them in
 * final fields, throwing with the missing id's name if any is absent. Both inflate overloads end
 * in bind, so a binding always comes with all four views.
 */
package com.prilevik.appmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;

import com.bytedance.osui.common.OSUIImageView;
import com.prilevik.appmanager.R;
import com.prilevik.appmanager.view.LinearItemLayout;

public final class LinearListItemBinding implements ViewBinding {
  @NonNull
  private final LinearItemLayout rootView;

  @NonNull
  public final TextView appDes;

  @NonNull
  public final ImageFilterView appIcon;

  @NonNull
  public final TextView appName;

  @NonNull
  public final OSUIImageView moreIcon;

  /**
   * Only bind calls this, after all four lookups have returned non-null views.
   */
  private LinearListItemBinding(@NonNull LinearItemLayout rootView, @NonNull TextView appDes,
      @NonNull ImageFilterView appIcon, @NonNull TextView appName,
      @NonNull OSUIImageView moreIcon) {
    this.rootView = rootView;
    this.appDes = appDes;
    this.appIcon = appIcon;
    this.appName = appName;
    this.moreIcon = moreIcon;
  }

  @Override
  @NonNull
  public LinearItemLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; when given, it shapes the root's
   * LayoutParams while the inflater still returns the item root.
   */
  @NonNull
  public static LinearListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.linear_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView and its descendants in the order app_des, app_icon, app_name, more_icon; if
   * several are missing, only the first is reported.
   */
  @NonNull
  public static LinearListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.app_des;
      TextView appDes = rootView.findViewById(id);
      if (appDes == null) {
        break missingId;
      }

      id = R.id.app_icon;
      ImageFilterView appIcon = rootView.findViewById(id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.app_name;
      TextView appName = rootView.findViewById(id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.more_icon;
      OSUIImageView moreIcon = rootView.findViewById(id);
      if (moreIcon == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearItemLayout; another root type throws
      // ClassCastException after the children were found.
      return new LinearListItemBinding((LinearItemLayout) rootView, appDes, appIcon, appName,
          moreIcon);
    }
    // id still holds the value set just before the failed lookup; for example, a missing more_icon
    // yields a message ending in id/more_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
