/*
 * Binds layout_exo_player_controller, giving typed access to its ConstraintLayout root and to the
 * views with ids exo_pause, exo_play and exo_progress. inflate builds the tree, optionally adds it
 * to a parent and calls bind. Bind looks up the three ids in that order and constructs the binding
 * only if all are present. Otherwise it throws a NullPointerException naming the first missing id.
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
 * Uses the same three ids as LayoutExoPlayerControllerAttachmentBinding, but inflates a different
 * resource, so the two never share views.
 */
public final class LayoutExoPlayerControllerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView exoPause;

  @NonNull
  public final ImageView exoPlay;

  /**
   * Must be a DefaultTimeBar, ExoPlayer's seek bar view, or the lookup's implicit cast throws
   * ClassCastException.
   */
  @NonNull
  public final DefaultTimeBar exoProgress;

  private LayoutExoPlayerControllerBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutExoPlayerControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's XML layout params are dropped and the view stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExoPlayerControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.layout_exo_player_controller, parent, false);
    if (attachToParent) {
      // parent.addView is called directly, so a true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    // Bind runs after the add, so a missing child throws with the root already attached.
    return bind(root);
  }

  @NonNull
  public static LayoutExoPlayerControllerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // First of three lookups, so exo_pause is reported whenever it is missing, regardless of the
      // others.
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

      // The root is cast to ConstraintLayout only after all three children are found, and a root
      // of another type throws ClassCastException here.
      return new LayoutExoPlayerControllerBinding((ConstraintLayout) rootView, exoPause, exoPlay,
          exoProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
