/*
 * Holds the row_review layout's ConstraintLayout root and six named children, among them a
 * CircleImageView and a nested ConstraintLayout, as final fields. inflate inflates the layout,
 * attaches it to parent when asked, and delegates to bind. bind looks up each child by id in field
 * order and either builds the binding or throws a NullPointerException naming the first id that
 * could not be found. A returned binding therefore has every field set.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class RowReviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found through the resource id dialog_buttonivider, so the field name and the id name differ.
   */
  @NonNull
  public final ImageView dialogButtonivider;

  @NonNull
  public final CircleImageView imgProfile;

  /**
   * A separate view located by its own id under the root, kept apart from rootView.
   */
  @NonNull
  public final ConstraintLayout rowLayout;

  @NonNull
  public final TextView tvInnerUserName;

  @NonNull
  public final TextView tvReview;

  @NonNull
  public final TextView tvReviewerName;

  /**
   * Private; bind is the only caller and has already verified every argument is non-null.
   */
  private RowReviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dialogButtonivider, @NonNull CircleImageView imgProfile,
      @NonNull ConstraintLayout rowLayout, @NonNull TextView tvInnerUserName,
      @NonNull TextView tvReview, @NonNull TextView tvReviewerName) {
    this.rootView = rootView;
    this.dialogButtonivider = dialogButtonivider;
    this.imgProfile = imgProfile;
    this.rowLayout = rowLayout;
    this.tvInnerUserName = tvInnerUserName;
    this.tvReview = tvReview;
    this.tvReviewerName = tvReviewerName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout parameters. attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.row_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowReviewBinding bind(@NonNull View rootView) {
    // Tracks the id of the first missing view for the error message.
    int id;
    // Lookups run from dialog_buttonivider through tvReviewerName; the first null breaks out, with
    // id still holding that view's id.
    missingId: {
      // Because the id is dialog_buttonivider, a failure here reports that resource name, not the
      // field name dialogButtonivider.
      id = R.id.dialog_buttonivider;
      ImageView dialogButtonivider = rootView.findViewById(id);
      if (dialogButtonivider == null) {
        break missingId;
      }

      id = R.id.imgProfile;
      CircleImageView imgProfile = rootView.findViewById(id);
      if (imgProfile == null) {
        break missingId;
      }

      id = R.id.rowLayout;
      // rowLayout must be a ConstraintLayout; this assignment is unchecked in Java, so a different
      // view type with this id throws ClassCastException at this line.
      ConstraintLayout rowLayout = rootView.findViewById(id);
      if (rowLayout == null) {
        break missingId;
      }

      id = R.id.tvInnerUserName;
      TextView tvInnerUserName = rootView.findViewById(id);
      if (tvInnerUserName == null) {
        break missingId;
      }

      id = R.id.tvReview;
      TextView tvReview = rootView.findViewById(id);
      if (tvReview == null) {
        break missingId;
      }

      id = R.id.tvReviewerName;
      TextView tvReviewerName = rootView.findViewById(id);
      if (tvReviewerName == null) {
        break missingId;
      }

      // The outer rootView must be a ConstraintLayout as well, or this cast throws
      // ClassCastException.
      return new RowReviewBinding((ConstraintLayout) rootView, dialogButtonivider, imgProfile,
          rowLayout, tvInnerUserName, tvReview, tvReviewerName);
    }
    // For example, if tvReview is absent, five lookups succeed, id holds R.id.tvReview, and its
    // resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
