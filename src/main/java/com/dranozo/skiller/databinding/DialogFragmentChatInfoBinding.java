/*
 * Holds typed references to the views of dialog_fragment_chat_info: an exit image and three text
 * views for title, message and subscribe. inflate creates the layout and passes its root to bind.
 * bind requires all four views and throws a NullPointerException naming the first missing id.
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

/**
 * Binding for dialog_fragment_chat_info.
 */
public final class DialogFragmentChatInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgExit;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvSubscribe;

  @NonNull
  public final TextView tvTitle;

  private DialogFragmentChatInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgExit, @NonNull TextView tvMessage, @NonNull TextView tvSubscribe,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgExit = imgExit;
    this.tvMessage = tvMessage;
    this.tvSubscribe = tvSubscribe;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentChatInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentChatInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the dialog root; a parent only lends layout params.
    // attachToParent then adds it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_chat_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentChatInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order imgExit, tvMessage, tvSubscribe, tvTitle, each setting id first.
    // After a break, id names the first one absent.
    missingId: {
      id = R.id.imgExit;
      ImageView imgExit = rootView.findViewById(id);
      if (imgExit == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvSubscribe;
      TextView tvSubscribe = rootView.findViewById(id);
      if (tvSubscribe == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The root must be a ConstraintLayout or the
      // cast throws.
      return new DialogFragmentChatInfoBinding((ConstraintLayout) rootView, imgExit, tvMessage,
          tvSubscribe, tvTitle);
    }
    // Turns the int id into its readable package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
