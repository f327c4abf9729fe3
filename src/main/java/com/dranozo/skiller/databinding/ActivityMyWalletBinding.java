/*
 * Binds the wallet screen layout to typed view references, so callers reach its twenty child views
 * through fields instead of repeated lookups. inflate builds the view tree from
 * R.layout.activity_my_wallet and hands its root to bind. bind resolves every child by id in a
 * fixed order and throws with the resource name of the first id that is absent. Only when every
 * lookup succeeds does bind call the private constructor, so each public field of a returned
 * instance refers to a view found under the root that getRoot returns.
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
import com.dranozo.skiller.customViews.NumberIncrementView;
import com.dranozo.skiller.customViews.TextWithArrow;

public final class ActivityMyWalletBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, as ViewBinding requires; it is the same object bind
   * received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgCreditCard;

  @NonNull
  public final ImageView imgSmallDivider;

  @NonNull
  public final ImageView imgTopUpDivider;

  @NonNull
  public final ConstraintLayout layoutTitle;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvAddCreditCard;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvCreditCardNumber;

  /**
   * Typed as the custom TextWithArrow, so the view with this id must be that class or a subclass,
   * or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final TextWithArrow tvNext;

  @NonNull
  public final TextView tvPaymentMethodTitle;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTopUp;

  @NonNull
  public final TextView tvTopUpSubTitle;

  @NonNull
  public final TextView tvTotalWalletDepositSum;

  @NonNull
  public final TextView tvWithdrawMoney;

  /**
   * Same type rule as tvNext: the view under this id must be a NumberIncrementView.
   */
  @NonNull
  public final NumberIncrementView walletIncrement;

  /**
   * Private so that bind, which checks every argument for null first, is the only way to get an
   * instance; the constructor itself stores the references unchecked.
   */
  private ActivityMyWalletBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart, @NonNull ImageView imgBack,
      @NonNull ImageView imgCreditCard, @NonNull ImageView imgSmallDivider,
      @NonNull ImageView imgTopUpDivider, @NonNull ConstraintLayout layoutTitle,
      @NonNull TextView textView2, @NonNull TextView tvAddCreditCard, @NonNull TextView tvBalance,
      @NonNull TextView tvCreditCardNumber, @NonNull TextWithArrow tvNext,
      @NonNull TextView tvPaymentMethodTitle, @NonNull TextView tvSubTitle,
      @NonNull TextView tvTitle, @NonNull TextView tvTopUp, @NonNull TextView tvTopUpSubTitle,
      @NonNull TextView tvTotalWalletDepositSum, @NonNull TextView tvWithdrawMoney,
      @NonNull NumberIncrementView walletIncrement) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imgBack = imgBack;
    this.imgCreditCard = imgCreditCard;
    this.imgSmallDivider = imgSmallDivider;
    this.imgTopUpDivider = imgTopUpDivider;
    this.layoutTitle = layoutTitle;
    this.textView2 = textView2;
    this.tvAddCreditCard = tvAddCreditCard;
    this.tvBalance = tvBalance;
    this.tvCreditCardNumber = tvCreditCardNumber;
    this.tvNext = tvNext;
    this.tvPaymentMethodTitle = tvPaymentMethodTitle;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.tvTopUp = tvTopUp;
    this.tvTopUpSubTitle = tvTopUpSubTitle;
    this.tvTotalWalletDepositSum = tvTotalWalletDepositSum;
    this.tvWithdrawMoney = tvWithdrawMoney;
    this.walletIncrement = walletIncrement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater builds no layout params for the root, and the caller must add
   * getRoot() to a container or set it as content.
   */
  @NonNull
  public static ActivityMyWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with a fixed false lets the inflater build the root's layout params from the
    // parent's type without attaching it; attaching here would make inflate return the parent, and
    // bind would then search the wrong view.
    View root = inflater.inflate(R.layout.activity_my_wallet, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since this call is made on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyWalletBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // A break leaves this block with id naming the view that was not found; the block ends in a
    // return, so the code after it runs only after a break.
    missingId: {
      id = R.id.guidelineEnd;
      // findViewById searches rootView and its descendants; null here means no view in the
      // inflated tree carries this id.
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

      id = R.id.imgCreditCard;
      ImageView imgCreditCard = rootView.findViewById(R.id.imgCreditCard);
      if (imgCreditCard == null) {
        break missingId;
      }

      id = R.id.imgSmallDivider;
      ImageView imgSmallDivider = rootView.findViewById(R.id.imgSmallDivider);
      if (imgSmallDivider == null) {
        break missingId;
      }

      id = R.id.imgTopUpDivider;
      ImageView imgTopUpDivider = rootView.findViewById(R.id.imgTopUpDivider);
      if (imgTopUpDivider == null) {
        break missingId;
      }

      id = R.id.layoutTitle;
      ConstraintLayout layoutTitle = rootView.findViewById(R.id.layoutTitle);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(R.id.textView2);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tvAddCreditCard;
      TextView tvAddCreditCard = rootView.findViewById(R.id.tvAddCreditCard);
      if (tvAddCreditCard == null) {
        break missingId;
      }

      id = R.id.tvBalance;
      TextView tvBalance = rootView.findViewById(R.id.tvBalance);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tvCreditCardNumber;
      TextView tvCreditCardNumber = rootView.findViewById(R.id.tvCreditCardNumber);
      if (tvCreditCardNumber == null) {
        break missingId;
      }

      id = R.id.tvNext;
      TextWithArrow tvNext = rootView.findViewById(R.id.tvNext);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tvPaymentMethodTitle;
      TextView tvPaymentMethodTitle = rootView.findViewById(R.id.tvPaymentMethodTitle);
      if (tvPaymentMethodTitle == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = rootView.findViewById(R.id.tvSubTitle);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTopUp;
      TextView tvTopUp = rootView.findViewById(R.id.tvTopUp);
      if (tvTopUp == null) {
        break missingId;
      }

      id = R.id.tvTopUpSubTitle;
      TextView tvTopUpSubTitle = rootView.findViewById(R.id.tvTopUpSubTitle);
      if (tvTopUpSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalWalletDepositSum;
      TextView tvTotalWalletDepositSum = rootView.findViewById(R.id.tvTotalWalletDepositSum);
      if (tvTotalWalletDepositSum == null) {
        break missingId;
      }

      id = R.id.tvWithdrawMoney;
      TextView tvWithdrawMoney = rootView.findViewById(R.id.tvWithdrawMoney);
      if (tvWithdrawMoney == null) {
        break missingId;
      }

      id = R.id.walletIncrement;
      NumberIncrementView walletIncrement = rootView.findViewById(R.id.walletIncrement);
      if (walletIncrement == null) {
        break missingId;
      }

      // The cast requires the bound view to be a ConstraintLayout; any other root throws
      // ClassCastException here even after every child was found.
      return new ActivityMyWalletBinding((ConstraintLayout) rootView, guidelineEnd, guidelineStart,
          imgBack, imgCreditCard, imgSmallDivider, imgTopUpDivider, layoutTitle, textView2,
          tvAddCreditCard, tvBalance, tvCreditCardNumber, tvNext, tvPaymentMethodTitle, tvSubTitle,
          tvTitle, tvTopUp, tvTopUpSubTitle, tvTotalWalletDepositSum, tvWithdrawMoney,
          walletIncrement);
    }
    // getResourceName turns the int id into a package:type/entry string, so a missing tvBalance is
    // reported by a name ending in id/tvBalance rather than as a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups run in declaration order, so only the first absent view is reported: if both imgBack
    // and tvTitle were missing, the message would name imgBack.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
