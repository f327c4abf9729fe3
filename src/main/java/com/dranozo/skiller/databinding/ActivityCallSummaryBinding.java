/*
 * Wraps the activity_call_summary layout: a ConstraintLayout root holding price, time and title
 * texts, images, guidelines and several custom views. The inflate overloads create the tree and
 * pass its root to bind. bind resolves twenty-one children by id in turn and hands them, with the
 * root, to the private constructor. mainLayout is not looked up but is the root itself, so it and
 * getRoot refer to one view. A missing id stops bind at that lookup and raises a
 * NullPointerException naming it.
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
import com.dranozo.skiller.customViews.TextWithArrow;
import com.dranozo.skiller.customViews.TextWithSubtitle;
import com.dranozo.skiller.customViews.TipView;

public final class ActivityCallSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView divider;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ImageView imgBack;

  /**
   * Same object as the root view: bind assigns the root here without an id lookup, so there is no
   * separate mainLayout id that could be missing.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TipView tipView;

  @NonNull
  public final TextView tvChargePrice;

  @NonNull
  public final TextView tvChargeTime;

  @NonNull
  public final TextWithArrow tvDone;

  @NonNull
  public final TextView tvFreePrice;

  @NonNull
  public final TextView tvFreeTime;

  @NonNull
  public final TextView tvMoreDetails;

  @NonNull
  public final TextView tvPriceTitle;

  @NonNull
  public final TextView tvProfitPrice;

  @NonNull
  public final TextView tvProfitTitle;

  @NonNull
  public final TextView tvTimeTitle;

  @NonNull
  public final TextView tvTotalPrice;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final TextView tvVanyPrice;

  @NonNull
  public final TextView tvVanyTitle;

  @NonNull
  public final TextWithSubtitle txtTitle;

  /**
   * Twenty-three parameters, many of them TextView, so a swap in argument order in bind would
   * still compile and silently wire fields to the wrong views; keep both lists in the same order.
   */
  private ActivityCallSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView divider, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ImageView imgArrow,
      @NonNull ImageView imgBack, @NonNull ConstraintLayout mainLayout,
      @NonNull TipView tipView, @NonNull TextView tvChargePrice, @NonNull TextView tvChargeTime,
      @NonNull TextWithArrow tvDone, @NonNull TextView tvFreePrice, @NonNull TextView tvFreeTime,
      @NonNull TextView tvMoreDetails, @NonNull TextView tvPriceTitle,
      @NonNull TextView tvProfitPrice, @NonNull TextView tvProfitTitle,
      @NonNull TextView tvTimeTitle, @NonNull TextView tvTotalPrice, @NonNull TextView tvTotalTime,
      @NonNull TextView tvVanyPrice, @NonNull TextView tvVanyTitle,
      @NonNull TextWithSubtitle txtTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imgArrow = imgArrow;
    this.imgBack = imgBack;
    this.mainLayout = mainLayout;
    this.tipView = tipView;
    this.tvChargePrice = tvChargePrice;
    this.tvChargeTime = tvChargeTime;
    this.tvDone = tvDone;
    this.tvFreePrice = tvFreePrice;
    this.tvFreeTime = tvFreeTime;
    this.tvMoreDetails = tvMoreDetails;
    this.tvPriceTitle = tvPriceTitle;
    this.tvProfitPrice = tvProfitPrice;
    this.tvProfitTitle = tvProfitTitle;
    this.tvTimeTitle = tvTimeTitle;
    this.tvTotalPrice = tvTotalPrice;
    this.tvTotalTime = tvTotalTime;
    this.tvVanyPrice = tvVanyPrice;
    this.tvVanyTitle = tvVanyTitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCallSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCallSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, so root is always the layout root that bind expects; a
    // non-null parent only supplies its LayoutParams here.
    View root = inflater.inflate(R.layout.activity_call_summary, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCallSummaryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run top to bottom in the same order as the fields, so with several views missing
      // the exception names whichever comes first in this sequence.
      id = R.id.divider;
      ImageView divider = (ImageView) rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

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

      id = R.id.imgArrow;
      ImageView imgArrow = (ImageView) rootView.findViewById(id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = (ImageView) rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      // No lookup and no id change here: the root is cast directly, so a root that is not a
      // ConstraintLayout throws ClassCastException at this point, after the first five lookups
      // have passed.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.tipView;
      // tipView, tvDone and txtTitle are cast to the project's own view classes; an id matching a
      // view of another class fails with ClassCastException, not with the missing-view message.
      TipView tipView = (TipView) rootView.findViewById(id);
      if (tipView == null) {
        break missingId;
      }

      id = R.id.tvChargePrice;
      TextView tvChargePrice = (TextView) rootView.findViewById(id);
      if (tvChargePrice == null) {
        break missingId;
      }

      id = R.id.tvChargeTime;
      TextView tvChargeTime = (TextView) rootView.findViewById(id);
      if (tvChargeTime == null) {
        break missingId;
      }

      id = R.id.tvDone;
      TextWithArrow tvDone = (TextWithArrow) rootView.findViewById(id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tvFreePrice;
      TextView tvFreePrice = (TextView) rootView.findViewById(id);
      if (tvFreePrice == null) {
        break missingId;
      }

      id = R.id.tvFreeTime;
      TextView tvFreeTime = (TextView) rootView.findViewById(id);
      if (tvFreeTime == null) {
        break missingId;
      }

      id = R.id.tvMoreDetails;
      TextView tvMoreDetails = (TextView) rootView.findViewById(id);
      if (tvMoreDetails == null) {
        break missingId;
      }

      id = R.id.tvPriceTitle;
      TextView tvPriceTitle = (TextView) rootView.findViewById(id);
      if (tvPriceTitle == null) {
        break missingId;
      }

      // The layout id is tv_profit_price while the field is tvProfitPrice; searching the layout
      // for the field name will not find it.
      id = R.id.tv_profit_price;
      TextView tvProfitPrice = (TextView) rootView.findViewById(id);
      if (tvProfitPrice == null) {
        break missingId;
      }

      id = R.id.tv_profit_title;
      TextView tvProfitTitle = (TextView) rootView.findViewById(id);
      if (tvProfitTitle == null) {
        break missingId;
      }

      id = R.id.tvTimeTitle;
      TextView tvTimeTitle = (TextView) rootView.findViewById(id);
      if (tvTimeTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalPrice;
      TextView tvTotalPrice = (TextView) rootView.findViewById(id);
      if (tvTotalPrice == null) {
        break missingId;
      }

      id = R.id.tvTotalTime;
      TextView tvTotalTime = (TextView) rootView.findViewById(id);
      if (tvTotalTime == null) {
        break missingId;
      }

      // Also an underscore id: search the layout for tv_vany_price and tv_vany_title, not for the
      // field names.
      id = R.id.tv_vany_price;
      TextView tvVanyPrice = (TextView) rootView.findViewById(id);
      if (tvVanyPrice == null) {
        break missingId;
      }

      id = R.id.tv_vany_title;
      TextView tvVanyTitle = (TextView) rootView.findViewById(id);
      if (tvVanyTitle == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextWithSubtitle txtTitle = (TextWithSubtitle) rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast again for the first argument, giving the same object already passed as
      // mainLayout.
      return new ActivityCallSummaryBinding((ConstraintLayout) rootView, divider, guidelineEnd,
          guidelineStart, imgArrow, imgBack, mainLayout, tipView, tvChargePrice, tvChargeTime,
          tvDone, tvFreePrice, tvFreeTime, tvMoreDetails, tvPriceTitle, tvProfitPrice,
          tvProfitTitle, tvTimeTitle, tvTotalPrice, tvTotalTime, tvVanyPrice, tvVanyTitle,
          txtTitle);
    }
    // id still holds the failed lookup; getResourceName gives a package:type/name string for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
