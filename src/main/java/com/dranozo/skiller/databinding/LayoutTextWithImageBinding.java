/*
 * Holds typed references to the views of the layout_text_with_image layout, so callers reach the
 * image, space and text views without repeated lookups. Callers either inflate the layout with one
 * of the two inflate methods, which both end in bind, or pass a root they already inflated to
 * bind. Bind looks up each required child by id and throws at the first one it cannot find. The
 * root and mainLayout fields refer to the same LinearLayout object.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;

/**
 * Binding class for layout: layout_text_with_image.xml
 */
public final class LayoutTextWithImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgImage;

  /**
   * Same object as the root view, because bind passes the root for both the root and this field.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView tvText;

  private LayoutTextWithImageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgImage, @NonNull LinearLayout mainLayout, @NonNull Space space,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.imgImage = imgImage;
    this.mainLayout = mainLayout;
    this.space = space;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextWithImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextWithImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false, so a non-null parent only supplies layout
    // parameters. Attaching is a separate step below, which lets the binding be built the same way
    // in both cases.
    View root = inflater.inflate(R.layout.layout_text_with_image, parent, false);
    // A true flag with a null parent fails here with a NullPointerException, so a caller that asks
    // to attach must also pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextWithImageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imgImage;
      ImageView imgImage = (ImageView) rootView.findViewById(id);
      if (imgImage == null) {
        break missingId;
      }

      // The root itself serves as mainLayout, so no lookup is needed. A root that is not a
      // LinearLayout fails this cast with a ClassCastException instead of the missing-view error.
      LinearLayout mainLayout_ = (LinearLayout) rootView;

      id = R.id.space;
      Space space = (Space) rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView tvText = (TextView) rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      return new LayoutTextWithImageBinding((LinearLayout) rootView, imgImage, mainLayout_, space,
          tvText);
    }
    // This line is reached only through a break, so id holds the first absent view.
    // getResourceName turns that id into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
