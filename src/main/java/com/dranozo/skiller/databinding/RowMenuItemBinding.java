/*
 * Binds the row_menu_item layout's ConstraintLayout root and its six children (two Space views,
 * two ImageViews and two TextViews) into final fields. inflate builds the view tree from the
 * layout and hands its root to bind. bind resolves each child by id, and either constructs the
 * binding or throws a NullPointerException naming the first absent id. A caller therefore never
 * receives a binding with a null field.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;

public final class RowMenuItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final ImageView imgDash;

  @NonNull
  public final ImageView imgIndicator;

  @NonNull
  public final Space topSpace;

  @NonNull
  public final TextView tvIndicator;

  @NonNull
  public final TextView tvMenuTitle;

  /**
   * Private, so every instance comes from bind after each argument has been checked for null.
   */
  private RowMenuItemBinding(@NonNull ConstraintLayout rootView, @NonNull Space bottomSpace,
      @NonNull ImageView imgDash, @NonNull ImageView imgIndicator, @NonNull Space topSpace,
      @NonNull TextView tvIndicator, @NonNull TextView tvMenuTitle) {
    this.rootView = rootView;
    this.bottomSpace = bottomSpace;
    this.imgDash = imgDash;
    this.imgIndicator = imgIndicator;
    this.topSpace = topSpace;
    this.tvIndicator = tvIndicator;
    this.tvMenuTitle = tvMenuTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach; the root comes back
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached even when attachToParent is true, then added explicitly
    // below. parent must be non-null in that case or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.row_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMenuItemBinding bind(@NonNull View rootView) {
    // Tracks the id of the first missing view for the error message.
    int id;
    // Lookups run in the order bottomSpace, imgDash, imgIndicator, topSpace, tvIndicator,
    // tvMenuTitle. If, say, both imgDash and tvMenuTitle are absent, only imgDash is reported,
    // because the first break ends the search.
    missingId: {
      id = R.id.bottomSpace;
      Space bottomSpace = rootView.findViewById(id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.imgDash;
      ImageView imgDash = rootView.findViewById(id);
      if (imgDash == null) {
        break missingId;
      }

      id = R.id.imgIndicator;
      ImageView imgIndicator = rootView.findViewById(id);
      if (imgIndicator == null) {
        break missingId;
      }

      id = R.id.topSpace;
      Space topSpace = rootView.findViewById(id);
      if (topSpace == null) {
        break missingId;
      }

      id = R.id.tvIndicator;
      TextView tvIndicator = rootView.findViewById(id);
      if (tvIndicator == null) {
        break missingId;
      }

      id = R.id.tvMenuTitle;
      TextView tvMenuTitle = rootView.findViewById(id);
      if (tvMenuTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new RowMenuItemBinding((ConstraintLayout) rootView, bottomSpace, imgDash, imgIndicator,
          topSpace, tvIndicator, tvMenuTitle);
    }
    // id still holds the value set just before the failed lookup, so the resolved name matches the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
