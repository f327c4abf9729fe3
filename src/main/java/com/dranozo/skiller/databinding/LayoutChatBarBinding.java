/*
 * Wraps the views of layout_chat_bar in typed final fields. The two inflate overloads create the
 * view tree and pass it to bind, which can also be called alone on a tree inflated elsewhere. Bind
 * looks up each child by id and constructs the binding. The root must be a ConstraintLayout and is
 * exposed both through getRoot and as mainContent. Lookups stop at the first missing view, which
 * is reported by resource name in a NullPointerException.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;

/**
 * Holds only references to views owned by the inflated tree and keeps no other state, so it always
 * reflects what those views currently show.
 */
public final class LayoutChatBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etChatMessage;

  @NonNull
  public final FrameLayout frameSendAttachment;

  @NonNull
  public final FrameLayout frameSendChatMessage;

  @NonNull
  public final ImageView imgChatAttachment;

  @NonNull
  public final ImageView imgSendChatMessage;

  @NonNull
  public final LinearLayout layoutChatBar;

  @NonNull
  public final LinearLayout linearEditText;

  /**
   * Same object as rootView, kept under the root's own id.
   */
  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final ProgressBar progressSending;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvHint;

  private LayoutChatBarBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etChatMessage,
      @NonNull FrameLayout frameSendAttachment, @NonNull FrameLayout frameSendChatMessage,
      @NonNull ImageView imgChatAttachment, @NonNull ImageView imgSendChatMessage,
      @NonNull LinearLayout layoutChatBar, @NonNull LinearLayout linearEditText,
      @NonNull ConstraintLayout mainContent, @NonNull ProgressBar progressSending,
      @NonNull ScrollView scrollView, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.etChatMessage = etChatMessage;
    this.frameSendAttachment = frameSendAttachment;
    this.frameSendChatMessage = frameSendChatMessage;
    this.imgChatAttachment = imgChatAttachment;
    this.imgSendChatMessage = imgSendChatMessage;
    this.layoutChatBar = layoutChatBar;
    this.linearEditText = linearEditText;
    this.mainContent = mainContent;
    this.progressSending = progressSending;
    this.scrollView = scrollView;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatBarBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout params are dropped and the view is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent only for layout params and never attaches the view itself, so
    // attaching is left to the step below.
    View root = inflater.inflate(R.layout.layout_chat_bar, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatBarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // etChatMessage is checked first, so when several views are missing it is the one named in
      // the exception.
      id = R.id.etChatMessage;
      EditText etChatMessage = rootView.findViewById(id);
      if (etChatMessage == null) {
        break missingId;
      }

      id = R.id.frame_send_attachment;
      FrameLayout frameSendAttachment = rootView.findViewById(id);
      if (frameSendAttachment == null) {
        break missingId;
      }

      id = R.id.frame_send_chat_message;
      FrameLayout frameSendChatMessage = rootView.findViewById(id);
      if (frameSendChatMessage == null) {
        break missingId;
      }

      id = R.id.img_chat_attachment;
      ImageView imgChatAttachment = rootView.findViewById(id);
      if (imgChatAttachment == null) {
        break missingId;
      }

      id = R.id.imgSendChatMessage;
      ImageView imgSendChatMessage = rootView.findViewById(id);
      if (imgSendChatMessage == null) {
        break missingId;
      }

      id = R.id.layoutChatBar;
      LinearLayout layoutChatBar = rootView.findViewById(id);
      if (layoutChatBar == null) {
        break missingId;
      }

      id = R.id.linearEditText;
      LinearLayout linearEditText = rootView.findViewById(id);
      if (linearEditText == null) {
        break missingId;
      }

      // Taken from the root by cast with no null check, so it can never be the missing view. A
      // root that is not a ConstraintLayout throws ClassCastException here, after the seven
      // earlier lookups have run.
      ConstraintLayout mainContent = (ConstraintLayout) rootView;

      id = R.id.progressSending;
      ProgressBar progressSending = rootView.findViewById(id);
      if (progressSending == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The first argument and mainContent are the
      // same root object.
      return new LayoutChatBarBinding((ConstraintLayout) rootView, etChatMessage,
          frameSendAttachment, frameSendChatMessage, imgChatAttachment, imgSendChatMessage,
          layoutChatBar, linearEditText, mainContent, progressSending, scrollView, tvHint);
    }
    // id still holds the failed lookup's id. For example, if only the hint is absent, this
    // resolves R.id.tvHint to com.dranozo.skiller:id/tvHint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
