/*
 * Gives typed access to the views of the activity_chat_media_view_image layout: a zoomable
 * PhotoView, a placeholder ImageView and an included toolbar that is wrapped in a
 * ToolbarMediaBinding. inflate builds the view tree and hands its root to bind. bind checks each
 * of the three ids in turn before it creates the object. A missing id ends in a
 * NullPointerException that names it, so a binding that exists always has every field set.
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

import com.github.chrisbanes.photoview.PhotoView;
import com.dranozo.skiller.R;

public final class ActivityChatMediaViewImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A PhotoView from the chrisbanes photoview library rather than a plain ImageView, so its
   * declared type in the layout must match for the assignment in bind to hold.
   */
  @NonNull
  public final PhotoView imgChatMedia;

  @NonNull
  public final ImageView imgPlaceHolder;

  @NonNull
  public final ToolbarMediaBinding toolbarInclude;

  /**
   * Private, so bind is the only way to create an instance, and bind has already checked every
   * reference passed in.
   */
  private ActivityChatMediaViewImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull PhotoView imgChatMedia, @NonNull ImageView imgPlaceHolder,
      @NonNull ToolbarMediaBinding toolbarInclude) {
    this.rootView = rootView;
    this.imgChatMedia = imgChatMedia;
    this.imgPlaceHolder = imgPlaceHolder;
    this.toolbarInclude = toolbarInclude;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attachment, so the root has no layout params from a parent until some
   * later code adds it to one.
   */
  @NonNull
  public static ActivityChatMediaViewImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatMediaViewImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout's own root as the return value. When attachToParent is true, parent
    // must be non-null, because it is dereferenced just below.
    View root = inflater.inflate(R.layout.activity_chat_media_view_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatMediaViewImageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run in field order, so if both img_chat_media and img_place_holder are missing,
      // img_chat_media is the one reported.
      id = R.id.img_chat_media;
      PhotoView imgChatMedia = rootView.findViewById(id);
      if (imgChatMedia == null) {
        break missingId;
      }

      id = R.id.img_place_holder;
      ImageView imgPlaceHolder = rootView.findViewById(id);
      if (imgPlaceHolder == null) {
        break missingId;
      }

      id = R.id.toolbarInclude;
      View toolbarInclude = rootView.findViewById(id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // The nested binding is created only after the include's view is known to exist, so bind
      // never passes it a null.
      ToolbarMediaBinding binding_toolbarInclude = ToolbarMediaBinding.bind(toolbarInclude);

      // The cast expects a ConstraintLayout root. Any other root type throws ClassCastException
      // here.
      return new ActivityChatMediaViewImageBinding((ConstraintLayout) rootView, imgChatMedia,
          imgPlaceHolder, binding_toolbarInclude);
    }
    // This is reached only through a break. getResourceName turns the failed id back into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
