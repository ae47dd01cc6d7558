/*
 * Wraps the all_app_item layout: inflation builds the view tree, and bind looks up twenty-three
 * child views by id and stores them in final fields, so callers reach them without their own
 * lookups. Both inflate overloads end in bind, so a binding exists only when every listed view was
 * found under the root and the root is a FrameLayout. Apart from these references, the binding
 * holds no state.
 */
package com.prilevik.appmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;

import com.bytedance.osui.common.OSUIImageView;
import com.bytedance.osui.common.OSUILinearLayout;
import com.bytedance.osui.common.OSUIRelativeLayout;
import com.bytedance.osui.common.OSUITextView;
import com.prilevik.appmanager.R;
import com.prilevik.appmanager.view.AMCardView;
import com.prilevik.appmanager.view.DownloadProgressView;

import eightbitlab.com.blurview.BlurView;

/**
 * Implements the androidx ViewBinding contract, whose only method is getRoot; the child views are
 * reached through the public final fields.
 */
public final class AllAppItemBinding implements ViewBinding {
  /**
   * Private so that callers reach the root through getRoot, which returns it with its concrete
   * FrameLayout type.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field below comes from one of bind's lookups, and bind throws on any null, so no
   * field is null in a constructed binding; each refers to a view in the inflated tree, so
   * changing it changes what is shown.
   */
  @NonNull
  public final ImageFilterView appIconIV;

  @NonNull
  public final DownloadProgressView appProgress;

  @NonNull
  public final OSUITextView channelLabel;

  @NonNull
  public final OSUIImageView favorIcon;

  @NonNull
  public final OSUIImageView icWebappMark;

  @NonNull
  public final ImageFilterView iconIV;

  @NonNull
  public final AMCardView iconIVContainer;

  @NonNull
  public final BlurView installBlur;

  @NonNull
  public final OSUIImageView maskView;

  @NonNull
  public final BlurView moreBlur;

  @NonNull
  public final OSUITextView nameTV;

  @NonNull
  public final OSUIRelativeLayout nameTVGroup;

  @NonNull
  public final BlurView notSupportBlur;

  @NonNull
  public final OSUITextView notSupportInstall;

  @NonNull
  public final OSUIImageView operateMore;

  @NonNull
  public final OSUILinearLayout operationBtns;

  @NonNull
  public final OSUITextView operationInstall;

  @NonNull
  public final OSUITextView operationUpdate;

  @NonNull
  public final OSUIImageView queueIcon;

  @NonNull
  public final OSUITextView queueText;

  @NonNull
  public final BlurView updateBlur;

  @NonNull
  public final OSUIImageView updateIcon;

  @NonNull
  public final OSUILinearLayout updateQueueIcon;

  /**
   * Only bind calls this, after checking every argument, so the constructor stores the references
   * without checks of its own.
   */
  private AllAppItemBinding(@NonNull FrameLayout rootView, @NonNull ImageFilterView appIconIV,
      @NonNull DownloadProgressView appProgress, @NonNull OSUITextView channelLabel,
      @NonNull OSUIImageView favorIcon, @NonNull OSUIImageView icWebappMark,
      @NonNull ImageFilterView iconIV, @NonNull AMCardView iconIVContainer,
      @NonNull BlurView installBlur, @NonNull OSUIImageView maskView, @NonNull BlurView moreBlur,
      @NonNull OSUITextView nameTV, @NonNull OSUIRelativeLayout nameTVGroup,
      @NonNull BlurView notSupportBlur, @NonNull OSUITextView notSupportInstall,
      @NonNull OSUIImageView operateMore, @NonNull OSUILinearLayout operationBtns,
      @NonNull OSUITextView operationInstall, @NonNull OSUITextView operationUpdate,
      @NonNull OSUIImageView queueIcon, @NonNull OSUITextView queueText,
      @NonNull BlurView updateBlur, @NonNull OSUIImageView updateIcon,
      @NonNull OSUILinearLayout updateQueueIcon) {
    this.rootView = rootView;
    this.appIconIV = appIconIV;
    this.appProgress = appProgress;
    this.channelLabel = channelLabel;
    this.favorIcon = favorIcon;
    this.icWebappMark = icWebappMark;
    this.iconIV = iconIV;
    this.iconIVContainer = iconIVContainer;
    this.installBlur = installBlur;
    this.maskView = maskView;
    this.moreBlur = moreBlur;
    this.nameTV = nameTV;
    this.nameTVGroup = nameTVGroup;
    this.notSupportBlur = notSupportBlur;
    this.notSupportInstall = notSupportInstall;
    this.operateMore = operateMore;
    this.operationBtns = operationBtns;
    this.operationInstall = operationInstall;
    this.operationUpdate = operationUpdate;
    this.queueIcon = queueIcon;
    this.queueText = queueText;
    this.updateBlur = updateBlur;
    this.updateIcon = updateIcon;
    this.updateQueueIcon = updateQueueIcon;
  }

