/*
 * Keeps direct references to the twelve child views of the activity_deposit_money layout,
 * including its two guidelines and a confirm control of type TextWithArrow. Either inflate
 * overload builds the tree and passes its root to bind. bind can also be used alone on an existing
 * tree. It looks up each view by id in a fixed order and hands them all to the private
 * constructor, so every public field is non-null once a binding exists. The first lookup that
 * returns null ends the search with an exception naming that view, and no binding is produced.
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

public final class ActivityDepositMoneyBinding implements ViewBinding {
  /**
   * The same object that bind received, cast to ConstraintLayout and returned by getRoot; it is
   * not among the public fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView greyFrame;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgCreditCard;

  @NonNull
  public final TextWithArrow tvConfirm;

  @NonNull
  public final TextView tvCreditCardNumber;

  @NonNull
  public final TextView tvDepositSum;

  @NonNull
  public final TextView tvPaymentMethodTitle;

  @NonNull
  public final TextView tvReview;

  @NonNull
  public final TextView tvTopUp;

  @NonNull
  public final TextView tvTotalWalletDepositSum;

  /**
   * Only bind calls this, after every lookup has succeeded, so each parameter is already known to
   * be non-null.
   */
  private ActivityDepositMoneyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView greyFrame, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ImageView imgBack,
      @NonNull ImageView imgCreditCard, @NonNull TextWithArrow tvConfirm,
      @NonNull TextView tvCreditCardNumber, @NonNull TextView tvDepositSum,
      @NonNull TextView tvPaymentMethodTitle, @NonNull TextView tvReview, @NonNull TextView tvTopUp,
      @NonNull TextView tvTotalWalletDepositSum) {
    this.rootView = rootView;
    this.greyFrame = greyFrame;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imgBack = imgBack;
    this.imgCreditCard = imgCreditCard;
    this.tvConfirm = tvConfirm;
    this.tvCreditCardNumber = tvCreditCardNumber;
    this.tvDepositSum = tvDepositSum;
    this.tvPaymentMethodTitle = tvPaymentMethodTitle;
    this.tvReview = tvReview;
    this.tvTopUp = tvTopUp;
    this.tvTotalWalletDepositSum = tvTotalWalletDepositSum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDepositMoneyBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates with no parent and does not attach, so the caller must add
    // getRoot() to a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDepositMoneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only so the inflater can create fitting layout params for
    // the root; attachToRoot is false so the root is not added twice.
    View root = inflater.inflate(R.layout.activity_deposit_money, parent, false);
    if (attachToParent) {
      // Attaching happens only on request and needs a non-null parent, since addView is called on
      // it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDepositMoneyBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The block holds a dozen lookups, and a null from any of them breaks to the throw after the
    // block. Reaching the return means all twelve were found. The order below decides which id is
    // reported when more than one view is absent. For example, if imgBack and tvReview were both
    // missing, the error names imgBack.
    missingId: {
      id = R.id.greyFrame;
      ImageView greyFrame = (ImageView) rootView.findViewById(id);
      if (greyFrame == null) {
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

      id = R.id.imgBack;
      ImageView imgBack = (ImageView) rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgCreditCard;
      ImageView imgCreditCard = (ImageView) rootView.findViewById(id);
      if (imgCreditCard == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextWithArrow tvConfirm = (TextWithArrow) rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      // Views are matched by id only; the cast to TextView fails with ClassCastException if the
      // layout places some other view type under this id.
      id = R.id.tvCreditCardNumber;
      TextView tvCreditCardNumber = (TextView) rootView.findViewById(id);
      if (tvCreditCardNumber == null) {
        break missingId;
      }

      id = R.id.tvDepositSum;
      TextView tvDepositSum = (TextView) rootView.findViewById(id);
      if (tvDepositSum == null) {
        break missingId;
      }

      id = R.id.tvPaymentMethodTitle;
      TextView tvPaymentMethodTitle = (TextView) rootView.findViewById(id);
      if (tvPaymentMethodTitle == null) {
        break missingId;
      }

      id = R.id.tvReview;
      TextView tvReview = (TextView) rootView.findViewById(id);
      if (tvReview == null) {
        break missingId;
      }

      id = R.id.tvTopUp;
      TextView tvTopUp = (TextView) rootView.findViewById(id);
      if (tvTopUp == null) {
        break missingId;
      }

      id = R.id.tvTotalWalletDepositSum;
      TextView tvTotalWalletDepositSum = (TextView) rootView.findViewById(id);
      if (tvTotalWalletDepositSum == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so a layout whose root is another type fails at
      // this line rather than at a lookup.
      return new ActivityDepositMoneyBinding((ConstraintLayout) rootView, greyFrame, guidelineEnd,
          guidelineStart, imgBack, imgCreditCard, tvConfirm, tvCreditCardNumber, tvDepositSum,
          tvPaymentMethodTitle, tvReview, tvTopUp, tvTotalWalletDepositSum);
    }
    // getResourceName maps the id left over from the failed lookup to a name of the form
    // package:id/entry. The exception then reports something like tvTopUp instead of a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
