/*
 * Wraps a row of five star image views. inflate loads the rating bar layout and hands its root to
 * bind, which looks up imgStart1 through imgStart5 by id in that order and stores them in public
 * final fields. An instance exists only once all five are found; otherwise bind throws a
 * NullPointerException naming the first missing id.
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

public final class LayoutHorizontalRatingBarBinding implements ViewBinding {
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

  private LayoutHorizontalRatingBarBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutHorizontalRatingBarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached; the caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHorizontalRatingBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the view is added after inflation, and only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_horizontal_rating_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHorizontalRatingBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Checks stop at the first null, so if imgStart3 is missing, the lookups for imgStart4 and
    // imgStart5 never run and the error names imgStart3.
    missingId: {
      id = R.id.imgStart1;
      ImageView imgStart1 = rootView.findViewById(id);
      if (imgStart1 == null) {
        break missingId;
      }

      id = R.id.imgStart2;
      ImageView imgStart2 = rootView.findViewById(id);
      if (imgStart2 == null) {
        break missingId;
      }

      id = R.id.imgStart3;
      ImageView imgStart3 = rootView.findViewById(id);
      if (imgStart3 == null) {
        break missingId;
      }

      id = R.id.imgStart4;
      ImageView imgStart4 = rootView.findViewById(id);
      if (imgStart4 == null) {
        break missingId;
      }

      id = R.id.imgStart5;
      ImageView imgStart5 = rootView.findViewById(id);
      if (imgStart5 == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new LayoutHorizontalRatingBarBinding((ConstraintLayout) rootView, imgStart1, imgStart2,
          imgStart3, imgStart4, imgStart5);
    }
    // getResourceName turns the int id back into its name for the message; it throws
    // Resources.NotFoundException instead if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
