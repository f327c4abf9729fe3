/*
 * Holds typed references to the views of the write-review layout, whose root is a
 * ConstraintLayout: two TextWithArrow controls, two text views, an image, two guidelines and a
 * ScrollView child. inflate builds the tree from R.layout.fragment_review_skiller_write_review and
 * delegates to bind. bind looks up eight IDs in a fixed order and calls the private constructor
 * only when all are found; otherwise it throws, naming the first absent ID.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.TextWithArrow;

public final class FragmentReviewSkillerWriteReviewBinding implements ViewBinding {
  /**
   * Exposed through getRoot, which returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imgDownArrow;

  /**
   * Typed ScrollView here, so if the layout declares another class under this ID, the assignment
   * from findViewById in bind throws ClassCastException.
   */
  @NonNull
  public final ScrollView reviewSummaryLayout;

  @NonNull
  public final TextWithArrow tvBack;

  @NonNull
  public final TextView tvReview;

  @NonNull
  public final TextWithArrow tvSubmit;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after every argument has been checked for null.
   */
  private FragmentReviewSkillerWriteReviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ImageView imgDownArrow, @NonNull ScrollView reviewSummaryLayout,
      @NonNull TextWithArrow tvBack, @NonNull TextView tvReview, @NonNull TextWithArrow tvSubmit,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imgDownArrow = imgDownArrow;
    this.reviewSummaryLayout = reviewSummaryLayout;
    this.tvBack = tvBack;
    this.tvReview = tvReview;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root stays detached and the caller must add it to a hierarchy.
   */
  @NonNull
  public static FragmentReviewSkillerWriteReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; addView does, so a true attachToParent needs a non-null parent.
   */
  @NonNull
  public static FragmentReviewSkillerWriteReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_review_skiller_write_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReviewSkillerWriteReviewBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    // On a failed lookup, the break skips the return and leaves id on the failing ID. Example: if
    // tvSubmit is missing, the six lookups before it succeed and the exception names
    // R.id.tvSubmit.
    missingId: {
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

      id = R.id.imgDownArrow;
      ImageView imgDownArrow = rootView.findViewById(id);
      if (imgDownArrow == null) {
        break missingId;
      }

      id = R.id.reviewSummaryLayout;
      ScrollView reviewSummaryLayout = rootView.findViewById(id);
      if (reviewSummaryLayout == null) {
        break missingId;
      }

      id = R.id.tvBack;
      TextWithArrow tvBack = rootView.findViewById(id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tvReview;
      TextView tvReview = rootView.findViewById(id);
      if (tvReview == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextWithArrow tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when all
      // children exist.
      return new FragmentReviewSkillerWriteReviewBinding((ConstraintLayout) rootView, guidelineEnd,
          guidelineStart, imgDownArrow, reviewSummaryLayout, tvBack, tvReview, tvSubmit, tvTitle);
    }
    // getResourceName gives the readable package:id/entry form of the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
