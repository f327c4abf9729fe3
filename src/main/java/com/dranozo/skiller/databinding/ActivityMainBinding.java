/*
 * Binds the drawer screen. The root is a DrawerLayout that also serves as the drawerLayout field,
 * and the included app-bar layout is wrapped in its own AppBarMainBinding. bind looks up the app
 * bar first and binds it through AppBarMainBinding.bind. It then resolves the become-skiller
 * layout, NavigationView, RecyclerView and CustomSwitchBoxView. Any missing id here ends binding
 * with a NullPointerException naming that id.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.CustomSwitchBoxView;
import com.google.android.material.navigation.NavigationView;

/**
 * Binding for activity_main: the drawer (side menu, become-skiller row, online switch) around the
 * app bar.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * The same object as drawerLayout; getRoot exposes it typed as DrawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * A nested binding rather than a View, so the app-bar views are reached through appBar's own
   * fields.
   */
  @NonNull
  public final AppBarMainBinding appBar;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ConstraintLayout layoutBecomeSkiller;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomSwitchBoxView skillerOnlineSwitch;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull AppBarMainBinding appBar,
      @NonNull DrawerLayout drawerLayout, @NonNull ConstraintLayout layoutBecomeSkiller,
      @NonNull NavigationView navView, @NonNull RecyclerView recyclerView,
      @NonNull CustomSwitchBoxView skillerOnlineSwitch) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.drawerLayout = drawerLayout;
    this.layoutBecomeSkiller = layoutBecomeSkiller;
    this.navView = navView;
    this.recyclerView = recyclerView;
    this.skillerOnlineSwitch = skillerOnlineSwitch;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is the DrawerLayout itself. Attaching, if asked, happens
    // through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBar;
      View appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }
      // Any exception thrown by AppBarMainBinding.bind propagates from here, before the remaining
      // lookups run.
      AppBarMainBinding binding_appBar = AppBarMainBinding.bind(appBar);

      // No lookup is needed because the drawer is the root. The cast fails with ClassCastException
      // if the layout root is another type.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.layoutBecomeSkiller;
      ConstraintLayout layoutBecomeSkiller = rootView.findViewById(id);
      if (layoutBecomeSkiller == null) {
        break missingId;
      }

      id = R.id.navView;
      NavigationView navView = rootView.findViewById(id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.skillerOnlineSwitch;
      CustomSwitchBoxView skillerOnlineSwitch = rootView.findViewById(id);
      if (skillerOnlineSwitch == null) {
        break missingId;
      }

      return new ActivityMainBinding((DrawerLayout) rootView, binding_appBar, drawerLayout,
          layoutBecomeSkiller, navView, recyclerView, skillerOnlineSwitch);
    }
    // id still holds the last id tried, for example R.id.navView if that lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
