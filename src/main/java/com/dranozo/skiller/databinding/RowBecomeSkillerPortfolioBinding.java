/*
 * Binds the row_become_skiller_portfolio layout, whose ConstraintLayout root holds three
 * ImageViews. The root also fills the layoutCover field, so root and layoutCover refer to the same
 * object. Both inflate methods finish in bind, which looks up the three images in order and throws
 * at the first absent one. The root itself needs no lookup.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;

/**
 * Binding class for layout: row_become_skiller_portfolio.xml
 */
public final class RowBecomeSkillerPortfolioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgAddCover;

  @NonNull
  public final ImageView imgCoverPicture;

  @NonNull
  public final ImageView imgEdit;

  /**
   * Same object as the root, because bind passes the root view for both arguments.
   */
  @NonNull
  public final ConstraintLayout layoutCover;

  private RowBecomeSkillerPortfolioBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgAddCover, @NonNull ImageView imgCoverPicture,
      @NonNull ImageView imgEdit, @NonNull ConstraintLayout layoutCover) {
    this.rootView = rootView;
    this.imgAddCover = imgAddCover;
    this.imgCoverPicture = imgCoverPicture;
    this.imgEdit = imgEdit;
    this.layoutCover = layoutCover;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowBecomeSkillerPortfolioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowBecomeSkillerPortfolioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so a non-null parent only shapes the layout
    // parameters. addView attaches it only when the flag is true, and a null parent at that point
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.row_become_skiller_portfolio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowBecomeSkillerPortfolioBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The images are checked in the order imgAddCover, imgCoverPicture, imgEdit. For example, with
    // imgCoverPicture missing, the message names it and imgEdit is never looked up.
    missingId: {
      id = R.id.imgAddCover;
      ImageView imgAddCover = (ImageView) rootView.findViewById(id);
      if (imgAddCover == null) {
        break missingId;
      }

      id = R.id.imgCoverPicture;
      ImageView imgCoverPicture = (ImageView) rootView.findViewById(id);
      if (imgCoverPicture == null) {
        break missingId;
      }

      id = R.id.imgEdit;
      ImageView imgEdit = (ImageView) rootView.findViewById(id);
      if (imgEdit == null) {
        break missingId;
      }

      // layoutCover is the root itself rather than a child lookup, so it cannot be missing. A root
      // that is not a ConstraintLayout fails this cast with a ClassCastException.
      ConstraintLayout layoutCover_ = (ConstraintLayout) rootView;

      return new RowBecomeSkillerPortfolioBinding((ConstraintLayout) rootView, imgAddCover,
          imgCoverPicture, imgEdit, layoutCover_);
    }
    // id holds the first image whose lookup returned null. getResourceName turns it into a
    // readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
