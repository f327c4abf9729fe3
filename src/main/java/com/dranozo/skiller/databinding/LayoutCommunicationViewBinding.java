/*
 * Exposes the views of layout_communication_view as typed final fields on one binding object.
 * inflate creates the tree, optionally adds it to a parent, and delegates to bind. Bind resolves
 * twelve children by id in declaration order and takes the ConstraintLayout root itself as
 * mainLayout. The finished binding hands the root out through getRoot. If any child id is absent,
 * bind throws a NullPointerException naming the first absent id, and no binding is created.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;

/**
 * A binding is created only after every lookup has succeeded, so callers can use each public field
 * without null checks.
 */
public final class LayoutCommunicationViewBinding implements ViewBinding {
  /**
   * Root of the tree and the value of getRoot. It is the same object as mainLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The two Barrier fields are ConstraintLayout helpers whose position follows the edges of the
   * views they reference. They draw nothing themselves but must still be present for bind to
   * succeed.
   */
  @NonNull
  public final Barrier barrierHorizontalInfoText;

  @NonNull
  public final Barrier barrierVerticalInfoText;

  @NonNull
  public final ImageView imgArrowDown;

  @NonNull
  public final ImageView imgBottomDivider;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final ImageView imgIconDummy;

  @NonNull
  public final ImageView imgSideDivider;

  @NonNull
  public final ImageView imgTopDivider;

  /**
   * Not a child lookup: it is the root view itself under its own id.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView tvPricePerMinute;

  @NonNull
  public final TextView tvTimeFree;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitledDummy;

  private LayoutCommunicationViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierHorizontalInfoText, @NonNull Barrier barrierVerticalInfoText,
      @NonNull ImageView imgArrowDown, @NonNull ImageView imgBottomDivider,
      @NonNull ImageView imgIcon, @NonNull ImageView imgIconDummy,
      @NonNull ImageView imgSideDivider, @NonNull ImageView imgTopDivider,
      @NonNull ConstraintLayout mainLayout, @NonNull TextView tvPricePerMinute,
      @NonNull TextView tvTimeFree, @NonNull TextView tvTitle, @NonNull TextView tvTitledDummy) {
    this.rootView = rootView;
    this.barrierHorizontalInfoText = barrierHorizontalInfoText;
    this.barrierVerticalInfoText = barrierVerticalInfoText;
    this.imgArrowDown = imgArrowDown;
    this.imgBottomDivider = imgBottomDivider;
    this.imgIcon = imgIcon;
    this.imgIconDummy = imgIconDummy;
    this.imgSideDivider = imgSideDivider;
    this.imgTopDivider = imgTopDivider;
    this.mainLayout = mainLayout;
    this.tvPricePerMinute = tvPricePerMinute;
    this.tvTimeFree = tvTimeFree;
    this.tvTitle = tvTitle;
    this.tvTitledDummy = tvTitledDummy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommunicationViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root keeps no XML layout params and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommunicationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, so the parent here supplies only layout params for the root.
    View root = inflater.inflate(R.layout.layout_communication_view, parent, false);
    if (attachToParent) {
      // parent.addView is called directly, so attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    // Binding happens after attaching, so a missing child throws with the root already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static LayoutCommunicationViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // The barriers are looked up first, so a layout lacking both reports
      // barrierHorizontalInfoText.
      id = R.id.barrierHorizontalInfoText;
      Barrier barrierHorizontalInfoText = rootView.findViewById(id);
      if (barrierHorizontalInfoText == null) {
        break missingId;
      }

      id = R.id.barrierVerticalInfoText;
      Barrier barrierVerticalInfoText = rootView.findViewById(id);
      if (barrierVerticalInfoText == null) {
        break missingId;
      }

      id = R.id.imgArrowDown;
      ImageView imgArrowDown = rootView.findViewById(id);
      if (imgArrowDown == null) {
        break missingId;
      }

      id = R.id.imgBottomDivider;
      ImageView imgBottomDivider = rootView.findViewById(id);
      if (imgBottomDivider == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = rootView.findViewById(id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.imgIconDummy;
      ImageView imgIconDummy = rootView.findViewById(id);
      if (imgIconDummy == null) {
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

      // Comes from casting the root, with no search and no null check. A root of another type
      // throws ClassCastException here, after the eight lookups above have succeeded.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.tvPricePerMinute;
      TextView tvPricePerMinute = rootView.findViewById(id);
      if (tvPricePerMinute == null) {
        break missingId;
      }

      id = R.id.tvTimeFree;
      TextView tvTimeFree = rootView.findViewById(id);
      if (tvTimeFree == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitledDummy;
      TextView tvTitledDummy = rootView.findViewById(id);
      if (tvTitledDummy == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null. The same root object is passed for
      // both rootView and mainLayout.
      return new LayoutCommunicationViewBinding((ConstraintLayout) rootView,
          barrierHorizontalInfoText, barrierVerticalInfoText, imgArrowDown, imgBottomDivider,
          imgIcon, imgIconDummy, imgSideDivider, imgTopDivider, mainLayout, tvPricePerMinute,
          tvTimeFree, tvTitle, tvTitledDummy);
    }
    // getResourceName turns the stored id into a readable name. For example, a missing tvTimeFree
    // becomes com.dranozo.skiller:id/tvTimeFree.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
