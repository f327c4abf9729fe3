/*
 * Binds the row_auto_complete layout, a ConstraintLayout root with a divider ImageView and a
 * TextView. Either inflate method inflates the layout and passes the root to bind, and bind can
 * also wrap a row view the caller already has. Bind finds both children by id and throws a
 * NullPointerException naming the first missing one.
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
 * Binding class for layout: row_auto_complete.xml
 */
public final class RowAutoCompleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgDivider;

  @NonNull
  public final TextView tvAutoComplete;

  /**
   * The constructor is private, so instances come only from bind, with both children already
   * found.
   */
  private RowAutoCompleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgDivider, @NonNull TextView tvAutoComplete) {
    this.rootView = rootView;
    this.imgDivider = imgDivider;
    this.tvAutoComplete = tvAutoComplete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAutoCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAutoCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false, so a parent passed in only supplies layout parameters. The flag
    // below decides whether addView attaches the root, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.row_auto_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAutoCompleteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // imgDivider is checked before tvAutoComplete. If both are missing, the error names
      // imgDivider.
      id = R.id.imgDivider;
      ImageView imgDivider = (ImageView) rootView.findViewById(id);
      if (imgDivider == null) {
        break missingId;
      }

      id = R.id.tvAutoComplete;
      TextView tvAutoComplete = (TextView) rootView.findViewById(id);
      if (tvAutoComplete == null) {
        break missingId;
      }

      return new RowAutoCompleteBinding((ConstraintLayout) rootView, imgDivider, tvAutoComplete);
    }
    // Reached only after a break, with id naming the child that could not be found. Its resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
