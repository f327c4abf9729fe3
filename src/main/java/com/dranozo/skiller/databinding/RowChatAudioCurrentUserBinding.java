/*
 * Holds typed references to the five required child views of the row_chat_audio_current_user
 * layout plus its ConstraintLayout root. Both inflate overloads inflate the layout and hand the
 * root to bind, which finds each view by id and either builds the holder or throws naming the
 * first id it could not find. The constructor is private, so every instance comes through bind and
 * all its final fields are non-null.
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
import com.dranozo.skiller.customViews.ProfileView;

public final class RowChatAudioCurrentUserBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as ConstraintLayout instead of plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AudioBarView audioBarView;

  @NonNull
  public final ProfileView profileView;

  @NonNull
  public final TextView tvMessageDate;

  @NonNull
  public final TextView tvMessageRequestInfo;

  @NonNull
  public final TextView tvSubsMessageIndication;

  private RowChatAudioCurrentUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull AudioBarView audioBarView, @NonNull ProfileView profileView,
      @NonNull TextView tvMessageDate, @NonNull TextView tvMessageRequestInfo,
      @NonNull TextView tvSubsMessageIndication) {
    this.rootView = rootView;
    this.audioBarView = audioBarView;
    this.profileView = profileView;
    this.tvMessageDate = tvMessageDate;
    this.tvMessageRequestInfo = tvMessageRequestInfo;
    this.tvSubsMessageIndication = tvSubsMessageIndication;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowChatAudioCurrentUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowChatAudioCurrentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout_ attributes become LayoutParams; attachment
    // is done separately below, and with attachToParent true a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.row_chat_audio_current_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowChatAudioCurrentUserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is reassigned before every lookup, so when several views are missing only the first in
    // this order is reported, for example audioBarView ahead of profileView.
    missingId: {
      id = R.id.audioBarView;
      AudioBarView audioBarView = rootView.findViewById(id);
      if (audioBarView == null) {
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

      return new RowChatAudioCurrentUserBinding((ConstraintLayout) rootView, audioBarView,
          profileView, tvMessageDate, tvMessageRequestInfo, tvSubsMessageIndication);
    }
    // getResourceName returns the package:type/entry form, so a missing profileView gives a
    // message ending in ":id/profileView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
