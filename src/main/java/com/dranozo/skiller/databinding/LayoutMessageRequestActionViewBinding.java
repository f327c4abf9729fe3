/*
 * Wraps the message-request action layout: a nested action-button container, an arrow image and
 * three text views, with the root also exposed as contentMain. Both inflate overloads pass the
 * inflated root to bind, which looks up each child by id in order. Construction either yields
 * every view non-null or throws a NullPointerException naming the first missing id.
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

public final class LayoutMessageRequestActionViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout nested inside the root, found by the id content_action_button.
   */
  @NonNull
  public final ConstraintLayout contentActionButton;

  /**
   * Assigned from the root in bind, so it is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout contentMain;

  @NonNull
  public final ImageView imgSubscribeArrow;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvMessageRequestInfo;

  @NonNull
  public final TextView tvReject;

  private LayoutMessageRequestActionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentActionButton, @NonNull ConstraintLayout contentMain,
      @NonNull ImageView imgSubscribeArrow, @NonNull TextView tvAction,
      @NonNull TextView tvMessageRequestInfo, @NonNull TextView tvReject) {
    this.rootView = rootView;
    this.contentActionButton = contentActionButton;
    this.contentMain = contentMain;
    this.imgSubscribeArrow = imgSubscribeArrow;
    this.tvAction = tvAction;
    this.tvMessageRequestInfo = tvMessageRequestInfo;
    this.tvReject = tvReject;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMessageRequestActionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller adds getRoot wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMessageRequestActionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; attaching happens separately below, and only
    // on request.
    View root = inflater.inflate(R.layout.layout_message_request_action_view, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMessageRequestActionViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Field names do not always match ids: contentActionButton is found by content_action_button,
    // tvMessageRequestInfo by tv_message_request_info and tvReject by tv_reject, so renaming an id
    // in the layout means changing the matching R.id constant here.
    missingId: {
      id = R.id.content_action_button;
      ConstraintLayout contentActionButton = rootView.findViewById(id);
      if (contentActionButton == null) {
        break missingId;
      }

      // The root cast runs between lookups and throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout contentMain = (ConstraintLayout) rootView;

      id = R.id.imgSubscribeArrow;
      ImageView imgSubscribeArrow = rootView.findViewById(id);
      if (imgSubscribeArrow == null) {
        break missingId;
      }

      id = R.id.tvAction;
      TextView tvAction = rootView.findViewById(id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_message_request_info;
      TextView tvMessageRequestInfo = rootView.findViewById(id);
      if (tvMessageRequestInfo == null) {
        break missingId;
      }

      id = R.id.tv_reject;
      TextView tvReject = rootView.findViewById(id);
      if (tvReject == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views.
      return new LayoutMessageRequestActionViewBinding((ConstraintLayout) rootView,
          contentActionButton, contentMain, imgSubscribeArrow, tvAction, tvMessageRequestInfo,
          tvReject);
    }
    // Example: if every view except tv_reject is found, id equals R.id.tv_reject and the message
    // ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
