/*
 * Wraps all_app_item_booter, whose root must be an OSUIRelativeLayout with one required label,
 * boot_btn_label; both inflate overloads end in bind, which either finds the label or throws
 * naming its id.
 */
package com.prilevik.appmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bytedance.osui.common.OSUIRelativeLayout;
import com.bytedance.osui.common.OSUITextView;
import com.prilevik.appmanager.R;

public final class AllAppItemBooterBinding implements ViewBinding {
  @NonNull
  private final OSUIRelativeLayout rootView;

  @NonNull
  public final OSUITextView bootBtnLabel;

  /**
   * Only bind calls this, after finding the label, so neither field is null.
   */
  private AllAppItemBooterBinding(@NonNull OSUIRelativeLayout rootView,
      @NonNull OSUITextView bootBtnLabel) {
    this.rootView = rootView;
    this.bootBtnLabel = bootBtnLabel;
  }

  @Override
  @NonNull
  public OSUIRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllAppItemBooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null; parent is passed with attachToRoot false
   * so the item root itself is returned for bind.
   */
  @NonNull
  public static AllAppItemBooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.all_app_item_booter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllAppItemBooterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.boot_btn_label;
      OSUITextView bootBtnLabel = rootView.findViewById(id);
      if (bootBtnLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root has another type, even when the label was
      // found.
      return new AllAppItemBooterBinding((OSUIRelativeLayout) rootView, bootBtnLabel);
    }
    // This block has one lookup, so id here can only be R.id.boot_btn_label, turned into its
    // package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
