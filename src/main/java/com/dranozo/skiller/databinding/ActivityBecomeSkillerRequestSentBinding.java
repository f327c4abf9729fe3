/*
 * Wraps the activity_become_skiller_request_sent layout, exposing its guidelines, back image,
 * finish and title views as final fields. The inflate overloads create the view tree and hand its
 * root to bind. bind looks up each child by id and builds the binding through the private
 * constructor. At the first missing id it throws a NullPointerException carrying that id's
 * resource name instead.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.TextWithArrow;
import com.dranozo.skiller.customViews.TextWithSubtitle;

public final class ActivityBecomeSkillerRequestSentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final TextWithArrow tvFinish;

  @NonNull
  public final TextWithSubtitle txtTitle;

  private ActivityBecomeSkillerRequestSentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ImageView imgBack, @NonNull TextWithArrow tvFinish,
      @NonNull TextWithSubtitle txtTitle) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imgBack = imgBack;
    this.tvFinish = tvFinish;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBecomeSkillerRequestSentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBecomeSkillerRequestSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view equal to the layout root, which
    // bind needs; when attaching is asked for, the root is added afterwards, so parent must then
    // be non-null.
    View root = inflater.inflate(R.layout.activity_become_skiller_request_sent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBecomeSkillerRequestSentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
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

      id = R.id.imgBack;
      ImageView imgBack = (ImageView) rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      // tvFinish and txtTitle are cast to the project's own view classes; a view with this id but
      // another class throws ClassCastException instead of the missing-view exception.
      id = R.id.tvFinish;
      TextWithArrow tvFinish = (TextWithArrow) rootView.findViewById(id);
      if (tvFinish == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextWithSubtitle txtTitle = (TextWithSubtitle) rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // Arguments must stay in constructor order: guidelineEnd and guidelineStart share a type, so
      // swapping them would compile and silently cross the fields.
      return new ActivityBecomeSkillerRequestSentBinding((ConstraintLayout) rootView, guidelineEnd,
          guidelineStart, imgBack, tvFinish, txtTitle);
    }
    // Only reached via break, with id naming the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
