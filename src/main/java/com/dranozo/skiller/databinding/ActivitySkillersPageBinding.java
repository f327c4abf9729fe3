/*
 * Holds typed references to the views of the activity_skillers_page layout so callers reach them
 * without repeated lookups. A caller either inflates the layout through one of the two inflate
 * methods, both of which end in bind, or hands an already inflated root straight to bind. bind
 * looks up every required view by resource ID, wraps two included sub-layouts in their own binding
 * objects, and passes everything to the private constructor, so an instance exists only when every
 * lookup succeeded. All fields are final and set once, and getRoot returns the same
 * ConstraintLayout that was passed to bind.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.TextWithImage;
import com.dranozo.skiller.customViews.VerticalRatingBar;
import com.dranozo.skiller.customViews.VerticalTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivitySkillersPageBinding implements ViewBinding {
  /**
   * Root view passed to bind and returned by getRoot; the same object is also stored in
   * mainContent1.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentName;

  @NonNull
  public final ConstraintLayout contentPictures;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imgArrowUp;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final CircleImageView imgCircleProfile;

  @NonNull
  public final ImageView imgFavorite;

  @NonNull
  public final ImageView imgMainContentDivider;

  @NonNull
  public final ImageView imgMainImage;

  @NonNull
  public final ImageView imgPortfolioDivider;

  @NonNull
  public final ImageView imgRatingDash;

  @NonNull
  public final ImageView imgSkillerOnlineIndication;

  @NonNull
  public final FlexboxLayout layoutFeeDetails;

  @NonNull
  public final ConstraintLayout layoutImage;

  @NonNull
  public final ConstraintLayout mainContent;

  /**
   * Not looked up by ID: bind fills it with the root view itself, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout mainContent1;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ConstraintLayout portfolioLayout;

  @NonNull
  public final VerticalRatingBar ratingBar;

  @NonNull
  public final RecyclerView recyclerViewPortfolio;

  @NonNull
  public final ProgressBar reviewProgressBar;

  /**
   * Binding for the included review header, built by passing the found header view to that
   * binding's own bind; the header's views are reached through this object rather than as fields
   * here.
   */
  @NonNull
  public final RowExpandableReviewHeaderBinding rowExpandableReviewHeader;

  /**
   * Same arrangement as rowExpandableReviewHeader: only the nested binding is stored, not the raw
   * included view.
   */
  @NonNull
  public final LayoutSkillerConnectionBinding skillerConnectionLayout;

  @NonNull
  public final TextView tvBio;

  @NonNull
  public final VerticalTextView tvCallsCounterNumber;

  @NonNull
  public final VerticalTextView tvCategory;

  @NonNull
  public final TextView tvFee;

  @NonNull
  public final TextView tvFeePrefix;

  @NonNull
  public final TextWithImage tvPhoneCallFreeTime;

  @NonNull
  public final TextView tvScrollToSeeMore;

  @NonNull
  public final TextView tvSkillerName;

  @NonNull
  public final TextView tvSkillerTitle;

  @NonNull
  public final TextWithImage tvTextMessageFreeTime;

  @NonNull
  public final TextWithImage tvVideoCallFreeTime;

  private ActivitySkillersPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentName, @NonNull ConstraintLayout contentPictures,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ImageView imgArrowUp, @NonNull ImageView imgBack,
      @NonNull CircleImageView imgCircleProfile, @NonNull ImageView imgFavorite,
      @NonNull ImageView imgMainContentDivider, @NonNull ImageView imgMainImage,
      @NonNull ImageView imgPortfolioDivider, @NonNull ImageView imgRatingDash,
      @NonNull ImageView imgSkillerOnlineIndication, @NonNull FlexboxLayout layoutFeeDetails,
      @NonNull ConstraintLayout layoutImage, @NonNull ConstraintLayout mainContent,
      @NonNull ConstraintLayout mainContent1, @NonNull NestedScrollView nestedScrollView,
      @NonNull ConstraintLayout portfolioLayout, @NonNull VerticalRatingBar ratingBar,
      @NonNull RecyclerView recyclerViewPortfolio, @NonNull ProgressBar reviewProgressBar,
      @NonNull RowExpandableReviewHeaderBinding rowExpandableReviewHeader,
      @NonNull LayoutSkillerConnectionBinding skillerConnectionLayout, @NonNull TextView tvBio,
      @NonNull VerticalTextView tvCallsCounterNumber, @NonNull VerticalTextView tvCategory,
      @NonNull TextView tvFee, @NonNull TextView tvFeePrefix,
      @NonNull TextWithImage tvPhoneCallFreeTime, @NonNull TextView tvScrollToSeeMore,
      @NonNull TextView tvSkillerName, @NonNull TextView tvSkillerTitle,
      @NonNull TextWithImage tvTextMessageFreeTime, @NonNull TextWithImage tvVideoCallFreeTime) {
    this.rootView = rootView;
    this.contentName = contentName;
    this.contentPictures = contentPictures;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imgArrowUp = imgArrowUp;
    this.imgBack = imgBack;
    this.imgCircleProfile = imgCircleProfile;
    this.imgFavorite = imgFavorite;
    this.imgMainContentDivider = imgMainContentDivider;
    this.imgMainImage = imgMainImage;
    this.imgPortfolioDivider = imgPortfolioDivider;
    this.imgRatingDash = imgRatingDash;
    this.imgSkillerOnlineIndication = imgSkillerOnlineIndication;
    this.layoutFeeDetails = layoutFeeDetails;
    this.layoutImage = layoutImage;
    this.mainContent = mainContent;
    this.mainContent1 = mainContent1;
    this.nestedScrollView = nestedScrollView;
    this.portfolioLayout = portfolioLayout;
    this.ratingBar = ratingBar;
    this.recyclerViewPortfolio = recyclerViewPortfolio;
    this.reviewProgressBar = reviewProgressBar;
    this.rowExpandableReviewHeader = rowExpandableReviewHeader;
    this.skillerConnectionLayout = skillerConnectionLayout;
    this.tvBio = tvBio;
    this.tvCallsCounterNumber = tvCallsCounterNumber;
    this.tvCategory = tvCategory;
    this.tvFee = tvFee;
    this.tvFeePrefix = tvFeePrefix;
    this.tvPhoneCallFreeTime = tvPhoneCallFreeTime;
    this.tvScrollToSeeMore = tvScrollToSeeMore;
    this.tvSkillerName = tvSkillerName;
    this.tvSkillerTitle = tvSkillerTitle;
    this.tvTextMessageFreeTime = tvTextMessageFreeTime;
    this.tvVideoCallFreeTime = tvVideoCallFreeTime;
  }

  /**
   * Returns the root given to bind; for a binding made by inflate this is the layout's own
   * top-level view, not the parent passed in.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout_ attributes are not
   * resolved against any container and the result stays detached until the caller adds it.
   */
  @NonNull
  public static ActivitySkillersPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySkillersPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false: with true, inflate would return the parent rather
    // than the new layout root, and bind needs the layout root. The parent is still passed so the
    // root gets layout parameters generated by that parent.
    View root = inflater.inflate(R.layout.activity_skillers_page, parent, false);
    // Attaching is done by hand instead; parent must be non-null whenever attachToParent is true,
    // since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySkillersPageBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so when a lookup fails the code after the block can
    // name exactly which view was missing.
    int id;
    // Each break exits this labeled block and skips the return, landing on the exception below;
    // lookups run in a fixed order and stop at the first miss. For example, if contentName is
    // found but contentPictures is not, id still equals R.id.contentPictures at the break and the
    // message names that ID.
    missingId: {
      id = R.id.contentName;
      // findViewById searches the root and all of its descendants, so these views can sit at any
      // depth in the layout.
      ConstraintLayout contentName = rootView.findViewById(id);
      if (contentName == null) {
        break missingId;
      }

      id = R.id.contentPictures;
      ConstraintLayout contentPictures = rootView.findViewById(id);
      if (contentPictures == null) {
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

      id = R.id.imgArrowUp;
      ImageView imgArrowUp = rootView.findViewById(id);
      if (imgArrowUp == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgCircleProfile;
      CircleImageView imgCircleProfile = rootView.findViewById(id);
      if (imgCircleProfile == null) {
        break missingId;
      }

      id = R.id.imgFavorite;
      ImageView imgFavorite = rootView.findViewById(id);
      if (imgFavorite == null) {
        break missingId;
      }

      id = R.id.imgMainContentDivider;
      ImageView imgMainContentDivider = rootView.findViewById(id);
      if (imgMainContentDivider == null) {
        break missingId;
      }

      id = R.id.imgMainImage;
      ImageView imgMainImage = rootView.findViewById(id);
      if (imgMainImage == null) {
        break missingId;
      }

      id = R.id.imgPortfolioDivider;
      ImageView imgPortfolioDivider = rootView.findViewById(id);
      if (imgPortfolioDivider == null) {
        break missingId;
      }

      id = R.id.imgRatingDash;
      ImageView imgRatingDash = rootView.findViewById(id);
      if (imgRatingDash == null) {
        break missingId;
      }

      id = R.id.imgSkillerOnlineIndication;
      ImageView imgSkillerOnlineIndication = rootView.findViewById(id);
      if (imgSkillerOnlineIndication == null) {
        break missingId;
      }

      id = R.id.layoutFeeDetails;
      FlexboxLayout layoutFeeDetails = rootView.findViewById(id);
      if (layoutFeeDetails == null) {
        break missingId;
      }

      id = R.id.layoutImage;
      ConstraintLayout layoutImage = rootView.findViewById(id);
      if (layoutImage == null) {
        break missingId;
      }

      id = R.id.mainContent;
      ConstraintLayout mainContent = rootView.findViewById(id);
      if (mainContent == null) {
        break missingId;
      }

      // No lookup or null check here: the root itself is cast, so bind requires the root to be a
      // ConstraintLayout. A root of another type fails with ClassCastException at this line, after
      // the earlier lookups, instead of reaching the missing-ID message; id is not updated and
      // keeps the last looked-up ID.
      ConstraintLayout mainContent1 = (ConstraintLayout) rootView;

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.portfolioLayout;
      ConstraintLayout portfolioLayout = rootView.findViewById(id);
      if (portfolioLayout == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      VerticalRatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewPortfolio;
      RecyclerView recyclerViewPortfolio = rootView.findViewById(id);
      if (recyclerViewPortfolio == null) {
        break missingId;
      }

      id = R.id.reviewProgressBar;
      ProgressBar reviewProgressBar = rootView.findViewById(id);
      if (reviewProgressBar == null) {
        break missingId;
      }

      id = R.id.rowExpandableReviewHeader;
      // Fetched as a plain View and only null-checked here; RowExpandableReviewHeaderBinding.bind
      // then receives it, so this class stores that binding instead of the view.
      View rowExpandableReviewHeader = rootView.findViewById(id);
      if (rowExpandableReviewHeader == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so whatever that bind does with the header happens even
      // if a later view turns out to be missing.
      RowExpandableReviewHeaderBinding binding_rowExpandableReviewHeader = RowExpandableReviewHeaderBinding.bind(rowExpandableReviewHeader);

      id = R.id.skillerConnectionLayout;
      View skillerConnectionLayout = rootView.findViewById(id);
      if (skillerConnectionLayout == null) {
        break missingId;
      }
      // Same pattern for the connection layout: the found view goes to
      // LayoutSkillerConnectionBinding.bind and only the resulting binding is kept.
      LayoutSkillerConnectionBinding binding_skillerConnectionLayout = LayoutSkillerConnectionBinding.bind(skillerConnectionLayout);

      id = R.id.tvBio;
      TextView tvBio = rootView.findViewById(id);
      if (tvBio == null) {
        break missingId;
      }

      id = R.id.tvCallsCounterNumber;
      VerticalTextView tvCallsCounterNumber = rootView.findViewById(id);
      if (tvCallsCounterNumber == null) {
        break missingId;
      }

      id = R.id.tvCategory;
      VerticalTextView tvCategory = rootView.findViewById(id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tvFee;
      TextView tvFee = rootView.findViewById(id);
      if (tvFee == null) {
        break missingId;
      }

      id = R.id.tvFeePrefix;
      TextView tvFeePrefix = rootView.findViewById(id);
      if (tvFeePrefix == null) {
        break missingId;
      }

      id = R.id.tvPhoneCallFreeTime;
      TextWithImage tvPhoneCallFreeTime = rootView.findViewById(id);
      if (tvPhoneCallFreeTime == null) {
        break missingId;
      }

      id = R.id.tvScrollToSeeMore;
      TextView tvScrollToSeeMore = rootView.findViewById(id);
      if (tvScrollToSeeMore == null) {
        break missingId;
      }

      id = R.id.tvSkillerName;
      TextView tvSkillerName = rootView.findViewById(id);
      if (tvSkillerName == null) {
        break missingId;
      }

      id = R.id.tvSkillerTitle;
      TextView tvSkillerTitle = rootView.findViewById(id);
      if (tvSkillerTitle == null) {
        break missingId;
      }

      id = R.id.tvTextMessageFreeTime;
      TextWithImage tvTextMessageFreeTime = rootView.findViewById(id);
      if (tvTextMessageFreeTime == null) {
        break missingId;
      }

      id = R.id.tvVideoCallFreeTime;
      TextWithImage tvVideoCallFreeTime = rootView.findViewById(id);
      if (tvVideoCallFreeTime == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root is cast again to ConstraintLayout for
      // the private field, so rootView and mainContent1 end up holding the same view.
      return new ActivitySkillersPageBinding((ConstraintLayout) rootView, contentName,
          contentPictures, guidelineEnd, guidelineStart, imgArrowUp, imgBack, imgCircleProfile,
          imgFavorite, imgMainContentDivider, imgMainImage, imgPortfolioDivider, imgRatingDash,
          imgSkillerOnlineIndication, layoutFeeDetails, layoutImage, mainContent, mainContent1,
          nestedScrollView, portfolioLayout, ratingBar, recyclerViewPortfolio, reviewProgressBar,
          binding_rowExpandableReviewHeader, binding_skillerConnectionLayout, tvBio,
          tvCallsCounterNumber, tvCategory, tvFee, tvFeePrefix, tvPhoneCallFreeTime,
          tvScrollToSeeMore, tvSkillerName, tvSkillerTitle, tvTextMessageFreeTime,
          tvVideoCallFreeTime);
    }
    // getResourceName turns the integer ID into its full resource name of the form
    // package:type/entry, which makes the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is signalled with an unchecked NullPointerException rather than a null return, so
    // callers of bind and inflate either get a complete binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
