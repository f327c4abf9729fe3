/*
 * Binds the layout_tip_view layout: a NumberIncrementView, a TextWithArrow and a TextWithSubtitle
 * inside a ConstraintLayout root. Both inflate methods route through bind, and bind can also wrap
 * a view tree that is already inflated. Bind checks the three children in order and throws a
 * NullPointerException naming the first absent id, so callers never receive a binding with a null
 * field.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.NumberIncrementView;
import com.dranozo.skiller.customViews.TextWithArrow;
import com.dranozo.skiller.customViews.TextWithSubtitle;

/**
 * Binding class for layout: layout_tip_view.xml
 */
public final class LayoutTipViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NumberIncrementView numberIncrement;

  @NonNull
  public final TextWithArrow tvSubmit;

  @NonNull
  public final TextWithSubtitle twsTip;

  /**
   * The constructor is private, so bind is the only caller, and bind runs it only after every
   * lookup has returned a view.
   */
  private LayoutTipViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull NumberIncrementView numberIncrement, @NonNull TextWithArrow tvSubmit,
      @NonNull TextWithSubtitle twsTip) {
    this.rootView = rootView;
    this.numberIncrement = numberIncrement;
    this.tvSubmit = tvSubmit;
    this.twsTip = twsTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTipViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false, so a non-null parent only provides layout parameters. Attaching
    // is done explicitly below, and only when the flag is true, in which case parent must not be
    // null.
    View root = inflater.inflate(R.layout.layout_tip_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTipViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step writes the id before its lookup, so a break leaves id naming the view that failed.
    // For example, if twsTip is missing, numberIncrement and tvSubmit are found first and the
    // message names twsTip.
    missingId: {
      id = R.id.numberIncrement;
      NumberIncrementView numberIncrement = (NumberIncrementView) rootView.findViewById(id);
      if (numberIncrement == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextWithArrow tvSubmit = (TextWithArrow) rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.twsTip;
      TextWithSubtitle twsTip = (TextWithSubtitle) rootView.findViewById(id);
      if (twsTip == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout happens after the child lookups. A root of another
      // type gets past the lookups and then fails here with a ClassCastException.
      return new LayoutTipViewBinding((ConstraintLayout) rootView, numberIncrement, tvSubmit,
          twsTip);
    }
    // Converts the failing id to its resource name, so the exception says which view is missing
    // instead of giving a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
