/*
 * Inflates or wraps the activity_skiller_update_price layout and holds typed references to its
 * fragment container, indicator list, back image, two TextWithArrow controls and two Guidelines.
 * As in the other step screens, container is not looked up: it is the root cast to
 * ConstraintLayout, so it equals getRoot. bind checks the seven remaining views one by one and
 * builds the object only if every one is found. Otherwise it throws NullPointerException naming
 * the first absent one.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.TextWithArrow;

public final class ActivitySkillerUpdatePriceBinding implements ViewBinding {
  /**
   * Bound root, shared with the container field; exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imgBack;

  /**
   * Found by the id nav_host_fragment, so the field name and the layout id differ in form.
   */
  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final RecyclerView recyclerViewIndicator;

  /**
   * tvBack and tvNext share a type but have separate ids, so each is checked on its own.
   */
  @NonNull
  public final TextWithArrow tvBack;

  @NonNull
  public final TextWithArrow tvNext;

  /**
   * Receives the root twice, as rootView and as container, plus seven views that bind has already
   * found non-null.
   */
  private ActivitySkillerUpdatePriceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ImageView imgBack,
      @NonNull FragmentContainerView navHostFragment,
      @NonNull RecyclerView recyclerViewIndicator, @NonNull TextWithArrow tvBack,
      @NonNull TextWithArrow tvNext) {
    this.rootView = rootView;
    this.container = container;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imgBack = imgBack;
    this.navHostFragment = navHostFragment;
    this.recyclerViewIndicator = recyclerViewIndicator;
    this.tvBack = tvBack;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySkillerUpdatePriceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, giving a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySkillerUpdatePriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching is done below so that the root is what bind receives,
    // and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_skiller_update_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySkillerUpdatePriceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of the wrong type fails with
      // ClassCastException rather than with the missing-view message.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Lookups stop at the first null with id left on that view; e.g. if tvBack is absent, the
      // six views before it are found, tvNext is never searched, and the message names tvBack.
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

      id = R.id.imgBack;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      // The fragment container is looked up by id like the plain views, before the indicator list
      // and both text controls.
      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = rootView.findViewById(id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.recyclerViewIndicator;
      RecyclerView recyclerViewIndicator = rootView.findViewById(id);
      if (recyclerViewIndicator == null) {
        break missingId;
      }

      id = R.id.tvBack;
      TextWithArrow tvBack = rootView.findViewById(id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tvNext;
      TextWithArrow tvNext = rootView.findViewById(id);
      if (tvNext == null) {
        break missingId;
      }

      // The same root goes in as both rootView and container.
      return new ActivitySkillerUpdatePriceBinding((ConstraintLayout) rootView, container,
          guidelineEnd, guidelineStart, imgBack, navHostFragment, recyclerViewIndicator, tvBack,
          tvNext);
    }
    // Reached only by a break, so id names the view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
