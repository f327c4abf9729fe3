/*
 * Wraps a profile layout whose root is a ConstraintLayout and keeps direct references to its
 * circular profile image and two text views, so callers need no lookups of their own. Both inflate
 * overloads build the view tree and hand its root to bind. bind finds each child by id and calls
 * the private constructor only after every lookup succeeds. bind can also be called alone on a
 * tree inflated elsewhere.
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

import com.dranozo.skiller.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class LayoutProfileViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView imgProfile;

  @NonNull
  public final TextView tvInnerUserName;

  @NonNull
  public final TextView tvUserFullName;

  private LayoutProfileViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView imgProfile, @NonNull TextView tvInnerUserName,
      @NonNull TextView tvUserFullName) {
    this.rootView = rootView;
    this.imgProfile = imgProfile;
    this.tvInnerUserName = tvInnerUserName;
    this.tvUserFullName = tvUserFullName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProfileViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProfileViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are resolved against it, and attaching
    // is left to the next step. When attachToParent is true, the parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_profile_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProfileViewBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.imgProfile;
      CircleImageView imgProfile = rootView.findViewById(id);
      if (imgProfile == null) {
        break missingId;
      }

      id = R.id.tvInnerUserName;
      TextView tvInnerUserName = rootView.findViewById(id);
      if (tvInnerUserName == null) {
        break missingId;
      }

      id = R.id.tvUserFullName;
      TextView tvUserFullName = rootView.findViewById(id);
      if (tvUserFullName == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded. A root that is not a ConstraintLayout
      // raises ClassCastException here rather than the missing-view error.
      return new LayoutProfileViewBinding((ConstraintLayout) rootView, imgProfile, tvInnerUserName,
          tvUserFullName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
