/*
 * Holds typed references to the twelve child views of a video chat row, so callers can set them
 * directly. These are a circular and a plain progress bar, a cancel frame, two images, a profile
 * view, five text views and a nested video container. Either inflate overload produces the tree
 * and passes its root to bind. bind fetches every child by id in a fixed order and builds the
 * object only when all twelve are present. On the first missing id it throws NullPointerException
 * with that id's resource name. After construction the object performs no further lookups and
 * keeps no state beyond these references.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class RowChatVideoCurrentUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleProgressBar circleProgressBar;

  @NonNull
  public final FrameLayout frameCancelUpload;

  @NonNull
  public final ImageView imgMessage;

  @NonNull
  public final ImageView imgPlayIcon;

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

  @NonNull
  public final TextView tvUploadingStatus;

  /**
   * Found by id within the tree like the other children, and separate from the root returned by
   * getRoot unless the root itself carries the video_content id.
   */
  @NonNull
  public final ConstraintLayout videoContent;

  /**
   * Parameters follow the same order as the lookups in bind, which is alphabetical by field name.
   * A new view has to be added to the fields, this signature, bind and the return call together.
   */
  private RowChatVideoCurrentUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleProgressBar circleProgressBar, @NonNull FrameLayout frameCancelUpload,
      @NonNull ImageView imgMessage, @NonNull ImageView imgPlayIcon,
      @NonNull ProfileView profileView, @NonNull ProgressBar progressUploading,
      @NonNull TextView tvMessage, @NonNull TextView tvMessageDate,
      @NonNull TextView tvMessageRequestInfo, @NonNull TextView tvSubsMessageIndication,
      @NonNull TextView tvUploadingStatus, @NonNull ConstraintLayout videoContent) {
    this.rootView = rootView;
    this.circleProgressBar = circleProgressBar;
    this.frameCancelUpload = frameCancelUpload;
    this.imgMessage = imgMessage;
    this.imgPlayIcon = imgPlayIcon;
    this.profileView = profileView;
    this.progressUploading = progressUploading;
    this.tvMessage = tvMessage;
    this.tvMessageDate = tvMessageDate;
    this.tvMessageRequestInfo = tvMessageRequestInfo;
    this.tvSubsMessageIndication = tvSubsMessageIndication;
    this.tvUploadingStatus = tvUploadingStatus;
    this.videoContent = videoContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowChatVideoCurrentUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot stays false so the inflater returns the layout's own root rather than the parent.
   * The root is attached by hand only when attachToParent is true, which then needs a non-null
   * parent.
   */
  @NonNull
  public static RowChatVideoCurrentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_chat_video_current_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each findViewById result is assigned to a specific type. A view of another type under one of
   * these ids fails with ClassCastException at that assignment, before the null check runs.
   */
  @NonNull
  public static RowChatVideoCurrentUserBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // id is overwritten before every lookup, so after a break it names the child that failed. If
    // frame_cancel_upload and video_content were both absent, the message would name
    // frame_cancel_upload, the second lookup, and video_content would never be tried.
    missingId: {
      id = R.id.circleProgressBar;
      CircleProgressBar circleProgressBar = rootView.findViewById(id);
      if (circleProgressBar == null) {
        break missingId;
      }

      id = R.id.frame_cancel_upload;
      FrameLayout frameCancelUpload = rootView.findViewById(id);
      if (frameCancelUpload == null) {
        break missingId;
      }

      id = R.id.imgMessage;
      ImageView imgMessage = rootView.findViewById(id);
      if (imgMessage == null) {
        break missingId;
      }

      id = R.id.img_play_icon;
      ImageView imgPlayIcon = rootView.findViewById(id);
      if (imgPlayIcon == null) {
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

      id = R.id.tv_uploading_status;
      TextView tvUploadingStatus = rootView.findViewById(id);
      if (tvUploadingStatus == null) {
        break missingId;
      }

      id = R.id.video_content;
      ConstraintLayout videoContent = rootView.findViewById(id);
      if (videoContent == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The root is cast to ConstraintLayout here,
      // which throws ClassCastException for any other root type.
      return new RowChatVideoCurrentUserBinding((ConstraintLayout) rootView, circleProgressBar,
          frameCancelUpload, imgMessage, imgPlayIcon, profileView, progressUploading, tvMessage,
          tvMessageDate, tvMessageRequestInfo, tvSubsMessageIndication, tvUploadingStatus,
          videoContent);
    }
    // getResourceName resolves the id through the root's Resources to its full name, so the
    // message reads as a resource name rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
