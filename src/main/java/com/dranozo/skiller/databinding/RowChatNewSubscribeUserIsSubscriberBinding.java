/*
 * Turns a chat row layout into an object with final fields for its message text, date text and a
 * name text view. The inflate overloads build the view tree and pass its root to bind, and bind
 * can also be given a tree inflated elsewhere. bind checks the three children in order. It either
 * returns a fully populated instance or throws NullPointerException carrying the resource name of
 * the first id it could not find.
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

public final class RowChatNewSubscribeUserIsSubscriberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvMessageDate;

  @NonNull
  public final TextView tvSkillerName;

  private RowChatNewSubscribeUserIsSubscriberBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvMessage, @NonNull TextView tvMessageDate,
      @NonNull TextView tvSkillerName) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
    this.tvMessageDate = tvMessageDate;
    this.tvSkillerName = tvSkillerName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowChatNewSubscribeUserIsSubscriberBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowChatNewSubscribeUserIsSubscriberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false. When attachToParent is true, the root is added through
    // addView instead, which needs a non-null parent.
    View root = inflater.inflate(R.layout.row_chat_new_subscribe_user_is_subscriber, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowChatNewSubscribeUserIsSubscriberBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Each child is fetched with findViewById, which searches the root and all its descendants, so
    // how deeply a child is nested does not matter.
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

      id = R.id.tvSkillerName;
      TextView tvSkillerName = rootView.findViewById(id);
      if (tvSkillerName == null) {
        break missingId;
      }

      return new RowChatNewSubscribeUserIsSubscriberBinding((ConstraintLayout) rootView, tvMessage,
          tvMessageDate, tvSkillerName);
    }
    // getResourceName turns the numeric id left by the last lookup into its package:type/name form
    // for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
