/*
 * Gives typed access to the LottieAnimationView and the TextView inside the row_no_data_lottie
 * layout, along with its ConstraintLayout root. Instances come from inflate, which inflates the
 * layout and delegates to bind, or from bind called directly on an existing tree. bind checks both
 * views before building the binding and throws if either one is absent.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dranozo.skiller.R;

public final class RowNoDataLottieBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView connectedAnimation;

  @NonNull
  public final TextView tvNoData;

  /**
   * Only bind calls this, so both children are known to be non-null here.
   */
  private RowNoDataLottieBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView connectedAnimation, @NonNull TextView tvNoData) {
    this.rootView = rootView;
    this.connectedAnimation = connectedAnimation;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowNoDataLottieBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowNoDataLottieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.row_no_data_lottie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowNoDataLottieBinding bind(@NonNull View rootView) {
    // Tracks the id of the first missing view for the error message.
    int id;
    // If connectedAnimation is not found, the tvNoData lookup is skipped and id still holds
    // R.id.connectedAnimation, so the message names that view.
    missingId: {
      id = R.id.connectedAnimation;
      LottieAnimationView connectedAnimation = rootView.findViewById(id);
      if (connectedAnimation == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      TextView tvNoData = rootView.findViewById(id);
      if (tvNoData == null) {
        break missingId;
      }

      // rootView itself must be a ConstraintLayout, or this cast throws ClassCastException.
      return new RowNoDataLottieBinding((ConstraintLayout) rootView, connectedAnimation, tvNoData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
