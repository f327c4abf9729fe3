/*
 * Holds direct references to the views of the cover-video layout so callers can reach them without
 * their own lookups. A caller either calls inflate, which builds the view tree from the layout
 * resource and passes its root to bind, or calls bind on a tree it already has. bind looks up
 * eight views by ID in a fixed order and returns a filled instance only if all eight are found;
 * otherwise it throws an exception naming the first ID that was missing.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.TextWithSubtitle;

public final class FragmentBecomeSkillerCoverVideoBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as ConstraintLayout because bind casts
   * the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView imgAddCover;

  @NonNull
  public final ImageView imgCoverVideo;

  @NonNull
  public final ImageView imgEdit;

  @NonNull
  public final ConstraintLayout layoutCover;

  @NonNull
  public final TextWithSubtitle txtTitle;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private FragmentBecomeSkillerCoverVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull ImageView imgAddCover,
      @NonNull ImageView imgCoverVideo, @NonNull ImageView imgEdit,
      @NonNull ConstraintLayout layoutCover, @NonNull TextWithSubtitle txtTitle) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.imgAddCover = imgAddCover;
    this.imgCoverVideo = imgCoverVideo;
    this.imgEdit = imgEdit;
    this.layoutCover = layoutCover;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBecomeSkillerCoverVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBecomeSkillerCoverVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; a given parent only shapes the root's layout
    // params, and attaching is done below.
    View root = inflater.inflate(R.layout.fragment_become_skiller_cover_video, parent, false);
    // When attachToParent is true, parent must not be null, or addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBecomeSkillerCoverVideoBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress so that, after a break, the message can name the view
    // that was missing.
    int id;
    // Any failed lookup breaks out of this block, skipping the return and falling through to the
    // throw.
    missingId: {
      id = R.id.guidelineEnd;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guidelineTop;
      Guideline guidelineTop = rootView.findViewById(id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.imgAddCover;
      ImageView imgAddCover = rootView.findViewById(id);
      if (imgAddCover == null) {
        break missingId;
      }

      id = R.id.imgCoverVideo;
      ImageView imgCoverVideo = rootView.findViewById(id);
      if (imgCoverVideo == null) {
        break missingId;
      }

      id = R.id.imgEdit;
      ImageView imgEdit = rootView.findViewById(id);
      if (imgEdit == null) {
        break missingId;
      }

      id = R.id.layoutCover;
      ConstraintLayout layoutCover = rootView.findViewById(id);
      if (layoutCover == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextWithSubtitle txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new FragmentBecomeSkillerCoverVideoBinding((ConstraintLayout) rootView, guidelineEnd,
          guidelineStart, guidelineTop, imgAddCover, imgCoverVideo, imgEdit, layoutCover, txtTitle);
    }
    // If imgEdit is absent, id still holds R.id.imgEdit here, and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
