/*
 * Binds the update-skiller-profile layout: a fragment container, a RecyclerView indicator, back
 * and next TextWithArrow views, the back image and two guidelines. The root is used twice, as the
 * private rootView and as the public container field, without any lookup. inflate builds the tree
 * and calls bind. bind resolves six ids in order and constructs the binding only when all are
 * present, otherwise it throws a NullPointerException naming the first missing id.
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

/**
 * Binding for activity_update_skiller_profile, shaped like activity_skiller_update_price.
 */
public final class ActivityUpdateSkillerProfileBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the same object as container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind assigns the root to this field directly, so it always equals getRoot().
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imgBack;

  /**
   * Looked up by R.id.nav_host_fragment, whose underscore spelling differs from this field's name.
   */
  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final RecyclerView recyclerViewIndicator;

  @NonNull
  public final TextWithArrow tvBack;

  @NonNull
  public final TextWithArrow tvNext;

  private ActivityUpdateSkillerProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ImageView imgBack,
      @NonNull FragmentContainerView navHostFragment, @NonNull RecyclerView recyclerViewIndicator,
      @NonNull TextWithArrow tvBack, @NonNull TextWithArrow tvNext) {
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
  public static ActivityUpdateSkillerProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, giving a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateSkillerProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns this layout's root; a non-null parent only provides
    // its layout params. The manual addView that follows requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_update_skiller_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateSkillerProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is the root itself, cast before any lookup. A root of another type throws
      // ClassCastException before any id is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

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

      // Example: if this lookup returns null, id is R.id.nav_host_fragment when the block is left,
      // so the message names nav_host_fragment and not navHostFragment.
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

      // The root appears twice in the arguments, once as rootView and once as container.
      return new ActivityUpdateSkillerProfileBinding((ConstraintLayout) rootView, container,
          guidelineEnd, guidelineStart, imgBack, navHostFragment, recyclerViewIndicator, tvBack,
          tvNext);
    }
    // id holds the last id looked up, which is the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
