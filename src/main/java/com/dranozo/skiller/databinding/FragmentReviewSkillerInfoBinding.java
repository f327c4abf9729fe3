/*
 * Holds typed references to twelve child views of the review-info layout, whose root is a
 * ScrollView, so callers reach its three HorizontalRatingBar ratings, their labels, the guidelines
 * and a TextWithArrow without looking them up again. Instances come only from inflate, which
 * builds the tree from R.layout.fragment_review_skiller_info and passes its root to bind, or from
 * bind called on a tree inflated elsewhere. bind resolves each child once, in a fixed order, and
 * hands them with the root to the private constructor.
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
import com.dranozo.skiller.customViews.HorizontalRatingBar;
import com.dranozo.skiller.customViews.TextWithArrow;

public final class FragmentReviewSkillerInfoBinding implements ViewBinding {
  /**
   * Reached only through getRoot; it is the same view object that bind received.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final HorizontalRatingBar connectionRatingBar;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imgDownArrow;

  @NonNull
  public final HorizontalRatingBar priceRatingBar;

  @NonNull
  public final HorizontalRatingBar professionalityRatingBar;

  @NonNull
  public final ConstraintLayout reviewSummaryLayout;

  @NonNull
  public final TextView tvConnection;

  @NonNull
  public final TextWithArrow tvNext;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvProfessionality;

  @NonNull
  public final TextView tvRateProfile;

  /**
   * Private so every instance goes through bind, which has already checked each reference for
   * null.
   */
  private FragmentReviewSkillerInfoBinding(@NonNull ScrollView rootView,
      @NonNull HorizontalRatingBar connectionRatingBar, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ImageView imgDownArrow,
      @NonNull HorizontalRatingBar priceRatingBar,
      @NonNull HorizontalRatingBar professionalityRatingBar,
      @NonNull ConstraintLayout reviewSummaryLayout, @NonNull TextView tvConnection,
      @NonNull TextWithArrow tvNext, @NonNull TextView tvPrice, @NonNull TextView tvProfessionality,
      @NonNull TextView tvRateProfile) {
    this.rootView = rootView;
    this.connectionRatingBar = connectionRatingBar;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imgDownArrow = imgDownArrow;
    this.priceRatingBar = priceRatingBar;
    this.professionalityRatingBar = professionalityRatingBar;
    this.reviewSummaryLayout = reviewSummaryLayout;
    this.tvConnection = tvConnection;
    this.tvNext = tvNext;
    this.tvPrice = tvPrice;
    this.tvProfessionality = tvProfessionality;
    this.tvRateProfile = tvRateProfile;
  }

  /**
   * Narrows the View return type declared by ViewBinding to ScrollView, so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is attached nowhere and gets no LayoutParams from a container, so the
   * caller must place getRoot() into a hierarchy.
   */
  @NonNull
  public static FragmentReviewSkillerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only lets the inflater build matching LayoutParams. Attaching is done here by addView,
   * so attachToParent true needs a non-null parent or parent.addView throws.
   */
  @NonNull
  public static FragmentReviewSkillerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_review_skiller_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing view throws with the root already added to parent.
    return bind(root);
  }

  /**
   * findViewById searches the root and its descendants. The root must still be a ScrollView, or
   * the cast in the return throws ClassCastException after every lookup has passed.
   */
  @NonNull
  public static FragmentReviewSkillerInfoBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this block, skipping the return and reaching the throw with id
    // still set to the ID just tried. Example: with tvPrice absent, the first nine lookups
    // succeed, id is R.id.tvPrice, and the message names that entry.
    missingId: {
      id = R.id.connectionRatingBar;
      HorizontalRatingBar connectionRatingBar = rootView.findViewById(id);
      if (connectionRatingBar == null) {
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

      id = R.id.imgDownArrow;
      ImageView imgDownArrow = rootView.findViewById(id);
      if (imgDownArrow == null) {
        break missingId;
      }

      id = R.id.priceRatingBar;
      HorizontalRatingBar priceRatingBar = rootView.findViewById(id);
      if (priceRatingBar == null) {
        break missingId;
      }

      id = R.id.professionalityRatingBar;
      HorizontalRatingBar professionalityRatingBar = rootView.findViewById(id);
      if (professionalityRatingBar == null) {
        break missingId;
      }

      id = R.id.reviewSummaryLayout;
      ConstraintLayout reviewSummaryLayout = rootView.findViewById(id);
      if (reviewSummaryLayout == null) {
        break missingId;
      }

      id = R.id.tvConnection;
      TextView tvConnection = rootView.findViewById(id);
      if (tvConnection == null) {
        break missingId;
      }

      id = R.id.tvNext;
      TextWithArrow tvNext = rootView.findViewById(id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvProfessionality;
      TextView tvProfessionality = rootView.findViewById(id);
      if (tvProfessionality == null) {
        break missingId;
      }

      id = R.id.tvRateProfile;
      TextView tvRateProfile = rootView.findViewById(id);
      if (tvRateProfile == null) {
        break missingId;
      }

      return new FragmentReviewSkillerInfoBinding((ScrollView) rootView, connectionRatingBar,
          guidelineEnd, guidelineStart, imgDownArrow, priceRatingBar, professionalityRatingBar,
          reviewSummaryLayout, tvConnection, tvNext, tvPrice, tvProfessionality, tvRateProfile);
    }
    // Turns the numeric ID into a name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
