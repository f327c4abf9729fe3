/*
 * Holds typed references to the close-review section: two guidelines, an image, the review text
 * view and the root itself. It is built either through its own inflate calls or, inside the
 * connection binding, by calling bind on an included view. In both cases bind runs the lookups in
 * order and throws on the first id it cannot find.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;

public final class LayoutSkillerConnectionCloseReviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imageView;

  /**
   * Refers to the same ConstraintLayout as rootView and getRoot.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView tvCloseReview;

  private LayoutSkillerConnectionCloseReviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ImageView imageView, @NonNull ConstraintLayout mainLayout,
      @NonNull TextView tvCloseReview) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imageView = imageView;
    this.mainLayout = mainLayout;
    this.tvCloseReview = tvCloseReview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSkillerConnectionCloseReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSkillerConnectionCloseReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately, so parent only contributes layout params unless
    // attachToParent asks for addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_skiller_connection_close_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSkillerConnectionCloseReviewBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.guidelineEnd_;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart_;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // Casts the root instead of searching, so id is unchanged. A root of another type fails here
      // with ClassCastException, even if the next lookup would have succeeded.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.tvCloseReview;
      TextView tvCloseReview = rootView.findViewById(id);
      if (tvCloseReview == null) {
        break missingId;
      }

      return new LayoutSkillerConnectionCloseReviewBinding((ConstraintLayout) rootView, guidelineEnd,
          guidelineStart, imageView, mainLayout, tvCloseReview);
    }
    // id is reassigned before every findViewById, so it names the lookup that returned null. For
    // example, it is R.id.imageView when both guidelines were found but the image was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
