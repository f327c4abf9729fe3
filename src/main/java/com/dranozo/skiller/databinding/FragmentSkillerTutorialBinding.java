/*
 * Holds typed references to the tutorial layout's views: a ConstraintLayout root, two guidelines,
 * an image, a subtitle and a TextWithDot title. inflate builds the tree from
 * R.layout.fragment_skiller_tutorial and passes the root to bind. bind resolves five children by
 * ID and stores the root both as rootView and as container.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.TextWithDot;

public final class FragmentSkillerTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, filled in bind by casting the root, not by an ID lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imgMainImage;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextWithDot tvTitle;

  /**
   * Private: bind is the only caller and has already checked each child for null.
   */
  private FragmentSkillerTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ImageView imgMainImage,
      @NonNull TextView tvSubTitle, @NonNull TextWithDot tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imgMainImage = imgMainImage;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root detached, with no parent LayoutParams; the caller must add getRoot() itself.
   */
  @NonNull
  public static FragmentSkillerTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * addView, not the inflater, attaches the root, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static FragmentSkillerTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_skiller_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast before any lookup, so a root that is not a ConstraintLayout throws
   * ClassCastException before any missing child can be reported.
   */
  @NonNull
  public static FragmentSkillerTutorialBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id;
    // A null lookup breaks to the throw below with id still naming that view. Example: if
    // tvSubTitle is absent, the guidelines and imgMainImage resolve first and the message names
    // R.id.tvSubTitle.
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

      id = R.id.imgMainImage;
      ImageView imgMainImage = rootView.findViewById(id);
      if (imgMainImage == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextWithDot tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as container.
      return new FragmentSkillerTutorialBinding((ConstraintLayout) rootView, container,
          guidelineEnd, guidelineStart, imgMainImage, tvSubTitle, tvTitle);
    }
    // Converts the failing ID to its package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
