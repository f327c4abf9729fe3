/*
 * Gives typed access to the views of the activity_chat_video_attachment_preview layout: a ChatBar,
 * an ExoPlayer PlayerView and an included toolbar that is wrapped in a ToolbarMediaBinding.
 * inflate creates the view tree and passes its root to bind. bind checks the three ids in turn and
 * builds the object only when all are found. The first id that is absent is named in a thrown
 * NullPointerException.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.ChatBar;

public final class ActivityChatVideoAttachmentPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChatBar chatBar;

  @NonNull
  public final PlayerView exoPlayerView;

  /**
   * A nested binding for the included toolbar layout rather than a single view, so its inner views
   * are reached through it.
   */
  @NonNull
  public final ToolbarMediaBinding toolbarInclude;

  /**
   * Private and reached only from bind, so every argument has already passed its null check.
   */
  private ActivityChatVideoAttachmentPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChatBar chatBar, @NonNull PlayerView exoPlayerView,
      @NonNull ToolbarMediaBinding toolbarInclude) {
    this.rootView = rootView;
    this.chatBar = chatBar;
    this.exoPlayerView = exoPlayerView;
    this.toolbarInclude = toolbarInclude;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatVideoAttachmentPreviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the returned root has no parent and no parent-based
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatVideoAttachmentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns this layout's root rather than parent, which is the view bind
    // must receive. When attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_chat_video_attachment_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatVideoAttachmentPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run in field order, so a layout missing both chatBar and exo_player_view is
      // reported as missing chatBar.
      id = R.id.chatBar;
      ChatBar chatBar = rootView.findViewById(id);
      if (chatBar == null) {
        break missingId;
      }

      id = R.id.exo_player_view;
      PlayerView exoPlayerView = rootView.findViewById(id);
      if (exoPlayerView == null) {
        break missingId;
      }

      id = R.id.toolbarInclude;
      View toolbarInclude = rootView.findViewById(id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // Runs only once the included view is known to exist, so ToolbarMediaBinding.bind is never
      // handed a null.
      ToolbarMediaBinding binding_toolbarInclude = ToolbarMediaBinding.bind(toolbarInclude);

      // The cast expects the layout's root to be a ConstraintLayout. A root of any other type
      // fails with ClassCastException here.
      return new ActivityChatVideoAttachmentPreviewBinding((ConstraintLayout) rootView, chatBar,
          exoPlayerView, binding_toolbarInclude);
    }
    // id still holds the lookup that failed; getResourceName converts it to the resource name
    // shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
