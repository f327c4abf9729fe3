/*
 * Holds direct references to the views of the fragment_during_video_call layout, so callers reach
 * its two video surfaces, image controls, layout containers and text views without repeated
 * lookups. Either inflate overload builds the view tree and hands its root to bind. bind can also
 * take a tree inflated elsewhere: it resolves every child by id once and passes them all to the
 * private constructor. All view fields are final and set only there, so a binding stays tied to
 * the one tree it was made from. The root must be a ConstraintLayout and every listed id must be
 * present, or bind throws.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.quickblox.videochat.webrtc.view.QBRTCSurfaceView;
import com.dranozo.skiller.R;

public final class FragmentDuringVideoCallBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed only through getRoot, unlike the child views,
   * which are public fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ImageView imgDivider;

  @NonNull
  public final ImageView imgHangUp;

  @NonNull
  public final ImageView imgMenu;

  @NonNull
  public final ImageView imgMenuCamera;

  @NonNull
  public final ImageView imgMenuDivider;

  @NonNull
  public final ImageView imgMenuLight;

  @NonNull
  public final ImageView imgSwitchCamera;

  @NonNull
  public final ConstraintLayout layoutFooterInfo;

  @NonNull
  public final ConstraintLayout layoutFooterMenu;

  @NonNull
  public final ConstraintLayout layoutSideMenu;

  @NonNull
  public final LinearLayout linearLight;

  @NonNull
  public final LinearLayout linearMenuCamera;

  /**
   * Surface view from the QuickBlox video chat library. localVideo and remoteVideo share this type
   * and are told apart only by the id each is looked up with in bind.
   */
  @NonNull
  public final QBRTCSurfaceView localVideo;

  @NonNull
  public final QBRTCSurfaceView remoteVideo;

  @NonNull
  public final TextView tvMoreDetails;

  @NonNull
  public final TextView tvPricePerMinute;

  @NonNull
  public final TextView tvPricePerMinuteTitle;

  @NonNull
  public final TextView tvTimeElapsed;

  @NonNull
  public final TextView tvTotalPrice;

  private FragmentDuringVideoCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ImageView imgArrow, @NonNull ImageView imgDivider, @NonNull ImageView imgHangUp,
      @NonNull ImageView imgMenu, @NonNull ImageView imgMenuCamera,
      @NonNull ImageView imgMenuDivider, @NonNull ImageView imgMenuLight,
      @NonNull ImageView imgSwitchCamera, @NonNull ConstraintLayout layoutFooterInfo,
      @NonNull ConstraintLayout layoutFooterMenu, @NonNull ConstraintLayout layoutSideMenu,
      @NonNull LinearLayout linearLight, @NonNull LinearLayout linearMenuCamera,
      @NonNull QBRTCSurfaceView localVideo, @NonNull QBRTCSurfaceView remoteVideo,
      @NonNull TextView tvMoreDetails, @NonNull TextView tvPricePerMinute,
      @NonNull TextView tvPricePerMinuteTitle, @NonNull TextView tvTimeElapsed,
      @NonNull TextView tvTotalPrice) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imgArrow = imgArrow;
    this.imgDivider = imgDivider;
    this.imgHangUp = imgHangUp;
    this.imgMenu = imgMenu;
    this.imgMenuCamera = imgMenuCamera;
    this.imgMenuDivider = imgMenuDivider;
    this.imgMenuLight = imgMenuLight;
    this.imgSwitchCamera = imgSwitchCamera;
    this.layoutFooterInfo = layoutFooterInfo;
    this.layoutFooterMenu = layoutFooterMenu;
    this.layoutSideMenu = layoutSideMenu;
    this.linearLight = linearLight;
    this.linearMenuCamera = linearMenuCamera;
    this.localVideo = localVideo;
    this.remoteVideo = remoteVideo;
    this.tvMoreDetails = tvMoreDetails;
    this.tvPricePerMinute = tvPricePerMinute;
    this.tvPricePerMinuteTitle = tvPricePerMinuteTitle;
    this.tvTimeElapsed = tvTimeElapsed;
    this.tvTotalPrice = tvTotalPrice;
  }

  /**
   * Returns the same object that was passed to bind, now typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the inflater has no parent to build layout
   * params for the root; use the three-argument form when the parent is known.
   */
  @NonNull
  public static FragmentDuringVideoCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDuringVideoCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // always false here and done by hand below, which keeps root as the layout's own root rather
    // than the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.fragment_during_video_call, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id is reported only after the root has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentDuringVideoCallBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Each lookup stores its id before searching, so a break leaves id on the first view that was
    // not found, in the order listed here. The return at the end of the block is reached only when
    // all 22 lookups succeed.
    missingId: {
      id = R.id.guidelineEnd;
      // findViewById searches rootView and its descendants; if an id repeats, whichever match the
      // search reaches first is bound. A view of another type under this id fails with
      // ClassCastException at the assignment, not with the missing-view error.
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.imgArrow;
      ImageView imgArrow = rootView.findViewById(id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.imgDivider;
      ImageView imgDivider = rootView.findViewById(id);
      if (imgDivider == null) {
        break missingId;
      }

      id = R.id.imgHangUp;
      ImageView imgHangUp = rootView.findViewById(id);
      if (imgHangUp == null) {
        break missingId;
      }

      id = R.id.imgMenu;
      ImageView imgMenu = rootView.findViewById(id);
      if (imgMenu == null) {
        break missingId;
      }

      id = R.id.imgMenuCamera;
      ImageView imgMenuCamera = rootView.findViewById(id);
      if (imgMenuCamera == null) {
        break missingId;
      }

      id = R.id.imgMenuDivider;
      ImageView imgMenuDivider = rootView.findViewById(id);
      if (imgMenuDivider == null) {
        break missingId;
      }

      id = R.id.imgMenuLight;
      ImageView imgMenuLight = rootView.findViewById(id);
      if (imgMenuLight == null) {
        break missingId;
      }

      id = R.id.imgSwitchCamera;
      ImageView imgSwitchCamera = rootView.findViewById(id);
      if (imgSwitchCamera == null) {
        break missingId;
      }

      id = R.id.layoutFooterInfo;
      ConstraintLayout layoutFooterInfo = rootView.findViewById(id);
      if (layoutFooterInfo == null) {
        break missingId;
      }

      id = R.id.layoutFooterMenu;
      ConstraintLayout layoutFooterMenu = rootView.findViewById(id);
      if (layoutFooterMenu == null) {
        break missingId;
      }

      id = R.id.layoutSideMenu;
      ConstraintLayout layoutSideMenu = rootView.findViewById(id);
      if (layoutSideMenu == null) {
        break missingId;
      }

      id = R.id.linearLight;
      LinearLayout linearLight = rootView.findViewById(id);
      if (linearLight == null) {
        break missingId;
      }

      id = R.id.linearMenuCamera;
      LinearLayout linearMenuCamera = rootView.findViewById(id);
      if (linearMenuCamera == null) {
        break missingId;
      }

      id = R.id.localVideo;
      QBRTCSurfaceView localVideo = rootView.findViewById(id);
      if (localVideo == null) {
        break missingId;
      }

      id = R.id.remoteVideo;
      QBRTCSurfaceView remoteVideo = rootView.findViewById(id);
      if (remoteVideo == null) {
        break missingId;
      }

      id = R.id.tvMoreDetails;
      TextView tvMoreDetails = rootView.findViewById(id);
      if (tvMoreDetails == null) {
        break missingId;
      }

      id = R.id.tvPricePerMinute;
      TextView tvPricePerMinute = rootView.findViewById(id);
      if (tvPricePerMinute == null) {
        break missingId;
      }

      id = R.id.tvPricePerMinuteTitle;
      TextView tvPricePerMinuteTitle = rootView.findViewById(id);
      if (tvPricePerMinuteTitle == null) {
        break missingId;
      }

      id = R.id.tvTimeElapsed;
      TextView tvTimeElapsed = rootView.findViewById(id);
      if (tvTimeElapsed == null) {
        break missingId;
      }

      id = R.id.tvTotalPrice;
      TextView tvTotalPrice = rootView.findViewById(id);
      if (tvTotalPrice == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root that is not a ConstraintLayout is reported as
      // ClassCastException only once every child id has been found.
      return new FragmentDuringVideoCallBinding((ConstraintLayout) rootView, guidelineEnd,
          guidelineStart, imgArrow, imgDivider, imgHangUp, imgMenu, imgMenuCamera, imgMenuDivider,
          imgMenuLight, imgSwitchCamera, layoutFooterInfo, layoutFooterMenu, layoutSideMenu,
          linearLight, linearMenuCamera, localVideo, remoteVideo, tvMoreDetails, tvPricePerMinute,
          tvPricePerMinuteTitle, tvTimeElapsed, tvTotalPrice);
    }
    // Reached only through a break. getResourceName turns the int id into its full resource name,
    // e.g. an absent tvTotalPrice gives a message ending in id/tvTotalPrice.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException with the layout id in its message, and no
    // binding object is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
