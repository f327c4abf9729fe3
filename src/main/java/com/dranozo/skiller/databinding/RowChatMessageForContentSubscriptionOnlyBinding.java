/*
 * Binds the row_chat_message_for_content_subscription_only layout, holding seven required child
 * views under a ConstraintLayout root: two nested ConstraintLayouts, an ImageView, a ProfileView
 * and three TextViews. inflate hands the inflated root to bind, which looks the ids up in order
 * and throws naming the first one it cannot find; only a complete set reaches the private
 * constructor.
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
import com.dranozo.skiller.customViews.ProfileView;

public final class RowChatMessageForContentSubscriptionOnlyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * actionContent and layoutSubscribe share the ConstraintLayout type, so their positions in the
   * constructor call must not be swapped; a swap would still compile.
   */
  @NonNull
  public final ConstraintLayout actionContent;

  @NonNull
  public final ImageView imgSubscribeArrow;

  @NonNull
  public final ConstraintLayout layoutSubscribe;

  @NonNull
  public final ProfileView profileView;

  @NonNull
  public final TextView tvMainContentMessage;

  @NonNull
  public final TextView tvMessageDate;

  @NonNull
  public final TextView tvSubscribeText;

  private RowChatMessageForContentSubscriptionOnlyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionContent, @NonNull ImageView imgSubscribeArrow,
      @NonNull ConstraintLayout layoutSubscribe, @NonNull ProfileView profileView,
      @NonNull TextView tvMainContentMessage, @NonNull TextView tvMessageDate,
      @NonNull TextView tvSubscribeText) {
    this.rootView = rootView;
    this.actionContent = actionContent;
    this.imgSubscribeArrow = imgSubscribeArrow;
    this.layoutSubscribe = layoutSubscribe;
    this.profileView = profileView;
    this.tvMainContentMessage = tvMainContentMessage;
    this.tvMessageDate = tvMessageDate;
    this.tvSubscribeText = tvSubscribeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a detached row; the caller adds getRoot to a container itself.
   */
  @NonNull
  public static RowChatMessageForContentSubscriptionOnlyBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowChatMessageForContentSubscriptionOnlyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so that it returns the row itself; with attachToRoot true it
    // would return the parent instead, and bind would then run on the wrong root.
    View root = inflater.inflate(R.layout.row_chat_message_for_content_subscription_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowChatMessageForContentSubscriptionOnlyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If action_content is absent the very first lookup breaks out, so the message names it even
    // when later views are missing too.
    missingId: {
      id = R.id.action_content;
      ConstraintLayout actionContent = rootView.findViewById(id);
      if (actionContent == null) {
        break missingId;
      }

      id = R.id.imgSubscribeArrow;
      ImageView imgSubscribeArrow = rootView.findViewById(id);
      if (imgSubscribeArrow == null) {
        break missingId;
      }

      id = R.id.layoutSubscribe;
      ConstraintLayout layoutSubscribe = rootView.findViewById(id);
      if (layoutSubscribe == null) {
        break missingId;
      }

      id = R.id.profileView;
      ProfileView profileView = rootView.findViewById(id);
      if (profileView == null) {
        break missingId;
      }

      id = R.id.tvMainContentMessage;
      TextView tvMainContentMessage = rootView.findViewById(id);
      if (tvMainContentMessage == null) {
        break missingId;
      }

      id = R.id.tvMessageDate;
      TextView tvMessageDate = rootView.findViewById(id);
      if (tvMessageDate == null) {
        break missingId;
      }

      id = R.id.tvSubscribeText;
      TextView tvSubscribeText = rootView.findViewById(id);
      if (tvSubscribeText == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the root cast is the last step that can
      // fail.
      return new RowChatMessageForContentSubscriptionOnlyBinding((ConstraintLayout) rootView,
          actionContent, imgSubscribeArrow, layoutSubscribe, profileView, tvMainContentMessage,
          tvMessageDate, tvSubscribeText);
    }
    // id still holds the failing lookup, e.g. R.id.tvSubscribeText, whose full name is appended to
    // the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
