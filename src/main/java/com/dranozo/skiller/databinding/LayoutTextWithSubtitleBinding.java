/*
 * Holds typed references to the layout_text_with_subtitle views: two title texts, three images and
 * a LinearLayout, all under a ConstraintLayout root. Both inflate methods inflate the layout and
 * hand the root to bind, and bind can also be called on a root the caller already has. Bind
 * resolves the six children in a fixed order and throws as soon as one is absent, so a returned
 * binding always has every field filled.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;

/**
 * Binding class for layout: layout_text_with_subtitle.xml
 */
public final class LayoutTextWithSubtitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgArrowDown;

  @NonNull
  public final ImageView imgBigDivider;

  @NonNull
  public final ImageView imgSmallDivider;

  @NonNull
  public final LinearLayout llSubtitle;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor is private, so instances come only from bind and only after all six lookups
   * return non-null views.
   */
  private LayoutTextWithSubtitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgArrowDown, @NonNull ImageView imgBigDivider,
      @NonNull ImageView imgSmallDivider, @NonNull LinearLayout llSubtitle,
      @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgArrowDown = imgArrowDown;
    this.imgBigDivider = imgBigDivider;
    this.imgSmallDivider = imgSmallDivider;
    this.llSubtitle = llSubtitle;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextWithSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextWithSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when the caller wants attaching. The parent then only shapes the
    // layout parameters, and the addView call below does the actual attaching.
    View root = inflater.inflate(R.layout.layout_text_with_subtitle, parent, false);
    // Attaching needs a non-null parent. Passing true with null throws a NullPointerException from
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextWithSubtitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookups run in field order, and each one updates id before it searches. For example, if
    // both imgSmallDivider and tvTitle are missing, the error names imgSmallDivider, because the
    // block is left at the first null and tvTitle is never looked up.
    missingId: {
      id = R.id.imgArrowDown;
      ImageView imgArrowDown = (ImageView) rootView.findViewById(id);
      if (imgArrowDown == null) {
        break missingId;
      }

      id = R.id.imgBigDivider;
      ImageView imgBigDivider = (ImageView) rootView.findViewById(id);
      if (imgBigDivider == null) {
        break missingId;
      }

      id = R.id.imgSmallDivider;
      ImageView imgSmallDivider = (ImageView) rootView.findViewById(id);
      if (imgSmallDivider == null) {
        break missingId;
      }

      id = R.id.llSubtitle;
      LinearLayout llSubtitle = (LinearLayout) rootView.findViewById(id);
      if (llSubtitle == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = (TextView) rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed. A root that is not a ConstraintLayout
      // therefore fails with a ClassCastException, not with the missing-view message.
      return new LayoutTextWithSubtitleBinding((ConstraintLayout) rootView, imgArrowDown,
          imgBigDivider, imgSmallDivider, llSubtitle, tvSubTitle, tvTitle);
    }
    // id still holds the id of the view whose lookup came back null. getResourceName converts it
    // to a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
