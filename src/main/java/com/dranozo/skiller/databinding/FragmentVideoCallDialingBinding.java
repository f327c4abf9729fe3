/*
 * Holds typed references to the views of the video-call dialing layout: two CallButtonView
 * buttons, a CallingHeaderView header and two guidelines under a ConstraintLayout root. inflate
 * builds the tree from R.layout.fragment_video_call_dialing and hands it to bind. bind resolves
 * the five children by ID, in declaration order, and builds the instance only when all are
 * present.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.CallButtonView;
import com.dranozo.skiller.customViews.CallingHeaderView;

public final class FragmentVideoCallDialingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CallButtonView cbvCamera;

  @NonNull
  public final CallButtonView cbvHangup;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  /**
   * Typed as CallingHeaderView, so the layout must declare that class under this ID or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CallingHeaderView header;

  private FragmentVideoCallDialingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CallButtonView cbvCamera, @NonNull CallButtonView cbvHangup,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull CallingHeaderView header) {
    this.rootView = rootView;
    this.cbvCamera = cbvCamera;
    this.cbvHangup = cbvHangup;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.header = header;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root stays unattached and gets no parent LayoutParams; the caller places it.
   */
  @NonNull
  public static FragmentVideoCallDialingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is left to addView, so attachToParent true requires a non-null parent.
   */
  @NonNull
  public static FragmentVideoCallDialingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_video_call_dialing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoCallDialingBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    // Each miss breaks out of the block, skipping the return, and id still holds the missing
    // view's ID. Example: if cbvHangup is absent, only cbvCamera has resolved, and the exception
    // names R.id.cbvHangup.
    missingId: {
      id = R.id.cbvCamera;
      CallButtonView cbvCamera = rootView.findViewById(id);
      if (cbvCamera == null) {
        break missingId;
      }

      id = R.id.cbvHangup;
      CallButtonView cbvHangup = rootView.findViewById(id);
      if (cbvHangup == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.header;
      CallingHeaderView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentVideoCallDialingBinding((ConstraintLayout) rootView, cbvCamera, cbvHangup,
          guidelineEnd, guidelineStart, header);
    }
    // The resource name, in package:id/entry form, makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
