/*
 * Holds typed references to the views of the dialog_wallet_deposit_success_lottie layout: an
 * animation, a back image and a success text under a ConstraintLayout root. These are the same
 * field names and types as DialogSimpleSuccessLottieBinding, but bound to a different layout.
 * inflate builds the tree and calls bind, which either returns a fully bound instance or throws
 * with the name of the first view it cannot find.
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

public final class DialogWalletDepositSuccessLottieBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView connectedAnimation;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final TextView tvSuccess;

  /**
   * Only bind calls this, once every lookup has returned a view.
   */
  private DialogWalletDepositSuccessLottieBinding(@NonNull ConstraintLayout rootView,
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
  public static DialogWalletDepositSuccessLottieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWalletDepositSuccessLottieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. Passing the parent only lets the root receive layout params for
    // it.
    View root = inflater.inflate(R.layout.dialog_wallet_deposit_success_lottie, parent, false);
    // Here parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWalletDepositSuccessLottieBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      // The lookup order fixes which view is reported when several are missing:
      // connectedAnimation, then imgBack, then tvSuccess.
      id = R.id.connectedAnimation;
      LottieAnimationView connectedAnimation = rootView.findViewById(id);
      if (connectedAnimation == null) {
        break missingId;
      }

      id = R.id.imgBack;
      // A view with this id that is not an ImageView throws ClassCastException on assignment
      // instead of reaching the missing-view path.
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.tvSuccess;
      TextView tvSuccess = rootView.findViewById(id);
      if (tvSuccess == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, after all three lookups, so a root of another
      // type fails at this point.
      return new DialogWalletDepositSuccessLottieBinding((ConstraintLayout) rootView,
          connectedAnimation, imgBack, tvSuccess);
    }
    // If connectedAnimation is found but imgBack is not, id holds R.id.imgBack, and its resource
    // name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
