/*
 * Binds the subscribe layout: two guidelines, an arrow image, an inner layoutSubscribe container
 * and two text views, all found by id beneath the root ConstraintLayout. No field aliases the
 * root. Every public field comes from a findViewById call, so any of them can be the view reported
 * as missing.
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

public final class LayoutSubscribeDmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imgArrow;

  /**
   * Looked up by id, unlike rootView, which is the inflated root itself.
   */
  @NonNull
  public final ConstraintLayout layoutSubscribe;

  @NonNull
  public final TextView tvSubscribeMessage;

  @NonNull
  public final TextView tvText;

  private LayoutSubscribeDmBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ImageView imgArrow, @NonNull ConstraintLayout layoutSubscribe,
      @NonNull TextView tvSubscribeMessage, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imgArrow = imgArrow;
    this.layoutSubscribe = layoutSubscribe;
    this.tvSubscribeMessage = tvSubscribeMessage;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSubscribeDmBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params from a container and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSubscribeDmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only informs the root's layout params. addView runs only when attachToParent is
    // true, and then a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_subscribe_dm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSubscribeDmBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // These guideline ids have no trailing underscore, so they differ from the guidelineEnd_ and
      // guidelineStart_ ids used by the connection bindings.
      id = R.id.guidelineEnd;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.imgArrow;
      ImageView imgArrow = rootView.findViewById(id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.layoutSubscribe;
      ConstraintLayout layoutSubscribe = rootView.findViewById(id);
      if (layoutSubscribe == null) {
        break missingId;
      }

      id = R.id.tvSubscribeMessage;
      TextView tvSubscribeMessage = rootView.findViewById(id);
      if (tvSubscribeMessage == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      // All six lookups have succeeded. The cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new LayoutSubscribeDmBinding((ConstraintLayout) rootView, guidelineEnd, guidelineStart,
          imgArrow, layoutSubscribe, tvSubscribeMessage, tvText);
    }
    // id holds the failing lookup's id, for example R.id.layoutSubscribe when only that container
    // is absent. getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
