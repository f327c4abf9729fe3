/*
 * Holds typed references to the views of the dialog_simple_success_lottie layout: an animation, a
 * back image and a success text, under a ConstraintLayout root. inflate builds the tree and calls
 * bind. bind finds the three views in order and returns the binding, or throws with the name of
 * the first absent one. getRoot returns the root bind received.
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
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dranozo.skiller.R;

public final class DialogSimpleSuccessLottieBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView connectedAnimation;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final TextView tvSuccess;

  /**
   * This is reached only through bind, with all three views found.
   */
  private DialogSimpleSuccessLottieBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView connectedAnimation, @NonNull ImageView imgBack,
      @NonNull TextView tvSuccess) {
    this.rootView = rootView;
    this.connectedAnimation = connectedAnimation;
    this.imgBack = imgBack;
    this.tvSuccess = tvSuccess;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSimpleSuccessLottieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSimpleSuccessLottieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. The parent is used only for the root's layout params before
    // the optional addView.
    View root = inflater.inflate(R.layout.dialog_simple_success_lottie, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSimpleSuccessLottieBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run animation, back image, then text. If all three are missing, only
      // connectedAnimation is reported.
      id = R.id.connectedAnimation;
      LottieAnimationView connectedAnimation = rootView.findViewById(id);
      if (connectedAnimation == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.tvSuccess;
      // The found view is cast to TextView on assignment, so a view with this id of another class
      // throws ClassCastException.
      TextView tvSuccess = rootView.findViewById(id);
      if (tvSuccess == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three lookups pass.
      return new DialogSimpleSuccessLottieBinding((ConstraintLayout) rootView, connectedAnimation,
          imgBack, tvSuccess);
    }
    // id still holds the id of the lookup that returned null. For example, if only tvSuccess is
    // absent, the message names tvSuccess.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
