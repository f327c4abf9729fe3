/*
 * Holds typed references to the views of the activity_become_skiller_main layout, so callers avoid
 * their own id lookups. Either inflate overload builds the view tree and passes its root to bind;
 * callers with an already inflated root can call bind directly. bind resolves each child by id and
 * passes the views to the private constructor, so every public field is set exactly once. If a
 * child is absent, bind throws a NullPointerException naming the first absent id.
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

public final class ActivityBecomeSkillerMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind assigns the root view itself here, so container and getRoot return
   * the same object.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final RecyclerView recyclerViewIndicator;

  @NonNull
  public final TextWithArrow tvBack;

  @NonNull
  public final TextWithArrow tvNext;

  private ActivityBecomeSkillerMainBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityBecomeSkillerMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a container and is attached
    // nowhere; use the three-argument overload when either is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBecomeSkillerMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attachToParent false, because with true it would return the parent
    // and bind would search the wrong view; the parent only supplies the root's LayoutParams, and
    // attaching happens below.
    View root = inflater.inflate(R.layout.activity_become_skiller_main, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBecomeSkillerMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      // The root is the container itself; this cast throws ClassCastException when the passed view
      // is not a ConstraintLayout, before any id lookup runs.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.guidelineEnd;
      // findViewById searches the root and its descendants; lookups run in the order below, so
      // when several views are missing only the first, here guidelineEnd, is named.
      Guideline guidelineEnd = (Guideline) rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = (Guideline) rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = (ImageView) rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = (FragmentContainerView) rootView.findViewById(id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.recyclerViewIndicator;
      RecyclerView recyclerViewIndicator = (RecyclerView) rootView.findViewById(id);
      if (recyclerViewIndicator == null) {
        break missingId;
      }

      id = R.id.tvBack;
      TextWithArrow tvBack = (TextWithArrow) rootView.findViewById(id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tvNext;
      TextWithArrow tvNext = (TextWithArrow) rootView.findViewById(id);
      if (tvNext == null) {
        break missingId;
      }

      return new ActivityBecomeSkillerMainBinding((ConstraintLayout) rootView, container,
          guidelineEnd, guidelineStart, imgBack, navHostFragment, recyclerViewIndicator, tvBack,
          tvNext);
    }
    // Reached only through a break, with id still holding the lookup that failed; getResourceName
    // turns it into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
