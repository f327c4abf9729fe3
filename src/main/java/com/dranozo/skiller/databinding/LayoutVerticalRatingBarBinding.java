/*
 * Binds the layout_vertical_rating_bar layout, a ConstraintLayout root with five ImageViews named
 * imgStart1 to imgStart5. The inflate methods inflate the layout and pass the root to bind, and
 * bind finds the five images by id in numeric order. If one is absent, bind throws a
 * NullPointerException naming it and skips the remaining lookups, so a returned binding always
 * holds all five images.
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

/**
 * Binding class for layout: layout_vertical_rating_bar.xml
 */
public final class LayoutVerticalRatingBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgStart1;

  @NonNull
  public final ImageView imgStart2;

  @NonNull
  public final ImageView imgStart3;

  @NonNull
  public final ImageView imgStart4;

  @NonNull
  public final ImageView imgStart5;

  /**
   * The constructor is private, so instances exist only after bind has found all five images. The
   * fields are final, so they always point at those same views.
   */
  private LayoutVerticalRatingBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgStart1, @NonNull ImageView imgStart2, @NonNull ImageView imgStart3,
      @NonNull ImageView imgStart4, @NonNull ImageView imgStart5) {
    this.rootView = rootView;
    this.imgStart1 = imgStart1;
    this.imgStart2 = imgStart2;
    this.imgStart3 = imgStart3;
    this.imgStart4 = imgStart4;
    this.imgStart5 = imgStart5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVerticalRatingBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVerticalRatingBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so a non-null parent only supplies layout parameters. The addView below
    // does the attaching, and only when the flag is true; with a null parent it throws.
    View root = inflater.inflate(R.layout.layout_vertical_rating_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVerticalRatingBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The images are checked from 1 to 5. For example, if imgStart3 is missing, imgStart1 and
    // imgStart2 are found, the block is left at imgStart3, and imgStart4 and imgStart5 are never
    // searched.
    missingId: {
      id = R.id.imgStart1;
      ImageView imgStart1 = (ImageView) rootView.findViewById(id);
      if (imgStart1 == null) {
        break missingId;
      }

      id = R.id.imgStart2;
      ImageView imgStart2 = (ImageView) rootView.findViewById(id);
      if (imgStart2 == null) {
        break missingId;
      }

      id = R.id.imgStart3;
      ImageView imgStart3 = (ImageView) rootView.findViewById(id);
      if (imgStart3 == null) {
        break missingId;
      }

      id = R.id.imgStart4;
      ImageView imgStart4 = (ImageView) rootView.findViewById(id);
      if (imgStart4 == null) {
        break missingId;
      }

      id = R.id.imgStart5;
      ImageView imgStart5 = (ImageView) rootView.findViewById(id);
      if (imgStart5 == null) {
        break missingId;
      }

      // The root is cast only after all five lookups pass. A root that is not a ConstraintLayout
      // throws a ClassCastException here instead of the missing-view error.
      return new LayoutVerticalRatingBarBinding((ConstraintLayout) rootView, imgStart1, imgStart2,
          imgStart3, imgStart4, imgStart5);
    }
    // id still names the image whose lookup returned null. getResourceName converts it so the
    // message shows the resource name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