  /**
   * Narrows the interface's View return type to FrameLayout, which matches the cast made in bind.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes produce no LayoutParams; the container assigns
   * some when the view is added later.
   */
  @NonNull
  public static AllAppItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because it is dereferenced to add the
   * root; when it is false, parent may be null.
   */
  @NonNull
  public static AllAppItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams of the parent's
    // type while still returning the item root itself, which bind needs in order to search its
    // children and cast it.
    View root = inflater.inflate(R.layout.all_app_item, parent, false);
    if (attachToParent) {
      // Attaching here, after inflation, keeps the item root as the reference handed to bind
      // rather than the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches the view and its descendants, so an id that other layouts also use
   * resolves only within this subtree.
   */
  @NonNull
  public static AllAppItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its id.
    int id;
    // Control can leave this block only through a break, because its last statement returns; every
    // break therefore reaches the throw below.
    missingId: {
      // id is set before each lookup so that, at a break, it still names the view that was not
      // found.
      id = R.id.appIconIV;
      ImageFilterView appIconIV = rootView.findViewById(id);
      if (appIconIV == null) {
        break missingId;
      }

      // Example: if appIconIV is found but app_progress is not, the break happens while id equals
      // R.id.app_progress, so the message names app_progress and the later lookups never run.
      id = R.id.app_progress;
      DownloadProgressView appProgress = rootView.findViewById(id);
      if (appProgress == null) {
        break missingId;
      }

      id = R.id.channel_label;
      OSUITextView channelLabel = rootView.findViewById(id);
      if (channelLabel == null) {
        break missingId;
      }

      id = R.id.favor_icon;
      OSUIImageView favorIcon = rootView.findViewById(id);
      if (favorIcon == null) {
        break missingId;
      }

      id = R.id.ic_webapp_mark;
      OSUIImageView icWebappMark = rootView.findViewById(id);
      if (icWebappMark == null) {
        break missingId;
      }

      id = R.id.iconIV;
      ImageFilterView iconIV = rootView.findViewById(id);
      if (iconIV == null) {
        break missingId;
      }

      id = R.id.iconIVContainer;
      AMCardView iconIVContainer = rootView.findViewById(id);
      if (iconIVContainer == null) {
        break missingId;
      }

      id = R.id.install_blur;
      BlurView installBlur = rootView.findViewById(id);
      if (installBlur == null) {
        break missingId;
      }

      id = R.id.maskView;
      OSUIImageView maskView = rootView.findViewById(id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.more_blur;
      BlurView moreBlur = rootView.findViewById(id);
      if (moreBlur == null) {
        break missingId;
      }

      id = R.id.nameTV;
      OSUITextView nameTV = rootView.findViewById(id);
      if (nameTV == null) {
        break missingId;
      }

      id = R.id.nameTV_group;
      OSUIRelativeLayout nameTVGroup = rootView.findViewById(id);
      if (nameTVGroup == null) {
        break missingId;
      }

      id = R.id.not_support_blur;
      BlurView notSupportBlur = rootView.findViewById(id);
      if (notSupportBlur == null) {
        break missingId;
      }

      id = R.id.not_support_install;
      OSUITextView notSupportInstall = rootView.findViewById(id);
      if (notSupportInstall == null) {
        break missingId;
      }

      id = R.id.operate_more;
      OSUIImageView operateMore = rootView.findViewById(id);
      if (operateMore == null) {
        break missingId;
      }

      id = R.id.operation_btns;
      OSUILinearLayout operationBtns = rootView.findViewById(id);
      if (operationBtns == null) {
        break missingId;
      }

      id = R.id.operation_install;
      OSUITextView operationInstall = rootView.findViewById(id);
      if (operationInstall == null) {
        break missingId;
      }

      id = R.id.operation_update;
      OSUITextView operationUpdate = rootView.findViewById(id);
      if (operationUpdate == null) {
        break missingId;
      }

      id = R.id.queue_icon;
      OSUIImageView queueIcon = rootView.findViewById(id);
      if (queueIcon == null) {
        break missingId;
      }

      id = R.id.queue_Text;
      OSUITextView queueText = rootView.findViewById(id);
      if (queueText == null) {
        break missingId;
      }

      id = R.id.update_blur;
      BlurView updateBlur = rootView.findViewById(id);
      if (updateBlur == null) {
        break missingId;
      }

      id = R.id.update_icon;
      OSUIImageView updateIcon = rootView.findViewById(id);
      if (updateIcon == null) {
        break missingId;
      }

      id = R.id.update_queue_icon;
      OSUILinearLayout updateQueueIcon = rootView.findViewById(id);
      if (updateQueueIcon == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; a root of another type throws
      // ClassCastException here even when every child was found.
      return new AllAppItemBinding((FrameLayout) rootView, appIconIV, appProgress, channelLabel,
          favorIcon, icWebappMark, iconIV, iconIVContainer, installBlur, maskView, moreBlur, nameTV,
          nameTVGroup, notSupportBlur, notSupportInstall, operateMore, operationBtns,
          operationInstall, operationUpdate, queueIcon, queueText, updateBlur, updateIcon,
          updateQueueIcon);
    }
    // getResourceName turns the integer id into its full package:id/entry name, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
