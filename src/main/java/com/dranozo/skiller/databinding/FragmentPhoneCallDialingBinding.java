/*
 * Binds the fragment_phone_call_dialing layout: three CallButtonViews, a CallingHeaderView, an
 * ImageView and two Guidelines under a ConstraintLayout root. inflate creates the tree and hands
 * it to bind, which resolves each child by id in a fixed order. bind either builds the binding
 * with all of them or throws naming the first absent id. Fields are final and set once, so a
 * binding belongs to a single inflated tree.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.CallButtonView;
import com.dranozo.skiller.customViews.CallingHeaderView;

public final class FragmentPhoneCallDialingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three CallButtonView fields share a type, so only their ids tell them apart. The
   * constructor takes them in the order cbvHangup, cbvMute, cbvSpeaker, and a swapped argument
   * would still compile.
   */
  @NonNull
  public final CallButtonView cbvHangup;

  @NonNull
  public final CallButtonView cbvMute;

  @NonNull
  public final CallButtonView cbvSpeaker;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final CallingHeaderView header;

  @NonNull
  public final ImageView imgDivider;

  private FragmentPhoneCallDialingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CallButtonView cbvHangup, @NonNull CallButtonView cbvMute,
      @NonNull CallButtonView cbvSpeaker, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull CallingHeaderView header,
      @NonNull ImageView imgDivider) {
    this.rootView = rootView;
    this.cbvHangup = cbvHangup;
    this.cbvMute = cbvMute;
    this.cbvSpeaker = cbvSpeaker;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.header = header;
    this.imgDivider = imgDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneCallDialingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is attached to nothing and the caller must add
    // it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneCallDialingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; the addView below does it instead, so root stays
    // the layout's ConstraintLayout and can be handed to bind.
    View root = inflater.inflate(R.layout.fragment_phone_call_dialing, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneCallDialingBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // On a break, id still holds the id of the lookup that failed. The checks run in the order
    // cbvHangup, cbvMute, cbvSpeaker, guidelineEnd, guidelineStart, header, imgDivider, so only
    // the first gap is reported even if several views are absent.
    missingId: {
      id = R.id.cbvHangup;
      CallButtonView cbvHangup = rootView.findViewById(id);
      if (cbvHangup == null) {
        break missingId;
      }

      id = R.id.cbvMute;
      CallButtonView cbvMute = rootView.findViewById(id);
      if (cbvMute == null) {
        break missingId;
      }

      id = R.id.cbvSpeaker;
      CallButtonView cbvSpeaker = rootView.findViewById(id);
      if (cbvSpeaker == null) {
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

      id = R.id.header;
      // A view with id header that is not a CallingHeaderView fails with ClassCastException at
      // this assignment, not with the missing-view error.
      CallingHeaderView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.imgDivider;
      ImageView imgDivider = rootView.findViewById(id);
      if (imgDivider == null) {
        break missingId;
      }

      // All seven children were found here; the root's cast to ConstraintLayout is the last thing
      // checked.
      return new FragmentPhoneCallDialingBinding((ConstraintLayout) rootView, cbvHangup, cbvMute,
          cbvSpeaker, guidelineEnd, guidelineStart, header, imgDivider);
    }
    // getResourceName yields the full name of the id, e.g. a layout lacking cbvMute gives a
    // message ending in id/cbvMute.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
