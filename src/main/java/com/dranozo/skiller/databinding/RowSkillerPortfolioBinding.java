/*
 * Binds the row_skiller_portfolio layout's ConstraintLayout root to its ImageView and Space.
 * inflate inflates that layout, optionally attaches it to parent, and passes the root to bind.
 * bind finds imgSkillerPortfolio and then space, and returns the binding only if both are present.
 * Otherwise it throws a NullPointerException carrying the resource name of the first one missing.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;

public final class RowSkillerPortfolioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgSkillerPortfolio;

  @NonNull
  public final Space space;

  /**
   * Private, so instances are built only once bind has found both views.
   */
  private RowSkillerPortfolioBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgSkillerPortfolio, @NonNull Space space) {
    this.rootView = rootView;
    this.imgSkillerPortfolio = imgSkillerPortfolio;
    this.space = space;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSkillerPortfolioBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is returned detached and without parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSkillerPortfolioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added below only on request. parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.row_skiller_portfolio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSkillerPortfolioBinding bind(@NonNull View rootView) {
    // Tracks the id of the first missing view for the error message.
    int id;
    // If imgSkillerPortfolio is not found, id keeps R.id.imgSkillerPortfolio and the space lookup
    // is skipped.
    missingId: {
      id = R.id.imgSkillerPortfolio;
      ImageView imgSkillerPortfolio = rootView.findViewById(id);
      if (imgSkillerPortfolio == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new RowSkillerPortfolioBinding((ConstraintLayout) rootView, imgSkillerPortfolio, space);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
