/*
 * Binds the row_chat_image_other_user layout, resolving seven required child views by id beneath a
 * ConstraintLayout root. It matches the current-user image row without either progress bar or the
 * request info text, and adds a messageRequestActionView. inflate delegates to bind, and bind
 * either returns a fully populated holder or throws naming the first missing id.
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

public final class RowChatImageOtherUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout imageContent;

  @NonNull
  public final ImageView imgMessage;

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

  private RowChatImageOtherUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout imageContent, @NonNull ImageView imgMessage,
      @NonNull MessageRequestActionView messageRequestActionView,
      @NonNull ProfileView profileView, @NonNull TextView tvMessage,
      @NonNull TextView tvMessageDate, @NonNull TextView tvSubsMessageIndication) {
    this.rootView = rootView;
    this.imageContent = imageContent;
    this.imgMessage = imgMessage;
    this.messageRequestActionView = messageRequestActionView;
    this.profileView = profileView;
    this.tvMessage = tvMessage;
    this.tvMessageDate = tvMessageDate;
    this.tvSubsMessageIndication = tvSubsMessageIndication;
  }

  /**
   * Returns the view that bind received; every child field points into this tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowChatImageOtherUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null, since it is dereferenced to add the
   * row.
   */
  @NonNull
  public static RowChatImageOtherUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_chat_image_other_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowChatImageOtherUserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // A break skips the return and lands on the throw below, so every failed lookup shares one
    // exit path.
    missingId: {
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

      // Bound directly as its custom type; if the view with this id were of another class, the
      // assignment would fail with ClassCastException rather than yield null.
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

      // Argument order must follow the constructor's parameter list; several parameters share the
      // TextView type, so a swap would still compile but bind the wrong views.
      return new RowChatImageOtherUserBinding((ConstraintLayout) rootView, imageContent, imgMessage,
          messageRequestActionView, profileView, tvMessage, tvMessageDate, tvSubsMessageIndication);
    }
    // For example, with tvMessage absent the message is "Missing required view with ID: " followed
    // by a name ending in ":id/tvMessage".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
