/*
 * Binds the layout_toolbar_name_with_back_arrow layout: two ImageViews, imgBack and imgDummy, and
 * a title TextView inside a ConstraintLayout root. Both inflate methods inflate the layout and
 * finish in bind, which can also wrap a root inflated elsewhere. Bind resolves the three children
 * in order and throws at the first missing one, so every field of a returned binding is non-null.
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
 * Binding class for layout: layout_toolbar_name_with_back_arrow.xml
 */
public final class LayoutToolbarNameWithBackArrowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgDummy;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor is private, so only bind creates instances, once all three children have been
   * found.
   */
  private LayoutToolbarNameWithBackArrowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgBack, @NonNull ImageView imgDummy, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.imgDummy = imgDummy;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarNameWithBackArrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolbarNameWithBackArrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent, if any, only supplies layout parameters. When
    // attachToParent is true, addView attaches the root below, and a null parent there throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_toolbar_name_with_back_arrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolbarNameWithBackArrowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups go imgBack, imgDummy, then tvTitle, and id is updated before each one. A missing
    // imgDummy with the other two present therefore produces a message naming imgDummy.
    missingId: {
      id = R.id.imgBack;
      ImageView imgBack = (ImageView) rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgDummy;
      ImageView imgDummy = (ImageView) rootView.findViewById(id);
      if (imgDummy == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutToolbarNameWithBackArrowBinding((ConstraintLayout) rootView, imgBack,
          imgDummy, tvTitle);
    }
    // Only reached through a break, so id holds the absent view. Its resource name is added to the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
