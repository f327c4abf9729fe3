/*
 * Gives typed access to one offer option row: an icon, three divider images, title, subtitle and
 * bold text views, plus the root ConstraintLayout. The inflate overloads create the tree from
 * layout_skiller_offer_option and delegate to bind. bind resolves each child by id and constructs
 * the binding only once all seven lookups have returned a view. Otherwise it throws with the name
 * of the first missing id.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;

public final class LayoutSkillerOfferOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgBottomDivider;

  /**
   * Typed as AppCompatImageView, so the view with this id must be that class or a subclass. The
   * generic result of findViewById is cast at assignment, and a view of another type fails with
   * ClassCastException.
   */
  @NonNull
  public final AppCompatImageView imgIcon;

  @NonNull
  public final ImageView imgSideDivider;

  @NonNull
  public final ImageView imgTopDivider;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView tvBoldText;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private LayoutSkillerOfferOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgBottomDivider, @NonNull AppCompatImageView imgIcon,
      @NonNull ImageView imgSideDivider, @NonNull ImageView imgTopDivider,
      @NonNull ConstraintLayout mainLayout, @NonNull TextView tvBoldText,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgBottomDivider = imgBottomDivider;
    this.imgIcon = imgIcon;
    this.imgSideDivider = imgSideDivider;
    this.imgTopDivider = imgTopDivider;
    this.mainLayout = mainLayout;
    this.tvBoldText = tvBoldText;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSkillerOfferOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSkillerOfferOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false resolves the root's layout params and leaves
    // attachment to the explicit addView below.
    View root = inflater.inflate(R.layout.layout_skiller_offer_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSkillerOfferOptionBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.imgBottomDivider;
      ImageView imgBottomDivider = rootView.findViewById(id);
      if (imgBottomDivider == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      AppCompatImageView imgIcon = rootView.findViewById(id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.imgSideDivider;
      ImageView imgSideDivider = rootView.findViewById(id);
      if (imgSideDivider == null) {
        break missingId;
      }

      id = R.id.imgTopDivider;
      ImageView imgTopDivider = rootView.findViewById(id);
      if (imgTopDivider == null) {
        break missingId;
      }

      // No id is set for this step because it cannot be missing. The cast throws
      // ClassCastException if the root is another type.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.tvBoldText;
      TextView tvBoldText = rootView.findViewById(id);
      if (tvBoldText == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutSkillerOfferOptionBinding((ConstraintLayout) rootView, imgBottomDivider,
          imgIcon, imgSideDivider, imgTopDivider, mainLayout, tvBoldText, tvSubtitle, tvTitle);
    }
    // Reached only through a break. For example, a layout without tvSubtitle leaves id as
    // R.id.tvSubtitle, and the message ends with its resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
