/*
 * Holds typed references to an audio bar layout: a ConstraintLayout root, an ExoPlayer
 * DefaultTimeBar, a play ImageView, a ProgressBar and a time TextView. inflate builds the tree
 * from R.layout.layout_audio_bar and passes the root to bind, which stores it both as rootView and
 * as audioBarContainer and resolves the other four views by ID.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.dranozo.skiller.R;

public final class LayoutAudioBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind takes it from the root by a cast, not by ID.
   */
  @NonNull
  public final ConstraintLayout audioBarContainer;

  @NonNull
  public final DefaultTimeBar audioTimeBar;

  @NonNull
  public final ImageView imgPlay;

  /**
   * Filled from the ID progress_bar, so renaming the ID in the layout means changing the lookup in
   * bind.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvTimeIndication;

  private LayoutAudioBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout audioBarContainer, @NonNull DefaultTimeBar audioTimeBar,
      @NonNull ImageView imgPlay, @NonNull ProgressBar progressBar,
      @NonNull TextView tvTimeIndication) {
    this.rootView = rootView;
    this.audioBarContainer = audioBarContainer;
    this.audioTimeBar = audioTimeBar;
    this.imgPlay = imgPlay;
    this.progressBar = progressBar;
    this.tvTimeIndication = tvTimeIndication;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAudioBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is attached only by addView, so a true attachToParent needs a non-null parent.
   */
  @NonNull
  public static LayoutAudioBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_audio_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast comes before any lookup, so a root that is not a ConstraintLayout throws
   * ClassCastException first.
   */
  @NonNull
  public static LayoutAudioBarBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    ConstraintLayout audioBarContainer = (ConstraintLayout) rootView;

    int id;
    // A missing view breaks here to the throw with id naming it. Example: if imgPlay is absent,
    // audioTimeBar has resolved and the message names R.id.imgPlay.
    missingId: {
      id = R.id.audioTimeBar;
      DefaultTimeBar audioTimeBar = rootView.findViewById(id);
      if (audioTimeBar == null) {
        break missingId;
      }

      id = R.id.imgPlay;
      ImageView imgPlay = rootView.findViewById(id);
      if (imgPlay == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvTimeIndication;
      TextView tvTimeIndication = rootView.findViewById(id);
      if (tvTimeIndication == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as audioBarContainer.
      return new LayoutAudioBarBinding((ConstraintLayout) rootView, audioBarContainer,
          audioTimeBar, imgPlay, progressBar, tvTimeIndication);
    }
    // Turns the failing ID into its package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
