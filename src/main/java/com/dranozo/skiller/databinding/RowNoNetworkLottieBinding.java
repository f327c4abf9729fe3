/*
 * Collects the LottieAnimationView and the two TextViews of the row_no_network_lottie layout, with
 * its ConstraintLayout root, into one object. inflate inflates the layout, adds it to parent only
 * on request, and hands the root to bind. bind finds connectedAnimation, tvNoData and tvTryAgain
 * in that order. It returns a binding only when all three exist, and otherwise throws naming the
 * first one missing.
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

public final class RowNoNetworkLottieBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView connectedAnimation;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final TextView tvTryAgain;

  /**
   * Private, so every binding has passed the null checks in bind.
   */
  private RowNoNetworkLottieBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView connectedAnimation, @NonNull TextView tvNoData,
      @NonNull TextView tvTryAgain) {
    this.rootView = rootView;
    this.connectedAnimation = connectedAnimation;
    this.tvNoData = tvNoData;
    this.tvTryAgain = tvTryAgain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowNoNetworkLottieBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full form with a null parent and attachToParent false, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowNoNetworkLottieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attaching is done below with addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.row_no_network_lottie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowNoNetworkLottieBinding bind(@NonNull View rootView) {
    // Tracks the id of the first missing view for the error message.
    int id;
    // For example, if connectedAnimation and tvNoData resolve but tvTryAgain does not, the third
    // check breaks out with id equal to R.id.tvTryAgain.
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

      id = R.id.tvTryAgain;
      TextView tvTryAgain = rootView.findViewById(id);
      if (tvTryAgain == null) {
        break missingId;
      }

      // The cast assumes the root of the tree is a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new RowNoNetworkLottieBinding((ConstraintLayout) rootView, connectedAnimation,
          tvNoData, tvTryAgain);
    }
    // Only runs after a break, so id always names a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
