/*
 * Gives typed access to the views of the activity_chat_media_view_video layout: an ExoPlayer
 * PlayerView, a Lottie loading animation and an included toolbar that is wrapped in a
 * ToolbarMediaBinding. A caller inflates through inflate or passes an existing root to bind. bind
 * resolves the three ids in order and builds the object only if all are present. Otherwise it
 * throws, naming the first id that is missing.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.dranozo.skiller.R;

public final class ActivityChatMediaViewVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The ExoPlayer UI view. Binding only holds the reference; attaching a player to it is left to
   * whoever uses this binding.
   */
  @NonNull
  public final PlayerView exoPlayerView;

  /**
   * A LottieAnimationView for the loading state. It is found by id like the other views, so the
   * layout must declare that type for the assignment in bind to hold.
   */
  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final ToolbarMediaBinding toolbarInclude;

  /**
   * Private and unchecked. Its arguments come only from bind, after each has been tested for null.
   */
  private ActivityChatMediaViewVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull PlayerView exoPlayerView, @NonNull LottieAnimationView loadingAnimation,
      @NonNull ToolbarMediaBinding toolbarInclude) {
    this.rootView = rootView;
    this.exoPlayerView = exoPlayerView;
    this.loadingAnimation = loadingAnimation;
    this.toolbarInclude = toolbarInclude;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatMediaViewVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatMediaViewVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the root of activity_chat_media_view_video itself;
    // with true it would return parent. Attachment is done separately below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_chat_media_view_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatMediaViewVideoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // exo_player_view is checked first, so a layout missing both it and loadingAnimation is
      // reported as missing exo_player_view.
      id = R.id.exo_player_view;
      PlayerView exoPlayerView = rootView.findViewById(id);
      if (exoPlayerView == null) {
        break missingId;
      }

      id = R.id.loadingAnimation;
      LottieAnimationView loadingAnimation = rootView.findViewById(id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.toolbarInclude;
      View toolbarInclude = rootView.findViewById(id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // Wraps the included view in its own binding, so the toolbar's inner views are reached
      // through toolbarInclude rather than through fields of this class.
      ToolbarMediaBinding binding_toolbarInclude = ToolbarMediaBinding.bind(toolbarInclude);

      // The cast expects the layout's root to be a ConstraintLayout. Any other type fails with
      // ClassCastException here.
      return new ActivityChatMediaViewVideoBinding((ConstraintLayout) rootView, exoPlayerView,
          loadingAnimation, binding_toolbarInclude);
    }
    // Turns the failed id into its resource name so the thrown message names the view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
