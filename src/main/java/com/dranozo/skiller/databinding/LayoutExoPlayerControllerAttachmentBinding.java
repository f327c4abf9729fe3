/*
 * Binds layout_exo_player_controller_attachment, exposing its ConstraintLayout root and three
 * children. Their ids exo_play, exo_pause and exo_progress are the names ExoPlayer's control view
 * uses for play, pause and the time bar. inflate creates the tree and calls bind, which resolves
 * the three ids in order. If any one is missing, bind throws a NullPointerException naming the
 * first missing id.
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

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.dranozo.skiller.R;

/**
 * Shaped like LayoutExoPlayerControllerBinding but tied to a different layout resource, so each
 * binding wraps its own separately inflated tree.
 */
public final class LayoutExoPlayerControllerAttachmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView exoPause;

  @NonNull
  public final ImageView exoPlay;

  /**
   * DefaultTimeBar is ExoPlayer's seek bar view. Bind requires the view under exo_progress to be
   * of this class, otherwise the implicit cast throws ClassCastException.
   */
  @NonNull
  public final DefaultTimeBar exoProgress;

  private LayoutExoPlayerControllerAttachmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView exoPause, @NonNull ImageView exoPlay,
      @NonNull DefaultTimeBar exoProgress) {
    this.rootView = rootView;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoProgress = exoProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExoPlayerControllerAttachmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent leaves the root without XML layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExoPlayerControllerAttachmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached in every case, and the parent serves only to build layout params.
    View root = inflater.inflate(R.layout.layout_exo_player_controller_attachment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExoPlayerControllerAttachmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // exo_pause is checked first, so a layout missing all three controls reports exo_pause.
      id = R.id.exo_pause;
      ImageView exoPause = rootView.findViewById(id);
      if (exoPause == null) {
        break missingId;
      }

      id = R.id.exo_play;
      ImageView exoPlay = rootView.findViewById(id);
      if (exoPlay == null) {
        break missingId;
      }

      id = R.id.exo_progress;
      DefaultTimeBar exoProgress = rootView.findViewById(id);
      if (exoProgress == null) {
        break missingId;
      }

      // The root is cast only here, after all three lookups succeed, so a root of the wrong type
      // throws ClassCastException only once the children have been found.
      return new LayoutExoPlayerControllerAttachmentBinding((ConstraintLayout) rootView, exoPause,
          exoPlay, exoProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
