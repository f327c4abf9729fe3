/*
 * Binds layout_custom_switch, whose LinearLayout root is exposed through both getRoot and
 * mainLayout and whose only looked-up child is imgCheckBox. inflate creates the tree and calls
 * bind. Bind throws a NullPointerException naming imgCheckBox if that view is absent.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;

/**
 * The binding's two views are the image and its LinearLayout root.
 */
public final class LayoutCustomSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgCheckBox;

  @NonNull
  public final LinearLayout mainLayout;

  private LayoutCustomSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgCheckBox, @NonNull LinearLayout mainLayout) {
    this.rootView = rootView;
    this.imgCheckBox = imgCheckBox;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's XML layout params are dropped and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and attaching is done explicitly below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_custom_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomSwitchBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // This is the only lookup, so any NullPointerException from bind always names this id.
      id = R.id.imgCheckBox;
      ImageView imgCheckBox = rootView.findViewById(id);
      if (imgCheckBox == null) {
        break missingId;
      }

      // The root is reused rather than searched for. The cast runs only after imgCheckBox was
      // found, and throws ClassCastException if the root is not a LinearLayout.
      LinearLayout mainLayout = (LinearLayout) rootView;

      return new LayoutCustomSwitchBinding((LinearLayout) rootView, imgCheckBox, mainLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
