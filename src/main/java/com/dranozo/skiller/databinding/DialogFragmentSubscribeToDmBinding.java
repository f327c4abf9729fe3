/*
 * Holds typed references to the views of the dialog_fragment_subscribe_to_dm layout: a back image
 * and a SubscribeToDmView under a ConstraintLayout root. inflate creates the tree and hands it to
 * bind. bind finds both views and either builds the binding or throws with the name of the one
 * that is absent.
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
import com.dranozo.skiller.customViews.SubscribeToDmView;

public final class DialogFragmentSubscribeToDmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final SubscribeToDmView subscribeToDmView;

  /**
   * This is reached only from bind, with both views already found.
   */
  private DialogFragmentSubscribeToDmBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgBack, @NonNull SubscribeToDmView subscribeToDmView) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.subscribeToDmView = subscribeToDmView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentSubscribeToDmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentSubscribeToDmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. The parent only shapes the root's layout params
    // until the optional addView.
    View root = inflater.inflate(R.layout.dialog_fragment_subscribe_to_dm, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentSubscribeToDmBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.imgBack;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      // This lookup runs only after imgBack is found, so if both views are missing only imgBack is
      // reported. A view with this id that is not a SubscribeToDmView throws ClassCastException on
      // assignment.
      id = R.id.subscribeToDmView;
      SubscribeToDmView subscribeToDmView = rootView.findViewById(id);
      if (subscribeToDmView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout after both lookups, so a root of the wrong type fails
      // here.
      return new DialogFragmentSubscribeToDmBinding((ConstraintLayout) rootView, imgBack,
          subscribeToDmView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
