/*
 * Wraps the dialog_unable_download layout, a RelativeLayout root holding three TextViews and one
 * ImageView found by id in bind. It uses the same four ids and field types as the start-control
 * dialog binding, but its root type differs, so each class can bind only a tree whose root matches
 * its own cast.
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

public final class DialogUnableDownloadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelTV;

  @NonNull
  public final ImageView iconIV;

  @NonNull
  public final TextView subTitleTV;

  @NonNull
  public final TextView titleTV;

  /**
   * Called only from bind, once every lookup has returned a view, so all fields are non-null.
   */
  private DialogUnableDownloadBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancelTV,
      @NonNull ImageView iconIV, @NonNull TextView subTitleTV, @NonNull TextView titleTV) {
    this.rootView = rootView;
    this.cancelTV = cancelTV;
    this.iconIV = iconIV;
    this.subTitleTV = subTitleTV;
    this.titleTV = titleTV;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUnableDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, a null parent fails at addView; passing parent with attachToRoot
   * false still returns the item root that bind needs.
   */
  @NonNull
  public static DialogUnableDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_unable_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches rootView and its descendants in the fixed order cancelTV, iconIV,
   * subTitleTV, titleTV; the first miss ends the search and is reported.
   */
  @NonNull
  public static DialogUnableDownloadBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.cancelTV;
      TextView cancelTV = rootView.findViewById(id);
      if (cancelTV == null) {
        break missingId;
      }

      id = R.id.iconIV;
      ImageView iconIV = rootView.findViewById(id);
      if (iconIV == null) {
        break missingId;
      }

      id = R.id.subTitleTV;
      TextView subTitleTV = rootView.findViewById(id);
      if (subTitleTV == null) {
        break missingId;
      }

      id = R.id.titleTV;
      TextView titleTV = rootView.findViewById(id);
      if (titleTV == null) {
        break missingId;
      }

      // Example: bind on a ConstraintLayout root that has all four ids finds every view, then
      // throws ClassCastException here, because the root is not a RelativeLayout.
      return new DialogUnableDownloadBinding((RelativeLayout) rootView, cancelTV, iconIV,
          subTitleTV, titleTV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
