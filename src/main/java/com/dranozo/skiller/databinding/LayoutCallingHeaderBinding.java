/*
 * Gives typed access to the views of the layout_calling_header resource. Both inflate overloads
 * build the tree and hand it to bind. Bind resolves every child id with findViewById, stores the
 * results in final fields and returns one binding. Callers reach the root through getRoot and each
 * child through its public field. The root must be a ConstraintLayout and is published twice, as
 * rootView and as contentPictures. A view missing from the tree stops binding with a
 * NullPointerException that names the first missing id.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.quickblox.videochat.webrtc.view.QBRTCSurfaceView;
import com.dranozo.skiller.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Instances are built only by bind, so every field is non-null once a binding exists. The fields
 * hold the very view objects that live in the inflated tree, not copies, so changes made through
 * them show on screen directly.
 */
public final class LayoutCallingHeaderBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot. The same object is also exposed as
   * contentPictures.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentPictures;

  @NonNull
  public final ConstraintLayout freeMinutesLayout;

  /**
   * Both Guideline fields are ConstraintLayout helpers that position other children and draw
   * nothing themselves.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imgArrowDown;

  /**
   * CircleImageView draws its image clipped to a circle. Bind only checks that the id resolves to
   * this class.
   */
  @NonNull
  public final CircleImageView imgCircleProfile;

  @NonNull
  public final ImageView imgMainImage;

  @NonNull
  public final ImageView imgSmallDivider;

  @NonNull
  public final ConstraintLayout layoutImage;

  /**
   * A QuickBlox WebRTC surface view. Bind only finds it, and no video is attached to it here.
   */
  @NonNull
  public final QBRTCSurfaceView localVideo;

  @NonNull
  public final TextView tvConnectionStatus;

  @NonNull
  public final TextView tvDots;

  @NonNull
  public final TextView tvFreeMinutes;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private LayoutCallingHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentPictures, @NonNull ConstraintLayout freeMinutesLayout,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ImageView imgArrowDown, @NonNull CircleImageView imgCircleProfile,
      @NonNull ImageView imgMainImage, @NonNull ImageView imgSmallDivider,
      @NonNull ConstraintLayout layoutImage, @NonNull QBRTCSurfaceView localVideo,
      @NonNull TextView tvConnectionStatus, @NonNull TextView tvDots,
      @NonNull TextView tvFreeMinutes, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.contentPictures = contentPictures;
    this.freeMinutesLayout = freeMinutesLayout;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imgArrowDown = imgArrowDown;
    this.imgCircleProfile = imgCircleProfile;
    this.imgMainImage = imgMainImage;
    this.imgSmallDivider = imgSmallDivider;
    this.layoutImage = layoutImage;
    this.localVideo = localVideo;
    this.tvConnectionStatus = tvConnectionStatus;
    this.tvDots = tvDots;
    this.tvFreeMinutes = tvFreeMinutes;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCallingHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater drops the root's XML layout params, and nothing is attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCallingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching
    // happens separately below, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_calling_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a child is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static LayoutCallingHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // Lookups run in a fixed order and the first null stops the block. If several views are
    // absent, only the first is reported, and id holds exactly that view's id at the break.
    missingId: {
      // The root carries the contentPictures id, so it is taken by cast rather than searched for.
      // This cast comes before any lookup and throws ClassCastException for a root of another
      // type.
      ConstraintLayout contentPictures = (ConstraintLayout) rootView;

      id = R.id.freeMinutesLayout;
      // findViewById searches rootView and all its descendants and returns the first match, so a
      // duplicated id binds whichever view the traversal meets first. The result is cast
      // implicitly, and a view of another class throws ClassCastException.
      ConstraintLayout freeMinutesLayout = rootView.findViewById(id);
      if (freeMinutesLayout == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.imgArrowDown;
      ImageView imgArrowDown = rootView.findViewById(id);
      if (imgArrowDown == null) {
        break missingId;
      }

      id = R.id.imgCircleProfile;
      CircleImageView imgCircleProfile = rootView.findViewById(id);
      if (imgCircleProfile == null) {
        break missingId;
      }

      id = R.id.imgMainImage;
      ImageView imgMainImage = rootView.findViewById(id);
      if (imgMainImage == null) {
        break missingId;
      }

      id = R.id.imgSmallDivider;
      ImageView imgSmallDivider = rootView.findViewById(id);
      if (imgSmallDivider == null) {
        break missingId;
      }

      id = R.id.layoutImage;
      ConstraintLayout layoutImage = rootView.findViewById(id);
      if (layoutImage == null) {
        break missingId;
      }

      id = R.id.localVideo;
      QBRTCSurfaceView localVideo = rootView.findViewById(id);
      if (localVideo == null) {
        break missingId;
      }

      id = R.id.tvConnectionStatus;
      TextView tvConnectionStatus = rootView.findViewById(id);
      if (tvConnectionStatus == null) {
        break missingId;
      }

      id = R.id.tvDots;
      TextView tvDots = rootView.findViewById(id);
      if (tvDots == null) {
        break missingId;
      }

      id = R.id.tvFreeMinutes;
      TextView tvFreeMinutes = rootView.findViewById(id);
      if (tvFreeMinutes == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null. rootView is cast again, so the
      // same object fills both rootView and contentPictures.
      return new LayoutCallingHeaderBinding((ConstraintLayout) rootView, contentPictures,
          freeMinutesLayout, guidelineEnd, guidelineStart, imgArrowDown, imgCircleProfile,
          imgMainImage, imgSmallDivider, layoutImage, localVideo, tvConnectionStatus, tvDots,
          tvFreeMinutes, tvSubtitle, tvTitle);
    }
    // Turns the numeric id into its full resource name, so the message names the view. For
    // example, a missing tvTitle is reported as com.dranozo.skiller:id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
