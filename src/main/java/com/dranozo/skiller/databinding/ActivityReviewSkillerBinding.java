/*
 * Binds the skiller review screen layout to typed fields for its images, text views, nested
 * ConstraintLayouts, a RecyclerView and a FragmentContainerView. inflate builds the tree from
 * R.layout.activity_review_skiller and passes the root to bind. bind resolves each child id in
 * order and throws, naming the first one that is absent. The root view fills both the private
 * rootView and the public mainLayout field, so those two always refer to the same
 * ConstraintLayout, and only bind calls the private constructor.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;

public final class ActivityReviewSkillerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentName;

  @NonNull
  public final ImageView divider;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imgFavorite;

  @NonNull
  public final ImageView imgMainImage;

  @NonNull
  public final ImageView imgSkillerOnlineIndication;

  @NonNull
  public final ConstraintLayout layoutImage;

  @NonNull
  public final ConstraintLayout layoutSkillerProfile;

  /**
   * Not found by a child lookup: bind assigns the root view here, so mainLayout is the same object
   * that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  /**
   * Resolved from R.id.nav_write_review, so the layout id keeps its underscores even though the
   * field name is camel case.
   */
  @NonNull
  public final FragmentContainerView navWriteReview;

  @NonNull
  public final RecyclerView recyclerViewIndicator;

  @NonNull
  public final TextView tvFee;

  @NonNull
  public final TextView tvFeeSuffix;

  @NonNull
  public final TextView tvSkillerName;

  @NonNull
  public final TextView tvSkillerTitle;

  /**
   * Takes the root twice, as rootView and as mainLayout; bind passes the same object for both.
   */
  private ActivityReviewSkillerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentName, @NonNull ImageView divider,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ImageView imgFavorite, @NonNull ImageView imgMainImage,
      @NonNull ImageView imgSkillerOnlineIndication, @NonNull ConstraintLayout layoutImage,
      @NonNull ConstraintLayout layoutSkillerProfile, @NonNull ConstraintLayout mainLayout,
      @NonNull FragmentContainerView navWriteReview, @NonNull RecyclerView recyclerViewIndicator,
      @NonNull TextView tvFee, @NonNull TextView tvFeeSuffix, @NonNull TextView tvSkillerName,
      @NonNull TextView tvSkillerTitle) {
    this.rootView = rootView;
    this.contentName = contentName;
    this.divider = divider;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imgFavorite = imgFavorite;
    this.imgMainImage = imgMainImage;
    this.imgSkillerOnlineIndication = imgSkillerOnlineIndication;
    this.layoutImage = layoutImage;
    this.layoutSkillerProfile = layoutSkillerProfile;
    this.mainLayout = mainLayout;
    this.navWriteReview = navWriteReview;
    this.recyclerViewIndicator = recyclerViewIndicator;
    this.tvFee = tvFee;
    this.tvFeeSuffix = tvFeeSuffix;
    this.tvSkillerName = tvSkillerName;
    this.tvSkillerTitle = tvSkillerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReviewSkillerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReviewSkillerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for the root's layout params; attaching happens below, so a true
    // attachToParent needs a non-null parent, and bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_review_skiller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReviewSkillerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // A break jumps past the return to the throw with id set to the failing lookup; the block
    // cannot end any other way because its last statement returns.
    missingId: {
      id = R.id.contentName;
      ConstraintLayout contentName = rootView.findViewById(R.id.contentName);
      if (contentName == null) {
        break missingId;
      }

      id = R.id.divider;
      ImageView divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        break missingId;
      }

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

      id = R.id.imgFavorite;
      ImageView imgFavorite = rootView.findViewById(R.id.imgFavorite);
      if (imgFavorite == null) {
        break missingId;
      }

      id = R.id.imgMainImage;
      ImageView imgMainImage = rootView.findViewById(R.id.imgMainImage);
      if (imgMainImage == null) {
        break missingId;
      }

      id = R.id.imgSkillerOnlineIndication;
      ImageView imgSkillerOnlineIndication = rootView.findViewById(R.id.imgSkillerOnlineIndication);
      if (imgSkillerOnlineIndication == null) {
        break missingId;
      }

      id = R.id.layoutImage;
      ConstraintLayout layoutImage = rootView.findViewById(R.id.layoutImage);
      if (layoutImage == null) {
        break missingId;
      }

      id = R.id.layoutSkillerProfile;
      ConstraintLayout layoutSkillerProfile = rootView.findViewById(R.id.layoutSkillerProfile);
      if (layoutSkillerProfile == null) {
        break missingId;
      }

      // The cast uses the root directly, without findViewById and without updating id, so this
      // step never leads to the missing-view message; a root that is not a ConstraintLayout throws
      // ClassCastException here, before the remaining lookups run.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.nav_write_review;
      // Only the container view is bound; any fragment it hosts is not reachable through this
      // binding.
      FragmentContainerView navWriteReview = rootView.findViewById(R.id.nav_write_review);
      if (navWriteReview == null) {
        break missingId;
      }

      id = R.id.recyclerViewIndicator;
      RecyclerView recyclerViewIndicator = rootView.findViewById(R.id.recyclerViewIndicator);
      if (recyclerViewIndicator == null) {
        break missingId;
      }

      id = R.id.tvFee;
      TextView tvFee = rootView.findViewById(R.id.tvFee);
      if (tvFee == null) {
        break missingId;
      }

      id = R.id.tvFeeSuffix;
      TextView tvFeeSuffix = rootView.findViewById(R.id.tvFeeSuffix);
      if (tvFeeSuffix == null) {
        break missingId;
      }

      id = R.id.tvSkillerName;
      TextView tvSkillerName = rootView.findViewById(R.id.tvSkillerName);
      if (tvSkillerName == null) {
        break missingId;
      }

      id = R.id.tvSkillerTitle;
      TextView tvSkillerTitle = rootView.findViewById(R.id.tvSkillerTitle);
      if (tvSkillerTitle == null) {
        break missingId;
      }

      // rootView is cast again for the rootView field, giving the object already stored in
      // mainLayout.
      return new ActivityReviewSkillerBinding((ConstraintLayout) rootView, contentName, divider,
          guidelineEnd, guidelineStart, imgFavorite, imgMainImage, imgSkillerOnlineIndication,
          layoutImage, layoutSkillerProfile, mainLayout, navWriteReview, recyclerViewIndicator,
          tvFee, tvFeeSuffix, tvSkillerName, tvSkillerTitle);
    }
    // If recyclerViewIndicator were absent, id would hold R.id.recyclerViewIndicator and the
    // message would end with id/recyclerViewIndicator; views earlier in the order, such as
    // contentName, would already have been found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
