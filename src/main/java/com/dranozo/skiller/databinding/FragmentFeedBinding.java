/*
 * Binds the fragment_feed layout, whose root is a CoordinatorLayout holding an AppBarLayout, a
 * FeedSearchView and a RecyclerView. The inflate overloads build the tree and call bind, which
 * finds the three children by id, takes the root itself as mainContent, and throws naming the
 * first missing id.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.FeedSearchView;

public final class FragmentFeedBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FeedSearchView feedSearchView;

  /**
   * Same object as the private rootView, so mainContent and getRoot() always return one
   * CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentFeedBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull FeedSearchView feedSearchView, @NonNull CoordinatorLayout mainContent,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.feedSearchView = feedSearchView;
    this.mainContent = mainContent;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the addView below does it instead, so root is the layout's
    // own CoordinatorLayout rather than the parent. parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.feedSearchView;
      FeedSearchView feedSearchView = rootView.findViewById(id);
      if (feedSearchView == null) {
        break missingId;
      }

      // No id lookup: mainContent is the root view cast directly, so it can never be reported
      // missing. A root of another type throws ClassCastException here, before recyclerView is
      // even checked.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentFeedBinding((CoordinatorLayout) rootView, appbar, feedSearchView,
          mainContent, recyclerView);
    }
    // id here is appbar, feedSearchView or recyclerView, whichever lookup first came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
