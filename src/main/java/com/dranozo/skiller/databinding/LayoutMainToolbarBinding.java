/*
 * Binds layout_main_toolbar, whose root is itself the Toolbar, so that one object is exposed both
 * as getRoot and as customToolbar. bind casts the root instead of searching for it and looks up
 * only imgMenu, throwing a NullPointerException naming it when absent. AppBarMainBinding.bind
 * calls this on the view it finds under its include id.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;

/**
 * Binding for layout_main_toolbar, the main screen's toolbar with its menu button.
 */
public final class LayoutMainToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  /**
   * Same object as rootView; it gets no separate lookup.
   */
  @NonNull
  public final Toolbar customToolbar;

  @NonNull
  public final ImageView imgMenu;

  private LayoutMainToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar customToolbar,
      @NonNull ImageView imgMenu) {
    this.rootView = rootView;
    this.customToolbar = customToolbar;
    this.imgMenu = imgMenu;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False returns the toolbar root itself; a parent only supplies its layout params.
    View root = inflater.inflate(R.layout.layout_main_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Not a lookup, so it cannot fail by absence. A root that is not a Toolbar throws
      // ClassCastException here instead.
      Toolbar customToolbar = (Toolbar) rootView;

      id = R.id.imgMenu;
      ImageView imgMenu = rootView.findViewById(id);
      if (imgMenu == null) {
        break missingId;
      }

      return new LayoutMainToolbarBinding((Toolbar) rootView, customToolbar, imgMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
