/*
 * Binds the row_category layout, a ConstraintLayout root with a divider ImageView and a category
 * TextView. Both inflate methods inflate the layout and pass it to bind, and bind finds the two
 * children by id and throws if either is absent. A binding that bind returns always has both
 * fields non-null.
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

import com.dranozo.skiller.R;

/**
 * Binding class for layout: row_category.xml
 */
public final class RowCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgDivider;

  @NonNull
  public final TextView tvCategory;

  /**
   * The constructor is private, so bind is the only place instances are made, after both lookups
   * succeed.
   */
  private RowCategoryBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgDivider,
      @NonNull TextView tvCategory) {
    this.rootView = rootView;
    this.imgDivider = imgDivider;
    this.tvCategory = tvCategory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach; a parent only provides layout parameters. When attachToParent is
    // true, addView attaches the root below, and a null parent there throws.
    View root = inflater.inflate(R.layout.row_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // imgDivider is checked first and tvCategory second. If both are missing, the message names
    // imgDivider.
    missingId: {
      id = R.id.imgDivider;
      ImageView imgDivider = (ImageView) rootView.findViewById(id);
      if (imgDivider == null) {
        break missingId;
      }

      id = R.id.tvCategory;
      TextView tvCategory = (TextView) rootView.findViewById(id);
      if (tvCategory == null) {
        break missingId;
      }

      return new RowCategoryBinding((ConstraintLayout) rootView, imgDivider, tvCategory);
    }
    // id is the id of the child that was not found. getResourceName gives its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
