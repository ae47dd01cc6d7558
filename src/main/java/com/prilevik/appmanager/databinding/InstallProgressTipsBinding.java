/*
 * Wraps install_progress_tips, a RelativeLayout root with one required TextView, found in bind by
 * the boot_btn_label id; both inflate overloads end in bind.
 */
package com.prilevik.appmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilevik.appmanager.R;

public final class InstallProgressTipsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bootBtnLabel;

  /**
   * Called only from bind once the label has been found, so neither field is null.
   */
  private InstallProgressTipsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView bootBtnLabel) {
    this.rootView = rootView;
    this.bootBtnLabel = bootBtnLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstallProgressTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because the root is added to it after
   * inflation.
   */
  @NonNull
  public static InstallProgressTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.install_progress_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstallProgressTipsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      // The booter item's binding uses the same id as an OSUITextView; here the lookup is scoped
      // to this root and typed as TextView.
      id = R.id.boot_btn_label;
      TextView bootBtnLabel = rootView.findViewById(id);
      if (bootBtnLabel == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new InstallProgressTipsBinding((RelativeLayout) rootView, bootBtnLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
