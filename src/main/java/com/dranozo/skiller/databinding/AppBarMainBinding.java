/*
 * Binds app_bar_main, pairing its navigation host container with a nested binding for the included
 * toolbar. bind finds the host container and the include's root by id, then passes that root to
 * LayoutMainToolbarBinding.bind so the toolbar's own children are checked too. A view missing at
 * either level ends in a NullPointerException naming its id.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;

/**
 * Binding for app_bar_main: the toolbar include above the main navigation host.
 */
public final class AppBarMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FragmentContainerView navHostFragment;

  /**
   * Nested binding whose root is the view found under R.id.toolbarLayout.
   */
  @NonNull
  public final LayoutMainToolbarBinding toolbarLayout;

  private AppBarMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FragmentContainerView navHostFragment,
      @NonNull LayoutMainToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.navHostFragment = navHostFragment;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps inflate returning this layout's root; the parent only lends layout params.
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.app_bar_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = rootView.findViewById(id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The include's id replaces the included root's id, which is why that root is found as
      // toolbarLayout. If the toolbar's imgMenu is absent, the exception comes from the nested
      // bind and names imgMenu.
      LayoutMainToolbarBinding binding_toolbarLayout = LayoutMainToolbarBinding.bind(toolbarLayout);

      // The cast requires the layout root to be a CoordinatorLayout.
      return new AppBarMainBinding((CoordinatorLayout) rootView, navHostFragment,
          binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
