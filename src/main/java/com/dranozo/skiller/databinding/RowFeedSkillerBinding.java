/*
 * Maps the row_feed_skiller layout to typed fields: images, a rating bar, a flexbox of fee
 * details, several text views and three TextWithImage views. Callers either inflate the layout,
 * which then calls bind on the new root, or call bind directly on a root they already have. bind
 * checks seventeen children one after another and builds the object only when every one is found,
 * so any field read after construction is non-null. On the first missing child it throws instead,
 * naming that child's id.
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
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.TextWithImage;
import com.dranozo.skiller.customViews.VerticalRatingBar;
import com.dranozo.skiller.customViews.VerticalTextView;

/**
 * Construction is private; the static bind is the only path that creates an instance, which keeps
 * the all-found guarantee.
 */
public final class RowFeedSkillerBinding implements ViewBinding {
  /**
   * The row's root view, handed back unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgFavorite;

  @NonNull
  public final ImageView imgMainImage;

  @NonNull
  public final ImageView imgRatingDash;

  @NonNull
  public final ImageView imgSkillerOnlineIndication;

  /**
   * Typed as the flexbox library's FlexboxLayout, so the view with this id in the layout must be
   * that class or the lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final FlexboxLayout layoutFeeDetails;

  @NonNull
  public final ConstraintLayout layoutImage;

  @NonNull
  public final VerticalRatingBar ratingBar;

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
  public final TextView tvSkillerName;

  @NonNull
  public final TextView tvSkillerTitle;

  @NonNull
  public final TextWithImage tvTextMessageFreeTime;

  @NonNull
  public final TextWithImage tvVideoCallFreeTime;

  /**
   * A plain field copy with no checks; bind has already ensured each argument is non-null.
   */
  private RowFeedSkillerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgFavorite,
      @NonNull ImageView imgMainImage, @NonNull ImageView imgRatingDash,
      @NonNull ImageView imgSkillerOnlineIndication, @NonNull FlexboxLayout layoutFeeDetails,
      @NonNull ConstraintLayout layoutImage, @NonNull VerticalRatingBar ratingBar,
      @NonNull TextView tvBio, @NonNull VerticalTextView tvCallsCounterNumber,
      @NonNull VerticalTextView tvCategory, @NonNull TextView tvFee, @NonNull TextView tvFeePrefix,
      @NonNull TextWithImage tvPhoneCallFreeTime, @NonNull TextView tvSkillerName,
      @NonNull TextView tvSkillerTitle, @NonNull TextWithImage tvTextMessageFreeTime,
      @NonNull TextWithImage tvVideoCallFreeTime) {
    this.rootView = rootView;
    this.imgFavorite = imgFavorite;
    this.imgMainImage = imgMainImage;
    this.imgRatingDash = imgRatingDash;
    this.imgSkillerOnlineIndication = imgSkillerOnlineIndication;
    this.layoutFeeDetails = layoutFeeDetails;
    this.layoutImage = layoutImage;
    this.ratingBar = ratingBar;
    this.tvBio = tvBio;
    this.tvCallsCounterNumber = tvCallsCounterNumber;
    this.tvCategory = tvCategory;
    this.tvFee = tvFee;
    this.tvFeePrefix = tvFeePrefix;
    this.tvPhoneCallFreeTime = tvPhoneCallFreeTime;
    this.tvSkillerName = tvSkillerName;
    this.tvSkillerTitle = tvSkillerTitle;
    this.tvTextMessageFreeTime = tvTextMessageFreeTime;
    this.tvVideoCallFreeTime = tvVideoCallFreeTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowFeedSkillerBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowFeedSkillerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; with a non-null parent it only derives the root's
    // layout params from it.
    View root = inflater.inflate(R.layout.row_feed_skiller, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated tree goes through the same checks as any caller-supplied view.
    return bind(root);
  }

  @NonNull
  public static RowFeedSkillerBinding bind(@NonNull View rootView) {
    // Tracks the id under test so the code after the block can report it.
    int id;
    // Each failed lookup breaks out of this block, skipping the return and falling through to the
    // throw.
    missingId: {
      id = R.id.imgFavorite;
      // findViewById searches the root and all its descendants; the generic result is cast to
      // ImageView on assignment.
      ImageView imgFavorite = rootView.findViewById(id);
      if (imgFavorite == null) {
        break missingId;
      }

      id = R.id.imgMainImage;
      ImageView imgMainImage = rootView.findViewById(id);
      if (imgMainImage == null) {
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
      // A view with this id of a different class would throw ClassCastException here, not the
      // missing-view exception.
      FlexboxLayout layoutFeeDetails = rootView.findViewById(id);
      if (layoutFeeDetails == null) {
        break missingId;
      }

      id = R.id.layoutImage;
      ConstraintLayout layoutImage = rootView.findViewById(id);
      if (layoutImage == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      VerticalRatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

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

      // Reached only after all seventeen lookups returned non-null views; the root is cast to
      // ConstraintLayout, which must be its real type.
      return new RowFeedSkillerBinding((ConstraintLayout) rootView, imgFavorite, imgMainImage,
          imgRatingDash, imgSkillerOnlineIndication, layoutFeeDetails, layoutImage, ratingBar,
          tvBio, tvCallsCounterNumber, tvCategory, tvFee, tvFeePrefix, tvPhoneCallFreeTime,
          tvSkillerName, tvSkillerTitle, tvTextMessageFreeTime, tvVideoCallFreeTime);
    }
    // Example: if only tvFee is absent, the first ten checks pass, the eleventh breaks out with id
    // equal to R.id.tvFee, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time, so a layout that lacks a required view is caught before any field is
    // used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
