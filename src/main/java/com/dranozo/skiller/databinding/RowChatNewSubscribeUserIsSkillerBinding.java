/*
 * Gives typed access to a chat row made of three text views: a message, its date and a subscriber
 * name. Callers either inflate the layout through an inflate overload or hand an existing tree to
 * bind, and both routes end in bind. bind finds each child by id and builds the object only when
 * all three are present. If one is missing, it throws a NullPointerException naming that id, so an
 * instance never holds a null view.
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

public final class RowChatNewSubscribeUserIsSkillerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvMessageDate;

  @NonNull
  public final TextView tvSubscriberName;

  private RowChatNewSubscribeUserIsSkillerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvMessage, @NonNull TextView tvMessageDate,
      @NonNull TextView tvSubscriberName) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
    this.tvMessageDate = tvMessageDate;
    this.tvSubscriberName = tvSubscriberName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has nothing to build layout params from, so the root's layout_
   * attributes are not applied until the view is added to a container.
   */
  @NonNull
  public static RowChatNewSubscribeUserIsSkillerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowChatNewSubscribeUserIsSkillerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_chat_new_subscribe_user_is_skiller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowChatNewSubscribeUserIsSkillerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Lookups run in the order message, date, subscriber name, and the id reported on failure is
    // the first of these that is absent.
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

      id = R.id.tvSubscriberName;
      TextView tvSubscriberName = rootView.findViewById(id);
      if (tvSubscriberName == null) {
        break missingId;
      }

      // Reached only after all three lookups return non-null views.
      return new RowChatNewSubscribeUserIsSkillerBinding((ConstraintLayout) rootView, tvMessage,
          tvMessageDate, tvSubscriberName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
