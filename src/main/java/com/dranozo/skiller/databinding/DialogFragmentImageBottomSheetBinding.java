/*
 * Holds typed references to the views of the dialog_fragment_image_bottom_sheet layout: four
 * divider images and six text rows under a LinearLayout root. Callers either call inflate, which
 * builds the tree and passes it to bind, or call bind on a tree they already have. bind resolves
 * every field once, in a fixed order, and the instance then only holds those references. The root
 * is stored twice, as the private rootView and the public bottomSheet, so both name the same view.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;

/**
 * Only bind creates instances, because the constructor is private, and every field is final, so
 * the views cannot change after binding.
 */
public final class DialogFragmentImageBottomSheetBinding implements ViewBinding {
  /**
   * getRoot returns this view, and bind passes in the same object as bottomSheet.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final ImageView imgCameraDivider;

  @NonNull
  public final ImageView imgGalleryDivider;

  @NonNull
  public final ImageView imgRecordAudioDivider;

  @NonNull
  public final ImageView imgVideoDivider;

  @NonNull
  public final TextView tvCamera;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvGallery;

  @NonNull
  public final TextView tvRecordAudio;

  @NonNull
  public final TextView tvVideo;

  /**
   * Only bind calls this, and only after every lookup has found a view, so no argument can be
   * null.
   */
  private DialogFragmentImageBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomSheet, @NonNull ImageView imgCameraDivider,
      @NonNull ImageView imgGalleryDivider, @NonNull ImageView imgRecordAudioDivider,
      @NonNull ImageView imgVideoDivider, @NonNull TextView tvCamera, @NonNull TextView tvCancel,
      @NonNull TextView tvDelete, @NonNull TextView tvGallery, @NonNull TextView tvRecordAudio,
      @NonNull TextView tvVideo) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.imgCameraDivider = imgCameraDivider;
    this.imgGalleryDivider = imgGalleryDivider;
    this.imgRecordAudioDivider = imgRecordAudioDivider;
    this.imgVideoDivider = imgVideoDivider;
    this.tvCamera = tvCamera;
    this.tvCancel = tvCancel;
    this.tvDelete = tvDelete;
    this.tvGallery = tvGallery;
    this.tvRecordAudio = tvRecordAudio;
    this.tvVideo = tvVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means the root is neither attached nor given layout params from a container.
   */
  @NonNull
  public static DialogFragmentImageBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentImageBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent is still passed so the root's layout
    // params are built for that container, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.dialog_fragment_image_bottom_sheet, parent, false);
    // With attachToParent true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static DialogFragmentImageBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // The label and the String declared after the block share the name missingId, which Java
    // allows because labels and variables live in separate namespaces.
    missingId: {
      // The root itself is used as bottomSheet without a lookup. This cast runs before any lookup,
      // so a root that is not a LinearLayout throws ClassCastException instead of the missing-view
      // error.
      LinearLayout bottomSheet = (LinearLayout) rootView;

      // Lookups stop at the first null. If imgCameraDivider and tvVideo are both absent, only
      // imgCameraDivider is named in the exception.
      id = R.id.imgCameraDivider;
      ImageView imgCameraDivider = rootView.findViewById(id);
      if (imgCameraDivider == null) {
        break missingId;
      }

      id = R.id.imgGalleryDivider;
      ImageView imgGalleryDivider = rootView.findViewById(id);
      if (imgGalleryDivider == null) {
        break missingId;
      }

      id = R.id.imgRecordAudioDivider;
      ImageView imgRecordAudioDivider = rootView.findViewById(id);
      if (imgRecordAudioDivider == null) {
        break missingId;
      }

      id = R.id.imgVideoDivider;
      ImageView imgVideoDivider = rootView.findViewById(id);
      if (imgVideoDivider == null) {
        break missingId;
      }

      id = R.id.tvCamera;
      TextView tvCamera = rootView.findViewById(id);
      if (tvCamera == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvGallery;
      TextView tvGallery = rootView.findViewById(id);
      if (tvGallery == null) {
        break missingId;
      }

      id = R.id.tvRecordAudio;
      TextView tvRecordAudio = rootView.findViewById(id);
      if (tvRecordAudio == null) {
        break missingId;
      }

      id = R.id.tvVideo;
      TextView tvVideo = rootView.findViewById(id);
      if (tvVideo == null) {
        break missingId;
      }

      // This line is reached only when all ten lookups found a view.
      return new DialogFragmentImageBottomSheetBinding((LinearLayout) rootView, bottomSheet,
          imgCameraDivider, imgGalleryDivider, imgRecordAudioDivider, imgVideoDivider, tvCamera,
          tvCancel, tvDelete, tvGallery, tvRecordAudio, tvVideo);
    }
    // This line is reached only through a break, so id holds the id of the failed lookup.
    // getResourceName turns it into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
