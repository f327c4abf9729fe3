/*
 * Binds the cover-picture layout's views to typed final fields. inflate builds the tree from
 * R.layout.fragment_become_skiller_cover_picture and defers to bind. bind looks up eight views in
 * a fixed order and stops at the first one missing. If all are present, it returns an instance
 * whose getRoot gives the ConstraintLayout at the top. Three ImageView fields and a nested
 * ConstraintLayout are held together with the title and guidelines.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.TextWithSubtitle;

public final class FragmentBecomeSkillerCoverPictureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView imgAddCover;

  @NonNull
  public final ImageView imgCoverPicture;

  @NonNull
  public final ImageView imgEdit;

  /**
   * A ConstraintLayout found by id inside the tree, distinct from the root unless the root itself
   * carries this id, since findViewById also checks the view it is called on.
   */
  @NonNull
  public final ConstraintLayout layoutCover;

  @NonNull
  public final TextWithSubtitle txtTitle;

  private FragmentBecomeSkillerCoverPictureBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull ImageView imgAddCover,
      @NonNull ImageView imgCoverPicture, @NonNull ImageView imgEdit,
      @NonNull ConstraintLayout layoutCover, @NonNull TextWithSubtitle txtTitle) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.imgAddCover = imgAddCover;
    this.imgCoverPicture = imgCoverPicture;
    this.imgEdit = imgEdit;
    this.layoutCover = layoutCover;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBecomeSkillerCoverPictureBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and no container layout params are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBecomeSkillerCoverPictureBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means the inflater returns this layout's root, while a non-null parent
    // still shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_become_skiller_cover_picture, parent, false);
    // Attaching here is why inflate needs a non-null parent when the flag is true. A null parent
    // would throw NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBecomeSkillerCoverPictureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup so that a break leaves the absent view's id behind. With
    // both imgAddCover and imgEdit missing, only imgAddCover is reported, because it is checked
    // first.
    missingId: {
      id = R.id.guidelineEnd;
      Guideline guidelineEnd = rootView.findViewById(R.id.guidelineEnd);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = rootView.findViewById(R.id.guidelineStart);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guidelineTop;
      Guideline guidelineTop = rootView.findViewById(R.id.guidelineTop);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.imgAddCover;
      ImageView imgAddCover = rootView.findViewById(R.id.imgAddCover);
      if (imgAddCover == null) {
        break missingId;
      }

      id = R.id.imgCoverPicture;
      ImageView imgCoverPicture = rootView.findViewById(R.id.imgCoverPicture);
      if (imgCoverPicture == null) {
        break missingId;
      }

      id = R.id.imgEdit;
      ImageView imgEdit = rootView.findViewById(R.id.imgEdit);
      if (imgEdit == null) {
        break missingId;
      }

      id = R.id.layoutCover;
      // The value is cast to ConstraintLayout on assignment, so a view with this id of another
      // type throws ClassCastException rather than reaching the null check.
      ConstraintLayout layoutCover = rootView.findViewById(R.id.layoutCover);
      if (layoutCover == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextWithSubtitle txtTitle = rootView.findViewById(R.id.txtTitle);
      if (txtTitle == null) {
        break missingId;
      }

      // Runs only if all eight views exist. The cast requires the view given to bind to be a
      // ConstraintLayout.
      return new FragmentBecomeSkillerCoverPictureBinding((ConstraintLayout) rootView, guidelineEnd,
          guidelineStart, guidelineTop, imgAddCover, imgCoverPicture, imgEdit, layoutCover,
          txtTitle);
    }
    // For example, a missing imgCoverPicture leaves id = R.id.imgCoverPicture and produces
    // "Missing required view with ID: <package>:id/imgCoverPicture".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
