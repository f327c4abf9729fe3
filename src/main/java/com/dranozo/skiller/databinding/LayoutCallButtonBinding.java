/*
 * Holds typed references to the call-button layout: a CircleImageView, an icon ImageView and a
 * name TextView under a ConstraintLayout root, also exposed as mainLayout. inflate builds the tree
 * from R.layout.layout_call_button and delegates to bind. bind resolves the three children by ID
 * and fails on the first one missing.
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

import com.dranozo.skiller.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class LayoutCallButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView imgButton;

  @NonNull
  public final ImageView imgIcon;

  /**
   * Same object as rootView, taken from the root by a cast inside bind.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView tvButtonName;

  private LayoutCallButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView imgButton, @NonNull ImageView imgIcon,
      @NonNull ConstraintLayout mainLayout, @NonNull TextView tvButtonName) {
    this.rootView = rootView;
    this.imgButton = imgButton;
    this.imgIcon = imgIcon;
    this.mainLayout = mainLayout;
    this.tvButtonName = tvButtonName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCallButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * addView, not the inflater, attaches the root, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static LayoutCallButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_call_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCallButtonBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    // A failed lookup skips the return and reaches the throw with id on that view. Example: if
    // imgIcon is absent, only imgButton has resolved and the message names R.id.imgIcon.
    missingId: {
      id = R.id.imgButton;
      CircleImageView imgButton = rootView.findViewById(id);
      if (imgButton == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = rootView.findViewById(id);
      if (imgIcon == null) {
        break missingId;
      }

      // The cast runs only after both image lookups succeed. A missing image is reported as a
      // NullPointerException; otherwise a root that is not a ConstraintLayout throws
      // ClassCastException here, before tvButtonName is checked.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.tvButtonName;
      TextView tvButtonName = rootView.findViewById(id);
      if (tvButtonName == null) {
        break missingId;
      }

      return new LayoutCallButtonBinding((ConstraintLayout) rootView, imgButton, imgIcon,
          mainLayout, tvButtonName);
    }
    // getResourceName gives the readable package:id/entry form of the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
