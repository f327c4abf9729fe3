/*
 * Binds the row_feed_explore layout to typed fields for its image, arrow, title, description,
 * call-to-action text and vertical category label. inflate creates the view tree and passes its
 * root to bind. bind checks the seven required children in a fixed order and either builds the
 * binding or throws on the first one missing.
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
import com.dranozo.skiller.customViews.VerticalTextView;

public final class RowFeedExploreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ImageView imgMainImage;

  /**
   * Found by id like the other children, so it is a ConstraintLayout nested under the root, not
   * the root itself.
   */
  @NonNull
  public final ConstraintLayout layoutImage;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvExploreNow;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final VerticalTextView verticalTextCategory;

  /**
   * Reached only from bind, after every argument has been checked for null.
   */
  private RowFeedExploreBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgArrow,
      @NonNull ImageView imgMainImage, @NonNull ConstraintLayout layoutImage,
      @NonNull TextView tvDescription, @NonNull TextView tvExploreNow, @NonNull TextView tvTitle,
      @NonNull VerticalTextView verticalTextCategory) {
    this.rootView = rootView;
    this.imgArrow = imgArrow;
    this.imgMainImage = imgMainImage;
    this.layoutImage = layoutImage;
    this.tvDescription = tvDescription;
    this.tvExploreNow = tvExploreNow;
    this.tvTitle = tvTitle;
    this.verticalTextCategory = verticalTextCategory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowFeedExploreBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form: the root is left unattached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowFeedExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the parent is used only to produce layout params
    // for the root.
    View root = inflater.inflate(R.layout.row_feed_explore, parent, false);
    // Attaching is done here instead, so parent must be non-null when this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFeedExploreBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labelled block early jumps straight to the throw, with id still naming the
    // failed lookup.
    missingId: {
      id = R.id.imgArrow;
      ImageView imgArrow = rootView.findViewById(id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.imgMainImage;
      ImageView imgMainImage = rootView.findViewById(id);
      if (imgMainImage == null) {
        break missingId;
      }

      id = R.id.layoutImage;
      ConstraintLayout layoutImage = rootView.findViewById(id);
      if (layoutImage == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvExploreNow;
      TextView tvExploreNow = rootView.findViewById(id);
      if (tvExploreNow == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.verticalTextCategory;
      VerticalTextView verticalTextCategory = rootView.findViewById(id);
      if (verticalTextCategory == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new RowFeedExploreBinding((ConstraintLayout) rootView, imgArrow, imgMainImage,
          layoutImage, tvDescription, tvExploreNow, tvTitle, verticalTextCategory);
    }
    // Only the first missing id in check order is reported, for example R.id.imgArrow when every
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
