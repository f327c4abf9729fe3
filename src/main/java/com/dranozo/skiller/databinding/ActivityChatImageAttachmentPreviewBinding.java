/*
 * Gives typed access to the views of the activity_chat_image_attachment_preview layout: a ChatBar,
 * an ImageView and an included toolbar that is wrapped in its own ToolbarMediaBinding. Both
 * inflate methods end in bind. bind finds the three ids in order and throws, naming the first id
 * that is absent. The nested binding is built only after the view of the include has been found.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.ChatBar;

public final class ActivityChatImageAttachmentPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChatBar chatBar;

  @NonNull
  public final ImageView imgPreview;

  /**
   * Unlike the other fields, this holds a binding rather than a view. The toolbar's root is
   * reached through its getRoot, and its inner views through its own fields.
   */
  @NonNull
  public final ToolbarMediaBinding toolbarInclude;

  /**
   * Reached only from bind, after all three lookups have succeeded, so every field is non-null.
   */
  private ActivityChatImageAttachmentPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChatBar chatBar, @NonNull ImageView imgPreview,
      @NonNull ToolbarMediaBinding toolbarInclude) {
    this.rootView = rootView;
    this.chatBar = chatBar;
    this.imgPreview = imgPreview;
    this.toolbarInclude = toolbarInclude;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatImageAttachmentPreviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatImageAttachmentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout's root itself, which is the view bind expects.
    // Attaching is left to the next step, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.activity_chat_image_attachment_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatImageAttachmentPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.chatBar;
      ChatBar chatBar = rootView.findViewById(id);
      if (chatBar == null) {
        break missingId;
      }

      id = R.id.img_preview;
      ImageView imgPreview = rootView.findViewById(id);
      if (imgPreview == null) {
        break missingId;
      }

      id = R.id.toolbarInclude;
      // Only the id of the include is checked here, so it is fetched as a plain View.
      // ToolbarMediaBinding.bind then handles the views inside it.
      View toolbarInclude = rootView.findViewById(id);
      if (toolbarInclude == null) {
        break missingId;
      }
      ToolbarMediaBinding binding_toolbarInclude = ToolbarMediaBinding.bind(toolbarInclude);

      // The cast expects the layout's root to be a ConstraintLayout. A root of any other type
      // fails with ClassCastException here.
      return new ActivityChatImageAttachmentPreviewBinding((ConstraintLayout) rootView, chatBar,
          imgPreview, binding_toolbarInclude);
    }
    // id still holds whichever of chatBar, img_preview or toolbarInclude was not found, and the
    // exception message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
