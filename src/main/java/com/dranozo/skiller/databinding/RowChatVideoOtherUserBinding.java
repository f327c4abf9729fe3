/*
 * Exposes the eight child views of a video chat row as final fields: two images, a message-request
 * action view, a profile view, three text views and a nested container. The inflate overloads
 * build the tree from the row_chat_video_other_user layout and pass its root to bind. bind is the
 * single place that creates instances. It looks up each child by id in a fixed order and calls the
 * private constructor only after all eight are found. If a lookup fails, bind throws
 * NullPointerException naming the id that was missing, and no partial object is returned.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.MessageRequestActionView;
import com.dranozo.skiller.customViews.ProfileView;

public final class RowChatVideoOtherUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgMessage;

  @NonNull
  public final ImageView imgPlayIcon;

  @NonNull
  public final MessageRequestActionView messageRequestActionView;

  @NonNull
  public final ProfileView profileView;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvMessageDate;

  @NonNull
  public final TextView tvSubsMessageIndication;

  @NonNull
  public final ConstraintLayout videoContent;

  /**
   * Each argument is stored once, so the fields keep pointing at the same views for the life of
   * the object.
   */
  private RowChatVideoOtherUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgMessage, @NonNull ImageView imgPlayIcon,
      @NonNull MessageRequestActionView messageRequestActionView,
      @NonNull ProfileView profileView, @NonNull TextView tvMessage,
      @NonNull TextView tvMessageDate, @NonNull TextView tvSubsMessageIndication,
      @NonNull ConstraintLayout videoContent) {
    this.rootView = rootView;
    this.imgMessage = imgMessage;
    this.imgPlayIcon = imgPlayIcon;
    this.messageRequestActionView = messageRequestActionView;
    this.profileView = profileView;
    this.tvMessage = tvMessage;
    this.tvMessageDate = tvMessageDate;
    this.tvSubsMessageIndication = tvSubsMessageIndication;
    this.videoContent = videoContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowChatVideoOtherUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Supplying a parent here only lets the root's layout params be generated from it; attachment
   * happens through addView. attachToParent true with a null parent throws NullPointerException
   * there.
   */
  @NonNull
  public static RowChatVideoOtherUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_chat_video_other_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowChatVideoOtherUserBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Lookups go imgMessage, img_play_icon, message_request_action_view, profileView, tvMessage,
    // tvMessageDate, tv_subs_message_indication, video_content. A layout missing tvMessage and
    // video_content reports tvMessage, because the block is left at the first null.
    missingId: {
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

      id = R.id.message_request_action_view;
      MessageRequestActionView messageRequestActionView = rootView.findViewById(id);
      if (messageRequestActionView == null) {
        break missingId;
      }

      id = R.id.profileView;
      ProfileView profileView = rootView.findViewById(id);
      if (profileView == null) {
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

      id = R.id.tv_subs_message_indication;
      TextView tvSubsMessageIndication = rootView.findViewById(id);
      if (tvSubsMessageIndication == null) {
        break missingId;
      }

      id = R.id.video_content;
      ConstraintLayout videoContent = rootView.findViewById(id);
      if (videoContent == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException. It is a
      // different check from the children, which are checked only for presence and assigned type.
      return new RowChatVideoOtherUserBinding((ConstraintLayout) rootView, imgMessage, imgPlayIcon,
          messageRequestActionView, profileView, tvMessage, tvMessageDate, tvSubsMessageIndication,
          videoContent);
    }
    // id here is the last value assigned before the break, which is the id of the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
