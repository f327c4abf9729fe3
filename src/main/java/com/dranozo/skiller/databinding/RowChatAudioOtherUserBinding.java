/*
 * Binds the row_chat_audio_other_user layout: inflates it or takes an existing root, then resolves
 * five required child views by id into final fields. Compared with the current-user audio row it
 * holds a messageRequestActionView instead of a request info text view. A failed lookup in bind is
 * fatal, so no partly filled holder is ever returned.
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
import com.dranozo.skiller.customViews.AudioBarView;
import com.dranozo.skiller.customViews.MessageRequestActionView;
import com.dranozo.skiller.customViews.ProfileView;

public final class RowChatAudioOtherUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AudioBarView audioBarView;

  @NonNull
  public final MessageRequestActionView messageRequestActionView;

  @NonNull
  public final ProfileView profileView;

  @NonNull
  public final TextView tvMessageDate;

  @NonNull
  public final TextView tvSubsMessageIndication;

  /**
   * Private, so instances only come from bind after every lookup has succeeded; the arguments are
   * stored as given with no further checks.
   */
  private RowChatAudioOtherUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull AudioBarView audioBarView,
      @NonNull MessageRequestActionView messageRequestActionView, @NonNull ProfileView profileView,
      @NonNull TextView tvMessageDate, @NonNull TextView tvSubsMessageIndication) {
    this.rootView = rootView;
    this.audioBarView = audioBarView;
    this.messageRequestActionView = messageRequestActionView;
    this.profileView = profileView;
    this.tvMessageDate = tvMessageDate;
    this.tvSubsMessageIndication = tvSubsMessageIndication;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with no parent leaves the root without LayoutParams from its layout_ attributes
   * until a container adds it.
   */
  @NonNull
  public static RowChatAudioOtherUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowChatAudioOtherUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the root is added by hand afterwards, so
    // bind always receives the inflated row itself rather than the parent.
    View root = inflater.inflate(R.layout.row_chat_audio_other_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowChatAudioOtherUserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Order matters only for error reporting: with both message_request_action_view and
    // tvMessageDate absent, the break happens at the first, so that id is named.
    missingId: {
      id = R.id.audioBarView;
      AudioBarView audioBarView = rootView.findViewById(id);
      if (audioBarView == null) {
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

      // The whole rootView, not a child, is cast, so the layout's outermost element must be a
      // ConstraintLayout or a ClassCastException follows.
      return new RowChatAudioOtherUserBinding((ConstraintLayout) rootView, audioBarView,
          messageRequestActionView, profileView, tvMessageDate, tvSubsMessageIndication);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
