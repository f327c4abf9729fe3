/*
 * Keeps direct references to the four child views of the activity_crop_image layout, one of them a
 * CropImageView from the cropper library. The inflate overloads build the tree and pass its root
 * to bind, which finds each view by id and fills the final fields through the private constructor.
 * A missing view makes bind throw with that view's resource name.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.dranozo.skiller.R;

public final class ActivityCropImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final ImageView imgToolbarCancel;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvToolbarDone;

  private ActivityCropImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull CropImageView cropImageView, @NonNull ImageView imgToolbarCancel,
      @NonNull Toolbar toolbar, @NonNull TextView tvToolbarDone) {
    this.rootView = rootView;
    this.cropImageView = cropImageView;
    this.imgToolbarCancel = imgToolbarCancel;
    this.toolbar = toolbar;
    this.tvToolbarDone = tvToolbarDone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCropImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent and no attachment, leaving placement of getRoot() to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params for the root, while attaching is done
    // separately below and only on request.
    View root = inflater.inflate(R.layout.activity_crop_image, parent, false);
    if (attachToParent) {
      // parent must be non-null here, because addView is called on it when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropImageBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Views are checked in the order cropImageView, imgToolbarCancel, toolbar, tvToolbarDone, so
    // the first absent one in that order is the one named in the error.
    missingId: {
      id = R.id.cropImageView;
      CropImageView cropImageView = (CropImageView) rootView.findViewById(id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.imgToolbarCancel;
      ImageView imgToolbarCancel = (ImageView) rootView.findViewById(id);
      if (imgToolbarCancel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvToolbarDone;
      TextView tvToolbarDone = (TextView) rootView.findViewById(id);
      if (tvToolbarDone == null) {
        break missingId;
      }

      // The root view itself is cast, so a root that is not a ConstraintLayout fails with
      // ClassCastException instead.
      return new ActivityCropImageBinding((ConstraintLayout) rootView, cropImageView,
          imgToolbarCancel, toolbar, tvToolbarDone);
    }
    // Turns the failing numeric id into its resource name so the exception identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
