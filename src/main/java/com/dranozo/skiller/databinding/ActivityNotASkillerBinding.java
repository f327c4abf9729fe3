/*
 * Binds R.layout.activity_not_a_skiller to typed fields for its two guidelines, its back image and
 * the custom TextWithArrow and TextWithSubtitle views. inflate builds the tree and passes the root
 * to bind, which resolves each id in order and throws, naming the first one that is absent. Only a
 * complete set of views reaches the private constructor, and getRoot returns the root cast to
 * ConstraintLayout.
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

public final class ActivityNotASkillerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imgBack;

  /**
   * findViewById has a generic return type, so a view under this id that is not a TextWithArrow
   * fails at the assignment in bind with a ClassCastException; txtTitle follows the same rule for
   * TextWithSubtitle.
   */
  @NonNull
  public final TextWithArrow tvBecomeSkiller;

  @NonNull
  public final TextWithSubtitle txtTitle;

  private ActivityNotASkillerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ImageView imgBack, @NonNull TextWithArrow tvBecomeSkiller,
      @NonNull TextWithSubtitle txtTitle) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imgBack = imgBack;
    this.tvBecomeSkiller = tvBecomeSkiller;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotASkillerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotASkillerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind receives the layout root; when attachToParent is true,
    // parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.activity_not_a_skiller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotASkillerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // The block is left either by the return at its end or by a break, so the statements after it
    // run only when a lookup returned null.
    missingId: {
      id = R.id.guidelineEnd;
      Guideline guidelineEnd = rootView.findViewById(R.id.guidelineEnd);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = rootView.findViewById(R.id.guidelineStart);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = rootView.findViewById(R.id.imgBack);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.tvBecomeSkiller;
      TextWithArrow tvBecomeSkiller = rootView.findViewById(R.id.tvBecomeSkiller);
      if (tvBecomeSkiller == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextWithSubtitle txtTitle = rootView.findViewById(R.id.txtTitle);
      if (txtTitle == null) {
        break missingId;
      }

      // Casting rootView requires the bound view to be the layout's ConstraintLayout root; binding
      // any other view type throws here.
      return new ActivityNotASkillerBinding((ConstraintLayout) rootView, guidelineEnd,
          guidelineStart, imgBack, tvBecomeSkiller, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
