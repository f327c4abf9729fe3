/*
 * Holds typed references to the views of the row_expandable_review_header layout so callers can
 * reach them without repeated lookups. An instance comes either from inflate, which builds the
 * layout and then hands the root to bind, or from bind on a view tree that already exists. bind
 * looks up each required child by id and builds the object only when every lookup succeeds;
 * otherwise it throws, naming the first id that was not found. All fields are final, so the
 * references stay fixed for the life of the object.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.HorizontalRatingBar;
import com.dranozo.skiller.customViews.VerticalTextView;

/**
 * The constructor is private, so bind is the only way to get an instance, and every field is
 * non-null because bind rejects a missing view before construction.
 */
public final class RowExpandableReviewHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ImageView imgDownArrow;

  @NonNull
  public final ImageView imgReviewDivider;

  /**
   * Not looked up by id: bind stores the root view itself here, so this always equals getRoot().
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final RecyclerView recyclerViewReviews;

  @NonNull
  public final ConstraintLayout reviewSummaryLayout;

  @NonNull
  public final HorizontalRatingBar reviewsRatingBar;

  @NonNull
  public final ImageView smallDivider;

  @NonNull
  public final TextView tvConnection;

  @NonNull
  public final TextView tvConnectionSum;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceSum;

  @NonNull
  public final TextView tvProfessionality;

  @NonNull
  public final TextView tvProfessionalitySum;

  @NonNull
  public final TextView tvReadReviews;

  @NonNull
  public final VerticalTextView tvReviewersCount;

  @NonNull
  public final TextView tvReviewsRatingSum;

  /**
   * Only stores the references; all checking is done by bind, its sole caller.
   */
  private RowExpandableReviewHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout headerLayout, @NonNull ImageView imgDownArrow,
      @NonNull ImageView imgReviewDivider, @NonNull ConstraintLayout mainLayout,
      @NonNull RecyclerView recyclerViewReviews, @NonNull ConstraintLayout reviewSummaryLayout,
      @NonNull HorizontalRatingBar reviewsRatingBar, @NonNull ImageView smallDivider,
      @NonNull TextView tvConnection, @NonNull TextView tvConnectionSum, @NonNull TextView tvPrice,
      @NonNull TextView tvPriceSum, @NonNull TextView tvProfessionality,
      @NonNull TextView tvProfessionalitySum, @NonNull TextView tvReadReviews,
      @NonNull VerticalTextView tvReviewersCount, @NonNull TextView tvReviewsRatingSum) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.imgDownArrow = imgDownArrow;
    this.imgReviewDivider = imgReviewDivider;
    this.mainLayout = mainLayout;
    this.recyclerViewReviews = recyclerViewReviews;
    this.reviewSummaryLayout = reviewSummaryLayout;
    this.reviewsRatingBar = reviewsRatingBar;
    this.smallDivider = smallDivider;
    this.tvConnection = tvConnection;
    this.tvConnectionSum = tvConnectionSum;
    this.tvPrice = tvPrice;
    this.tvPriceSum = tvPriceSum;
    this.tvProfessionality = tvProfessionality;
    this.tvProfessionalitySum = tvProfessionalitySum;
    this.tvReadReviews = tvReadReviews;
    this.tvReviewersCount = tvReviewersCount;
    this.tvReviewsRatingSum = tvReviewsRatingSum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowExpandableReviewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowExpandableReviewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attachToParent is true: the parent only supplies
    // layout params here, and attaching is done explicitly below.
    View root = inflater.inflate(R.layout.row_expandable_review_header, parent, false);
    // parent must be non-null whenever attachToParent is true, because it is dereferenced on the
    // next line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowExpandableReviewHeaderBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; a failed lookup leaves the block with this still
    // set, which is how the error message knows which view was absent.
    int id;
    // break missingId skips the return at the end of the block and lands on the throw below, so
    // reaching the code after the block always means a lookup returned null.
    missingId: {
      id = R.id.headerLayout;
      // findViewById matches the root itself as well as its descendants; the result is cast to the
      // declared type, so a view with this id but another class throws ClassCastException here.
      ConstraintLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.imgDownArrow;
      ImageView imgDownArrow = rootView.findViewById(id);
      if (imgDownArrow == null) {
        break missingId;
      }

      id = R.id.imgReviewDivider;
      ImageView imgReviewDivider = rootView.findViewById(id);
      if (imgReviewDivider == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a layout whose root is not a
      // ConstraintLayout fails with ClassCastException, not the missing-view error.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.recyclerViewReviews;
      RecyclerView recyclerViewReviews = rootView.findViewById(id);
      if (recyclerViewReviews == null) {
        break missingId;
      }

      id = R.id.reviewSummaryLayout;
      ConstraintLayout reviewSummaryLayout = rootView.findViewById(id);
      if (reviewSummaryLayout == null) {
        break missingId;
      }

      id = R.id.reviewsRatingBar;
      HorizontalRatingBar reviewsRatingBar = rootView.findViewById(id);
      if (reviewsRatingBar == null) {
        break missingId;
      }

      id = R.id.smallDivider;
      ImageView smallDivider = rootView.findViewById(id);
      if (smallDivider == null) {
        break missingId;
      }

      id = R.id.tvConnection;
      TextView tvConnection = rootView.findViewById(id);
      if (tvConnection == null) {
        break missingId;
      }

      id = R.id.tvConnectionSum;
      TextView tvConnectionSum = rootView.findViewById(id);
      if (tvConnectionSum == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvPriceSum;
      TextView tvPriceSum = rootView.findViewById(id);
      if (tvPriceSum == null) {
        break missingId;
      }

      id = R.id.tvProfessionality;
      TextView tvProfessionality = rootView.findViewById(id);
      if (tvProfessionality == null) {
        break missingId;
      }

      id = R.id.tvProfessionalitySum;
      TextView tvProfessionalitySum = rootView.findViewById(id);
      if (tvProfessionalitySum == null) {
        break missingId;
      }

      id = R.id.tvReadReviews;
      TextView tvReadReviews = rootView.findViewById(id);
      if (tvReadReviews == null) {
        break missingId;
      }

      id = R.id.tvReviewersCount;
      VerticalTextView tvReviewersCount = rootView.findViewById(id);
      if (tvReviewersCount == null) {
        break missingId;
      }

      id = R.id.tvReviewsRatingSum;
      TextView tvReviewsRatingSum = rootView.findViewById(id);
      if (tvReviewsRatingSum == null) {
        break missingId;
      }

      // Reached only when all 16 lookups succeeded; the root is passed twice, once as rootView and
      // once as mainLayout.
      return new RowExpandableReviewHeaderBinding((ConstraintLayout) rootView, headerLayout,
          imgDownArrow, imgReviewDivider, mainLayout, recyclerViewReviews, reviewSummaryLayout,
          reviewsRatingBar, smallDivider, tvConnection, tvConnectionSum, tvPrice, tvPriceSum,
          tvProfessionality, tvProfessionalitySum, tvReadReviews, tvReviewersCount,
          tvReviewsRatingSum);
    }
    // Example: if both tvPrice and tvPriceSum are absent, the tvPrice check fires first, id holds
    // R.id.tvPrice, and the message names that resource; later views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported when bind runs rather than on the first use of a field, and
    // being unchecked it needs no try block at call sites.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
