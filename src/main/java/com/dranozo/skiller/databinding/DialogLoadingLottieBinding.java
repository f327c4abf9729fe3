/*
 * Holds a typed reference to the one LottieAnimationView of the dialog_loading_lottie layout,
 * under a ConstraintLayout root. inflate builds the tree and calls bind. bind either returns the
 * binding or throws with the name of the animation view when it is absent.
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

public final class DialogLoadingLottieBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView connectedAnimation;

  /**
   * bind calls this only after connectedAnimation has been found.
   */
  private DialogLoadingLottieBinding(@NonNull ConstraintLayout rootView,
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
  public static DialogLoadingLottieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingLottieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater. The parent, if any, only supplies its layout
    // params.
    View root = inflater.inflate(R.layout.dialog_loading_lottie, parent, false);
    // The parent must be non-null when this flag is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingLottieBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      // With a single lookup, a failure always reports connectedAnimation.
      id = R.id.connectedAnimation;
      LottieAnimationView connectedAnimation = rootView.findViewById(id);
      if (connectedAnimation == null) {
        break missingId;
      }

      // The root is cast here, so a layout whose root is not a ConstraintLayout throws
      // ClassCastException.
      return new DialogLoadingLottieBinding((ConstraintLayout) rootView, connectedAnimation);
    }
    // This is reached only when connectedAnimation was null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
