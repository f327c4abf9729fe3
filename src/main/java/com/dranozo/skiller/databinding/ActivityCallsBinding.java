/*
 * Binds the activity_calls layout: a ConstraintLayout root with a FrameLayout body and two
 * guidelines. inflate builds the tree and passes its root to bind. bind looks up the three
 * children in order and builds the binding, or throws naming the first id it could not find.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;

public final class ActivityCallsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameBody;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  private ActivityCallsBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frameBody,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart) {
    this.rootView = rootView;
    this.frameBody = frameBody;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCallsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCallsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is always the layout root that bind expects; a given
    // parent only supplies LayoutParams, and attaching happens just after.
    View root = inflater.inflate(R.layout.activity_calls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCallsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      // frameBody is looked up first, so it is the one named when it and a guideline are both
      // missing.
      id = R.id.frameBody;
      FrameLayout frameBody = (FrameLayout) rootView.findViewById(id);
      if (frameBody == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      Guideline guidelineEnd = (Guideline) rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = (Guideline) rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      // The root cast comes last, so a root of another view type throws ClassCastException only
      // once all three children were found.
      return new ActivityCallsBinding((ConstraintLayout) rootView, frameBody, guidelineEnd,
          guidelineStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
