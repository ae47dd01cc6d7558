/*
 * Wraps favor_app_item, whose root is an AMCardView holding an icon, a mask view and a second
 * image view. bind resolves the three children by id and throws with the missing id's name if one
 * is absent; both inflate overloads end in bind.
 */
package com.prilevik.appmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;

import com.prilevik.appmanager.R;
import com.prilevik.appmanager.view.AMCardView;

public final class FavorAppItemBinding implements ViewBinding {
  @NonNull
  private final AMCardView rootView;

  @NonNull
  public final ImageFilterView favorIconIV;

  @NonNull
  public final View favorMaskView;

  @NonNull
  public final ImageView favorRmIV;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private FavorAppItemBinding(@NonNull AMCardView rootView, @NonNull ImageFilterView favorIconIV,
      @NonNull View favorMaskView, @NonNull ImageView favorRmIV) {
    this.rootView = rootView;
    this.favorIconIV = favorIconIV;
    this.favorMaskView = favorMaskView;
    this.favorRmIV = favorRmIV;
  }

  @Override
  @NonNull
  public AMCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FavorAppItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true; it is passed to the inflater with
   * attachToRoot false so the card root itself is returned for bind.
   */
  @NonNull
  public static FavorAppItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.favor_app_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order favorIconIV, favorMaskView, favorRmIV, and the first missing view is
   * the one reported.
   */
  @NonNull
  public static FavorAppItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.favorIconIV;
      ImageFilterView favorIconIV = rootView.findViewById(id);
      if (favorIconIV == null) {
        break missingId;
      }

      id = R.id.favorMaskView;
      // Declared as a plain View, so this lookup accepts a view of any type under this id.
      View favorMaskView = rootView.findViewById(id);
      if (favorMaskView == null) {
        break missingId;
      }

      id = R.id.favorRmIV;
      ImageView favorRmIV = rootView.findViewById(id);
      if (favorRmIV == null) {
        break missingId;
      }

      // The cast requires the root to be an AMCardView; any other root type throws
      // ClassCastException even when all three children exist.
      return new FavorAppItemBinding((AMCardView) rootView, favorIconIV, favorMaskView, favorRmIV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
