/*
 * Inflates or wraps the activity_skiller_calls_options layout and keeps typed references to its
 * two CommunicationView rows, two Guidelines and the toolbar. Both inflate overloads end in bind,
 * and bind is the only caller of the private constructor, so every instance has had all five views
 * found. bind either returns a complete object or throws NullPointerException naming the first
 * view it could not find. getRoot returns the same ConstraintLayout that was passed to bind.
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
import com.dranozo.skiller.customViews.CommunicationView;
import com.dranozo.skiller.customViews.ToolbarNameWithBackArrow;

public final class ActivitySkillerCallsOptionsBinding implements ViewBinding {
  /**
   * The view the five lookups were run under; it is private and reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommunicationView communicationViewPhone;

  @NonNull
  public final CommunicationView communicationViewVideo;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ToolbarNameWithBackArrow tvToolbar;

  /**
   * Only bind calls this, and only after every argument has been looked up and found non-null.
   */
  private ActivitySkillerCallsOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommunicationView communicationViewPhone,
      @NonNull CommunicationView communicationViewVideo, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ToolbarNameWithBackArrow tvToolbar) {
    this.rootView = rootView;
    this.communicationViewPhone = communicationViewPhone;
    this.communicationViewVideo = communicationViewVideo;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.tvToolbar = tvToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySkillerCallsOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes have no parent to resolve against, so the
    // returned root is detached and has no layout params from the XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySkillerCallsOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the root itself is returned rather than the parent, while a
    // non-null parent still supplies layout params; if attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_skiller_calls_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySkillerCallsOptionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before the lookup, and a null result breaks out with id still naming
    // that view, so later views are not searched; e.g. if communicationViewVideo is absent, the
    // phone lookup succeeds and the exception names communicationViewVideo.
    missingId: {
      id = R.id.communicationViewPhone;
      CommunicationView communicationViewPhone = rootView.findViewById(id);
      if (communicationViewPhone == null) {
        break missingId;
      }

      id = R.id.communicationViewVideo;
      CommunicationView communicationViewVideo = rootView.findViewById(id);
      if (communicationViewVideo == null) {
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

      id = R.id.tvToolbar;
      ToolbarNameWithBackArrow tvToolbar = rootView.findViewById(id);
      if (tvToolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout; it runs only
      // after all five lookups succeed.
      return new ActivitySkillerCallsOptionsBinding((ConstraintLayout) rootView,
          communicationViewPhone, communicationViewVideo, guidelineEnd, guidelineStart, tvToolbar);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
