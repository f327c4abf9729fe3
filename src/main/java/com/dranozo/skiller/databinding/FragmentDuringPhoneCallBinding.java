/*
 * Gathers three CallButtonView controls, a CallingHeaderView, two divider images, price and
 * elapsed-time texts and two guidelines from a layout rooted in a ConstraintLayout. The inflate
 * overloads create that root and pass it to bind, which checks twelve ids one after another and
 * either builds the binding through the private constructor or throws, naming the first missing
 * id. Because of that, every public field of an instance refers to a non-null view under the root
 * returned by getRoot.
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
import com.dranozo.skiller.customViews.CallButtonView;
import com.dranozo.skiller.customViews.CallingHeaderView;

public final class FragmentDuringPhoneCallBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a ConstraintLayout, the type bind casts the root to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CallButtonView cbvHangup;

  @NonNull
  public final CallButtonView cbvMute;

  @NonNull
  public final CallButtonView cbvSpeaker;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final CallingHeaderView header;

  @NonNull
  public final ImageView imgDivider;

  @NonNull
  public final ImageView imgHorizontalDivider;

  @NonNull
  public final TextView tvPricePerMinute;

  @NonNull
  public final TextView tvPricePerMinuteTitle;

  @NonNull
  public final TextView tvTimeElapsed;

  @NonNull
  public final TextView tvTotalPrice;

  private FragmentDuringPhoneCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull CallButtonView cbvHangup, @NonNull CallButtonView cbvMute,
      @NonNull CallButtonView cbvSpeaker, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull CallingHeaderView header,
      @NonNull ImageView imgDivider, @NonNull ImageView imgHorizontalDivider,
      @NonNull TextView tvPricePerMinute, @NonNull TextView tvPricePerMinuteTitle,
      @NonNull TextView tvTimeElapsed, @NonNull TextView tvTotalPrice) {
    // Each field is final and set once here, so a binding never changes which views it points to.
    this.rootView = rootView;
    this.cbvHangup = cbvHangup;
    this.cbvMute = cbvMute;
    this.cbvSpeaker = cbvSpeaker;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.header = header;
    this.imgDivider = imgDivider;
    this.imgHorizontalDivider = imgHorizontalDivider;
    this.tvPricePerMinute = tvPricePerMinute;
    this.tvPricePerMinuteTitle = tvPricePerMinuteTitle;
    this.tvTimeElapsed = tvTimeElapsed;
    this.tvTotalPrice = tvTotalPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDuringPhoneCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with attachToParent false; the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDuringPhoneCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout params from it while still
    // returning the layout root that bind needs; attaching happens separately.
    View root = inflater.inflate(R.layout.fragment_during_phone_call, parent, false);
    // A true flag with a null parent throws when addView is called.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDuringPhoneCallBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Checks run in declaration order, so a layout missing both cbvMute and tvTotalPrice reports
      // only cbvMute.
      id = R.id.cbvHangup;
      CallButtonView cbvHangup = rootView.findViewById(id);
      if (cbvHangup == null) {
        break missingId;
      }

      id = R.id.cbvMute;
      CallButtonView cbvMute = rootView.findViewById(id);
      if (cbvMute == null) {
        break missingId;
      }

      id = R.id.cbvSpeaker;
      CallButtonView cbvSpeaker = rootView.findViewById(id);
      if (cbvSpeaker == null) {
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

      id = R.id.header;
      CallingHeaderView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.imgDivider;
      ImageView imgDivider = rootView.findViewById(id);
      if (imgDivider == null) {
        break missingId;
      }

      id = R.id.imgHorizontalDivider;
      ImageView imgHorizontalDivider = rootView.findViewById(id);
      if (imgHorizontalDivider == null) {
        break missingId;
      }

      id = R.id.tvPricePerMinute;
      TextView tvPricePerMinute = rootView.findViewById(id);
      if (tvPricePerMinute == null) {
        break missingId;
      }

      id = R.id.tvPricePerMinuteTitle;
      TextView tvPricePerMinuteTitle = rootView.findViewById(id);
      if (tvPricePerMinuteTitle == null) {
        break missingId;
      }

      id = R.id.tvTimeElapsed;
      TextView tvTimeElapsed = rootView.findViewById(id);
      if (tvTimeElapsed == null) {
        break missingId;
      }

      id = R.id.tvTotalPrice;
      TextView tvTotalPrice = rootView.findViewById(id);
      if (tvTotalPrice == null) {
        break missingId;
      }

      // All twelve lookups succeeded; a root of any class other than ConstraintLayout makes this
      // cast throw ClassCastException.
      return new FragmentDuringPhoneCallBinding((ConstraintLayout) rootView, cbvHangup, cbvMute,
          cbvSpeaker, guidelineEnd, guidelineStart, header, imgDivider, imgHorizontalDivider,
          tvPricePerMinute, tvPricePerMinuteTitle, tvTimeElapsed, tvTotalPrice);
    }
    // id is left at the failed lookup, e.g. R.id.header when the three buttons and two guidelines
    // were found but the header was not, and getResourceName turns it into a readable
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here keeps callers from ever holding a binding with a null view field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
