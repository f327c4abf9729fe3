/*
 * Wraps one inflated chat row in an object whose final fields point at its message-request action
 * view, profile view and three text views, so callers read them directly instead of searching the
 * tree. Both inflate overloads end in bind, which looks up each child by id once, in a fixed
 * order. bind calls the private constructor only when every lookup succeeds, and otherwise throws
 * NullPointerException naming the first missing id.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.MessageRequestActionView;
import com.dranozo.skiller.customViews.ProfileView;

public final class RowChatMessageOtherUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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

  /**
   * Only bind calls this constructor, so every field is non-null once an instance exists.
   */
  private RowChatMessageOtherUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull MessageRequestActionView messageRequestActionView,
      @NonNull ProfileView profileView, @NonNull TextView tvMessage,
      @NonNull TextView tvMessageDate, @NonNull TextView tvSubsMessageIndication) {
    this.rootView = rootView;
    this.messageRequestActionView = messageRequestActionView;
    this.profileView = profileView;
    this.tvMessage = tvMessage;
    this.tvMessageDate = tvMessageDate;
    this.tvSubsMessageIndication = tvSubsMessageIndication;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowChatMessageOtherUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent to the inflater lets the root's layout attributes be resolved against it,
   * while attachment is done here by hand. attachToParent true with a null parent throws
   * NullPointerException at addView.
   */
  @NonNull
  public static RowChatMessageOtherUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_chat_message_other_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowChatMessageOtherUserBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id still holding the id just tried. If profileView and
    // tvMessage are both absent, only profileView is reported, because it is checked first.
    missingId: {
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

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when all
      // five children were found.
      return new RowChatMessageOtherUserBinding((ConstraintLayout) rootView,
          messageRequestActionView, profileView, tvMessage, tvMessageDate, tvSubsMessageIndication);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
