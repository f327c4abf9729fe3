/*
 * Binds the row_pager_indicator layout, whose root is a LinearLayout rather than a
 * ConstraintLayout, to its ImageView and its Space. inflate inflates the layout, adds it to parent
 * only when attachToParent is true, and passes the root to bind. bind checks imgIndicator and then
 * space, and returns the binding only if both are found. Otherwise it throws naming the first
 * missing id.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;

public final class RowPagerIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgIndicator;

  @NonNull
  public final Space space;

  /**
   * Private, so construction goes through bind and its null checks.
   */
  private RowPagerIndicatorBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgIndicator,
      @NonNull Space space) {
    this.rootView = rootView;
    this.imgIndicator = imgIndicator;
    this.space = space;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The root is typed as LinearLayout, matching the cast in bind.
    return rootView;
  }

  @NonNull
  public static RowPagerIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPagerIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters during inflation. When attachToParent is true, parent
    // must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.row_pager_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPagerIndicatorBinding bind(@NonNull View rootView) {
    // Tracks the id of the first missing view for the error message.
    int id;
    // If imgIndicator is missing, the space lookup never runs and the message names imgIndicator.
    missingId: {
      id = R.id.imgIndicator;
      ImageView imgIndicator = rootView.findViewById(id);
      if (imgIndicator == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      // Unlike the other row bindings, this cast requires a LinearLayout root; a ConstraintLayout
      // root would throw ClassCastException.
      return new RowPagerIndicatorBinding((LinearLayout) rootView, imgIndicator, space);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
