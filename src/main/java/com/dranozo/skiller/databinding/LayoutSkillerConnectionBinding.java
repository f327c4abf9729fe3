/*
 * Binds the skiller connection layout: bind looks up its guidelines, dividers, call, message and
 * video icons, online indicator, blue container and two text views by id, and stores them as final
 * fields. The included close-review section is not kept as a plain view. bind passes it to
 * LayoutSkillerConnectionCloseReviewBinding.bind, so the nested binding's own required views are
 * checked in the same call. mainLayout is the root cast to ConstraintLayout, so mainLayout and
 * getRoot return the same object.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;

public final class LayoutSkillerConnectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout blueLayout;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imgBottomDivider;

  @NonNull
  public final ImageView imgIconCall;

  @NonNull
  public final ImageView imgIconMessage;

  @NonNull
  public final ImageView imgIconVideo;

  @NonNull
  public final ImageView imgSkillerOnlineIndication;

  @NonNull
  public final ImageView imgTopDivider;

  /**
   * Nested binding built from the included view, giving typed access to that section's own
   * children through one field.
   */
  @NonNull
  public final LayoutSkillerConnectionCloseReviewBinding layoutCloseReviews;

  /**
   * Same object as rootView; bind fills it by casting the root rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView tvConnectionSkillerName;

  @NonNull
  public final TextView tvConnectionStatus;

  private LayoutSkillerConnectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout blueLayout, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ImageView imgBottomDivider,
      @NonNull ImageView imgIconCall, @NonNull ImageView imgIconMessage,
      @NonNull ImageView imgIconVideo, @NonNull ImageView imgSkillerOnlineIndication,
      @NonNull ImageView imgTopDivider,
      @NonNull LayoutSkillerConnectionCloseReviewBinding layoutCloseReviews,
      @NonNull ConstraintLayout mainLayout, @NonNull TextView tvConnectionSkillerName,
      @NonNull TextView tvConnectionStatus) {
    this.rootView = rootView;
    this.blueLayout = blueLayout;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imgBottomDivider = imgBottomDivider;
    this.imgIconCall = imgIconCall;
    this.imgIconMessage = imgIconMessage;
    this.imgIconVideo = imgIconVideo;
    this.imgSkillerOnlineIndication = imgSkillerOnlineIndication;
    this.imgTopDivider = imgTopDivider;
    this.layoutCloseReviews = layoutCloseReviews;
    this.mainLayout = mainLayout;
    this.tvConnectionSkillerName = tvConnectionSkillerName;
    this.tvConnectionStatus = tvConnectionStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSkillerConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params from a container and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSkillerConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the root afterwards lets parent supply layout
    // params while attachment stays optional. If attachToParent is true and parent is null,
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_skiller_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSkillerConnectionBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.blueLayout;
      ConstraintLayout blueLayout = rootView.findViewById(id);
      if (blueLayout == null) {
        break missingId;
      }

      id = R.id.guidelineEnd_;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart_;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.imgBottomDivider;
      ImageView imgBottomDivider = rootView.findViewById(id);
      if (imgBottomDivider == null) {
        break missingId;
      }

      id = R.id.imgIconCall;
      ImageView imgIconCall = rootView.findViewById(id);
      if (imgIconCall == null) {
        break missingId;
      }

      id = R.id.imgIconMessage;
      ImageView imgIconMessage = rootView.findViewById(id);
      if (imgIconMessage == null) {
        break missingId;
      }

      id = R.id.imgIconVideo;
      ImageView imgIconVideo = rootView.findViewById(id);
      if (imgIconVideo == null) {
        break missingId;
      }

      id = R.id.imgSkillerOnlineIndication;
      ImageView imgSkillerOnlineIndication = rootView.findViewById(id);
      if (imgSkillerOnlineIndication == null) {
        break missingId;
      }

      id = R.id.imgTopDivider;
      ImageView imgTopDivider = rootView.findViewById(id);
      if (imgTopDivider == null) {
        break missingId;
      }

      id = R.id.layoutCloseReviews;
      // Fetched as a plain View because the included root's type is checked only by the nested
      // bind call.
      View layoutCloseReviews = rootView.findViewById(id);
      if (layoutCloseReviews == null) {
        break missingId;
      }
      // This call can throw its own NullPointerException naming a view missing inside the included
      // layout. It throws ClassCastException if the included root is not a ConstraintLayout.
      // Either failure happens before the remaining outer lookups run.
      LayoutSkillerConnectionCloseReviewBinding binding_layoutCloseReviews = LayoutSkillerConnectionCloseReviewBinding.bind(layoutCloseReviews);

      // There is no lookup here, so id keeps its previous value. This step has no missing-view
      // case; it can only fail with ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.tvConnectionSkillerName;
      TextView tvConnectionSkillerName = rootView.findViewById(id);
      if (tvConnectionSkillerName == null) {
        break missingId;
      }

      id = R.id.tvConnectionStatus;
      TextView tvConnectionStatus = rootView.findViewById(id);
      if (tvConnectionStatus == null) {
        break missingId;
      }

      return new LayoutSkillerConnectionBinding((ConstraintLayout) rootView, blueLayout,
          guidelineEnd, guidelineStart, imgBottomDivider, imgIconCall, imgIconMessage,
          imgIconVideo, imgSkillerOnlineIndication, imgTopDivider, binding_layoutCloseReviews,
          mainLayout, tvConnectionSkillerName, tvConnectionStatus);
    }
    // id still holds the last id tried. For example, if only tvConnectionStatus is absent, the
    // break fires after id was set to R.id.tvConnectionStatus, and getResourceName gives its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
