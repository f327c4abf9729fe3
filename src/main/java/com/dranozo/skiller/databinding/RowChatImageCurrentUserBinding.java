/*
 * Binds the row_chat_image_current_user layout, the largest of these rows with nine required child
 * views, among them a CircleProgressBar from the com.dinuscxj progressbar library and a standard
 * ProgressBar alongside the image and text views. inflate produces the root and delegates to bind,
 * which walks the ids one by one, stopping at the first absent view and throwing with its resource
 * name; otherwise it passes all nine references and the root to the private constructor. The
 * resulting holder is immutable.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.ProfileView;

public final class RowChatImageCurrentUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleProgressBar circleProgressBar;

  /**
   * A nested ConstraintLayout distinct from rootView; this one is found by id, while the root is
   * simply the inflated view itself.
   */
  @NonNull
  public final ConstraintLayout imageContent;

  @NonNull
  public final ImageView imgMessage;

  @NonNull
  public final ProfileView profileView;

  @NonNull
  public final ProgressBar progressUploading;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvMessageDate;

  @NonNull
  public final TextView tvMessageRequestInfo;

  @NonNull
  public final TextView tvSubsMessageIndication;

  private RowChatImageCurrentUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleProgressBar circleProgressBar, @NonNull ConstraintLayout imageContent,
      @NonNull ImageView imgMessage, @NonNull ProfileView profileView,
      @NonNull ProgressBar progressUploading, @NonNull TextView tvMessage,
      @NonNull TextView tvMessageDate, @NonNull TextView tvMessageRequestInfo,
      @NonNull TextView tvSubsMessageIndication) {
    this.rootView = rootView;
    this.circleProgressBar = circleProgressBar;
    this.imageContent = imageContent;
    this.imgMessage = imgMessage;
    this.profileView = profileView;
    this.progressUploading = progressUploading;
    this.tvMessage = tvMessage;
    this.tvMessageDate = tvMessageDate;
    this.tvMessageRequestInfo = tvMessageRequestInfo;
    this.tvSubsMessageIndication = tvSubsMessageIndication;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false); the returned root is detached and must be added
   * to a container by the caller.
   */
  @NonNull
  public static RowChatImageCurrentUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowChatImageCurrentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent but never attaching here means inflate returns the row view
    // itself, which is what bind needs as its root.
    View root = inflater.inflate(R.layout.row_chat_image_current_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowChatImageCurrentUserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // findViewById searches the root and all its descendants, so each id only has to exist
    // somewhere in the row's tree, and the first match in that search is the one bound.
    missingId: {
      id = R.id.circleProgressBar;
      CircleProgressBar circleProgressBar = rootView.findViewById(id);
      if (circleProgressBar == null) {
        break missingId;
      }

      id = R.id.image_content;
      ConstraintLayout imageContent = rootView.findViewById(id);
      if (imageContent == null) {
        break missingId;
      }

      id = R.id.imgMessage;
      ImageView imgMessage = rootView.findViewById(id);
      if (imgMessage == null) {
        break missingId;
      }

      id = R.id.profileView;
      ProfileView profileView = rootView.findViewById(id);
      if (profileView == null) {
        break missingId;
      }

      id = R.id.progressUploading;
      ProgressBar progressUploading = rootView.findViewById(id);
      if (progressUploading == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvMessageDate;
      TextView tvMessageDate = rootView.findViewById(id);
      if (tvMessageDate == null) {
        break missingId;
      }

      id = R.id.tv_message_request_info;
      TextView tvMessageRequestInfo = rootView.findViewById(id);
      if (tvMessageRequestInfo == null) {
        break missingId;
      }

      id = R.id.tv_subs_message_indication;
      TextView tvSubsMessageIndication = rootView.findViewById(id);
      if (tvSubsMessageIndication == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view; the root cast is the one step that can
      // still fail, with ClassCastException.
      return new RowChatImageCurrentUserBinding((ConstraintLayout) rootView, circleProgressBar,
          imageContent, imgMessage, profileView, progressUploading, tvMessage, tvMessageDate,
          tvMessageRequestInfo, tvSubsMessageIndication);
    }
    // Only runs after a break, so id holds the failing lookup's id, such as R.id.progressUploading
    // when that bar is absent though the four views before it exist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
