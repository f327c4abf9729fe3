/*
 * Holds a text view and a dot image for a text-with-dot row, plus the root ConstraintLayout, which
 * bind also stores as mainLayout. The inflate overloads create the tree from layout_text_with_dot
 * and pass its root to bind. bind resolves imgDot, then tvText, and constructs the binding only
 * when both exist.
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

public final class LayoutTextWithDotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgDot;

  /**
   * Same instance as rootView; it comes from a cast of the root, not from an id lookup.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView tvText;

  private LayoutTextWithDotBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgDot,
      @NonNull ConstraintLayout mainLayout, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.imgDot = imgDot;
    this.mainLayout = mainLayout;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextWithDotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextWithDotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. addView happens only when attachToParent is true, and
    // then it needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_text_with_dot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextWithDotBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.imgDot;
      ImageView imgDot = rootView.findViewById(id);
      if (imgDot == null) {
        break missingId;
      }

      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.tvText;
      TextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      return new LayoutTextWithDotBinding((ConstraintLayout) rootView, imgDot, mainLayout, tvText);
    }
    // id names the lookup that returned null. For example, it is R.id.imgDot if the dot is
    // missing, because bind breaks before id moves on to R.id.tvText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
