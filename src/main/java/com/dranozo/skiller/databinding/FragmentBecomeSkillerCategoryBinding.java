/*
 * Binds the category layout's views to typed fields. inflate builds the tree from
 * R.layout.fragment_become_skiller_category and hands it to bind, which looks up seven views by
 * id. bind either returns a fully populated instance or throws, naming the first view it could not
 * find. The root is typed as ConstraintLayout and is available through getRoot; the seven
 * looked-up views are public final fields.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.TextWithSubtitle;

public final class FragmentBecomeSkillerCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView categoryRecyclerView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView imgArrowDown;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextWithSubtitle txtTitle;

  private FragmentBecomeSkillerCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView categoryRecyclerView, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop,
      @NonNull ImageView imgArrowDown, @NonNull TextView tvCategory,
      @NonNull TextWithSubtitle txtTitle) {
    this.rootView = rootView;
    this.categoryRecyclerView = categoryRecyclerView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.imgArrowDown = imgArrowDown;
    this.tvCategory = tvCategory;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBecomeSkillerCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent and no attaching, so the caller decides later where the root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBecomeSkillerCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root rather than parent. Any
    // attaching is done explicitly below.
    View root = inflater.inflate(R.layout.fragment_become_skiller_category, parent, false);
    // A true flag with a null parent fails inside addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBecomeSkillerCategoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every id is written to id just before its lookup. A break therefore leaves the failing id in
    // place for the throw below, and the return inside the block is skipped.
    missingId: {
      id = R.id.categoryRecyclerView;
      // findViewById checks rootView and all its descendants. The result is cast to the declared
      // type on assignment, so a view with this id but of another class throws ClassCastException
      // here, not the missing-view error.
      RecyclerView categoryRecyclerView = rootView.findViewById(R.id.categoryRecyclerView);
      if (categoryRecyclerView == null) {
        break missingId;
      }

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

      id = R.id.imgArrowDown;
      ImageView imgArrowDown = rootView.findViewById(R.id.imgArrowDown);
      if (imgArrowDown == null) {
        break missingId;
      }

      id = R.id.tvCategory;
      TextView tvCategory = rootView.findViewById(R.id.tvCategory);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextWithSubtitle txtTitle = rootView.findViewById(R.id.txtTitle);
      if (txtTitle == null) {
        break missingId;
      }

      // Runs only when all seven views were found. Casting rootView requires the view passed to
      // bind to be a ConstraintLayout.
      return new FragmentBecomeSkillerCategoryBinding((ConstraintLayout) rootView,
          categoryRecyclerView, guidelineEnd, guidelineStart, guidelineTop, imgArrowDown,
          tvCategory, txtTitle);
    }
    // For example, if imgArrowDown is absent, id still holds R.id.imgArrowDown, and the message
    // ends with "<package>:id/imgArrowDown".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
