/*
 * Binds the row_loading_paging layout, which also has a single required Lottie animation view
 * under the id connectedAnimation. The flow matches RowLoadingBinding: inflate creates the tree
 * and calls bind, and bind either wraps the root or throws if the animation view is missing.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dranozo.skiller.R;

/**
 * Holds the same field as RowLoadingBinding but is tied to a different layout resource, so the two
 * types are not interchangeable.
 */
public final class RowLoadingPagingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView connectedAnimation;

  private RowLoadingPagingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView connectedAnimation) {
    this.rootView = rootView;
    this.connectedAnimation = connectedAnimation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLoadingPagingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLoadingPagingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the layout resource differs from RowLoadingBinding; the parent just supplies layout
    // params.
    View root = inflater.inflate(R.layout.row_loading_paging, parent, false);
    // Attaching requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLoadingPagingBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block means the connectedAnimation lookup returned null.
    missingId: {
      id = R.id.connectedAnimation;
      LottieAnimationView connectedAnimation = rootView.findViewById(id);
      if (connectedAnimation == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new RowLoadingPagingBinding((ConstraintLayout) rootView, connectedAnimation);
    }
    // The id left from the failed lookup is resolved to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
