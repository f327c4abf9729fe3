/*
 * Binds the toolbar_media layout, whose root is a Toolbar, to typed fields for its back image,
 * save frame, save text and dummy image. The inflate overloads inflate the layout and pass the
 * root to bind. bind looks up the four children by id and constructs the binding only if all are
 * present. Otherwise it throws with the resource name of the first missing id.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;

public final class ToolbarMediaBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView dummyImage;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final FrameLayout saveFrame;

  @NonNull
  public final TextView tvSave;

  /**
   * Private, so instances exist only after bind has found all four views.
   */
  private ToolbarMediaBinding(@NonNull Toolbar rootView, @NonNull ImageView dummyImage,
      @NonNull ImageView imgBack, @NonNull FrameLayout saveFrame, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.dummyImage = dummyImage;
    this.imgBack = imgBack;
    this.saveFrame = saveFrame;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses attachToRoot false so the inflated Toolbar, not the parent, is returned; a
    // true attachToParent needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.toolbar_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarMediaBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.dummyImage;
      ImageView dummyImage = rootView.findViewById(id);
      if (dummyImage == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.save_frame;
      FrameLayout saveFrame = rootView.findViewById(id);
      if (saveFrame == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = rootView.findViewById(id);
      if (tvSave == null) {
        break missingId;
      }

      // The cast needs the root itself to be a Toolbar; any other root type throws
      // ClassCastException.
      return new ToolbarMediaBinding((Toolbar) rootView, dummyImage, imgBack, saveFrame, tvSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
