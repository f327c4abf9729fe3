/*
 * Wraps the activity_test layout, which holds two Buttons, a divider image and four TextViews, in
 * a binding with one final field per view. Callers obtain it through inflate, which inflates the
 * layout without attaching and then optionally adds it to the given parent, or through bind on an
 * existing root. bind checks the seven IDs in a fixed order and throws for the first one not
 * found, so no partial binding is ever returned.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;

public final class ActivityTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnStart;

  @NonNull
  public final Button btnSummary;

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

  private ActivityTestBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnStart,
      @NonNull Button btnSummary, @NonNull ImageView imgHorizontalDivider,
      @NonNull TextView tvPricePerMinute, @NonNull TextView tvPricePerMinuteTitle,
      @NonNull TextView tvTimeElapsed, @NonNull TextView tvTotalPrice) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.btnSummary = btnSummary;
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
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, so the root is left detached and its layout_
    // attributes are not applied against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root that bind needs; attaching
    // happens in the next step and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup sets id first so a break leaves the failing ID behind; for example, if
      // btnStart and btnSummary resolve but imgHorizontalDivider does not, the exception names
      // imgHorizontalDivider's resource.
      id = R.id.btnStart;
      Button btnStart = rootView.findViewById(id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.btnSummary;
      Button btnSummary = rootView.findViewById(id);
      if (btnSummary == null) {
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

      // Every view is non-null at this point; the root must be a ConstraintLayout or the cast
      // throws ClassCastException.
      return new ActivityTestBinding((ConstraintLayout) rootView, btnStart, btnSummary,
          imgHorizontalDivider, tvPricePerMinute, tvPricePerMinuteTitle, tvTimeElapsed,
          tvTotalPrice);
    }
    // Converts the failing integer ID to its package:type/entry name so the thrown message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
