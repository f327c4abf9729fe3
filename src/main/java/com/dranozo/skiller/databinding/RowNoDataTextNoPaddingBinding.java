/*
 * Exposes the row_no_data_text_no_padding layout's ConstraintLayout root, two Guidelines and
 * TextView as final fields. It uses the same id names as the row_no_data_text binding but a
 * different layout. inflate inflates that layout, optionally adds it to a parent, and passes the
 * root to bind. bind resolves guidelineEnd, guidelineStart and tvNoData in that order, and returns
 * a fully populated binding or throws on the first one missing.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;

public final class RowNoDataTextNoPaddingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final TextView tvNoData;

  /**
   * Reachable only from bind, which has already verified each view.
   */
  private RowNoDataTextNoPaddingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull TextView tvNoData) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Gives back the root view that bind was given, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static RowNoDataTextNoPaddingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent; the result is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowNoDataTextNoPaddingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself; parent only supplies layout parameters
    // here. A true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.row_no_data_text_no_padding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowNoDataTextNoPaddingBinding bind(@NonNull View rootView) {
    // Tracks the id of the first missing view for the error message.
    int id;
    // The labeled block keeps a single error path for all three lookups. Each break leaves the
    // block with id still set to the id that returned null.
    missingId: {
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

      id = R.id.tvNoData;
      TextView tvNoData = rootView.findViewById(id);
      if (tvNoData == null) {
        break missingId;
      }

      // ClassCastException results if rootView is not a ConstraintLayout.
      return new RowNoDataTextNoPaddingBinding((ConstraintLayout) rootView, guidelineEnd,
          guidelineStart, tvNoData);
    }
    // getResourceName converts the int id into its resource name, so the message shows which id
    // could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
