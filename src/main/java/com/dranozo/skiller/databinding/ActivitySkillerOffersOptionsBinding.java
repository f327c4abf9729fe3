/*
 * Inflates or wraps the activity_skiller_offers_options layout and holds typed references to two
 * Guidelines, three SkillerOfferOption rows and the toolbar. The inflate overloads delegate to
 * bind, which finds each view under the root in the order of the constructor's parameters. The
 * private constructor is reached only from bind, so an instance exists only when all six views
 * were found. Otherwise bind throws NullPointerException carrying the resource name of the first
 * absent view.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.SkillerOfferOption;
import com.dranozo.skiller.customViews.ToolbarNameWithBackArrow;

public final class ActivitySkillerOffersOptionsBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot; it is the same object bind was given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final SkillerOfferOption offerCalls;

  @NonNull
  public final SkillerOfferOption offerContent;

  @NonNull
  public final SkillerOfferOption offerDms;

  @NonNull
  public final ToolbarNameWithBackArrow tvToolbar;

  /**
   * Called solely by bind with six non-null views already found, so the fields are never null and
   * never change afterward.
   */
  private ActivitySkillerOffersOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull SkillerOfferOption offerCalls, @NonNull SkillerOfferOption offerContent,
      @NonNull SkillerOfferOption offerDms, @NonNull ToolbarNameWithBackArrow tvToolbar) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.offerCalls = offerCalls;
    this.offerContent = offerContent;
    this.offerDms = offerDms;
    this.tvToolbar = tvToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySkillerOffersOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating a detached root with no parent for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySkillerOffersOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false here so that the inflated root, not the parent,
    // comes back; a true flag adds the root afterwards and then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_skiller_offers_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySkillerOffersOptionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order and stop at the first null, leaving id on that view; e.g. with
    // offerContent absent, both guidelines and offerCalls are found, offerDms and tvToolbar are
    // never searched, and the message names offerContent.
    missingId: {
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

      id = R.id.offerCalls;
      SkillerOfferOption offerCalls = rootView.findViewById(id);
      if (offerCalls == null) {
        break missingId;
      }

      id = R.id.offerContent;
      SkillerOfferOption offerContent = rootView.findViewById(id);
      if (offerContent == null) {
        break missingId;
      }

      id = R.id.offerDms;
      SkillerOfferOption offerDms = rootView.findViewById(id);
      if (offerDms == null) {
        break missingId;
      }

      id = R.id.tvToolbar;
      ToolbarNameWithBackArrow tvToolbar = rootView.findViewById(id);
      if (tvToolbar == null) {
        break missingId;
      }

      // The root is cast only once all six views are present, so an absent view is reported before
      // a root of the wrong type.
      return new ActivitySkillerOffersOptionsBinding((ConstraintLayout) rootView, guidelineEnd,
          guidelineStart, offerCalls, offerContent, offerDms, tvToolbar);
    }
    // Only a break reaches this point, so id is always the view that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
