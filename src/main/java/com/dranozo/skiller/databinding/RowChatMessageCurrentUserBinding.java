/*
 * Binds the row_chat_message_current_user layout to four required TextViews and its
 * ConstraintLayout root. Both inflate overloads end in bind, which checks the ids in a fixed order
 * and throws on the first absent one; a successful bind yields a holder whose final fields are
 * never null.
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

public final class RowChatMessageCurrentUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvMessageDate;

  @NonNull
  public final TextView tvMessageRequestInfo;

  @NonNull
  public final TextView tvSubsMessageIndication;

  private RowChatMessageCurrentUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvMessage, @NonNull TextView tvMessageDate,
      @NonNull TextView tvMessageRequestInfo, @NonNull TextView tvSubsMessageIndication) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
    this.tvMessageDate = tvMessageDate;
    this.tvMessageRequestInfo = tvMessageRequestInfo;
    this.tvSubsMessageIndication = tvSubsMessageIndication;
  }

  /**
   * Return type narrowed from View to ConstraintLayout, which holds because bind cast the root
   * before construction.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root's layout_ attributes are not turned into LayoutParams, so its size
   * is settled only when some container adds it.
   */
  @NonNull
  public static RowChatMessageCurrentUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowChatMessageCurrentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_chat_message_current_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowChatMessageCurrentUserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: a layout that has tvMessage and tvMessageDate but no tv_message_request_info breaks
    // out on the third lookup, and the fourth is never tried.
    missingId: {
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

      return new RowChatMessageCurrentUserBinding((ConstraintLayout) rootView, tvMessage,
          tvMessageDate, tvMessageRequestInfo, tvSubsMessageIndication);
    }
    // Turns the numeric id into its readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
