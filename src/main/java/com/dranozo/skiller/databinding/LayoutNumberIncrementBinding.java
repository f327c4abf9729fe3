/*
 * Wraps a layout holding minus and plus image views, a text view and two Space views. inflate
 * loads the layout and calls bind, which finds each view by id in a fixed order and stores it in a
 * public final field. If any one is absent, bind throws a NullPointerException naming the first
 * missing id, so no binding is created with null views.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;

public final class LayoutNumberIncrementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgMinus;

  @NonNull
  public final ImageView imgPlus;

  /**
   * The Space views are required like every other view even though they draw nothing; removing
   * either one from the layout makes bind throw.
   */
  @NonNull
  public final Space spaceEnd;

  @NonNull
  public final Space spaceStart;

  @NonNull
  public final TextView tvText;

  private LayoutNumberIncrementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgMinus, @NonNull ImageView imgPlus, @NonNull Space spaceEnd,
      @NonNull Space spaceStart, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.imgMinus = imgMinus;
    this.imgPlus = imgPlus;
    this.spaceEnd = spaceEnd;
    this.spaceStart = spaceStart;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNumberIncrementBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing; placing getRoot is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNumberIncrementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forwarding the parent with false lets the inflater build the root's layout params without
    // attaching it.
    View root = inflater.inflate(R.layout.layout_number_increment, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNumberIncrementBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // imgMinus is checked first and tvText last, so when several views are missing the error names
    // the earliest one in this order.
    missingId: {
      id = R.id.imgMinus;
      ImageView imgMinus = rootView.findViewById(id);
      if (imgMinus == null) {
        break missingId;
      }

      id = R.id.imgPlus;
      ImageView imgPlus = rootView.findViewById(id);
      if (imgPlus == null) {
        break missingId;
      }

      id = R.id.spaceEnd;
      Space spaceEnd = rootView.findViewById(id);
      if (spaceEnd == null) {
        break missingId;
      }

      id = R.id.spaceStart;
      Space spaceStart = rootView.findViewById(id);
      if (spaceStart == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new LayoutNumberIncrementBinding((ConstraintLayout) rootView, imgMinus, imgPlus,
          spaceEnd, spaceStart, tvText);
    }
    // Example: with imgMinus and imgPlus found but spaceEnd missing, id is R.id.spaceEnd and its
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
