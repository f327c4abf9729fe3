/*
 * Binds the help/about layout. inflate produces the view tree and passes it to bind. bind looks up
 * six required views by id and stores them, with the root, in final fields of a new instance.
 * Callers then reach the privacy-policy and terms text views, back image, title and both
 * guidelines directly. The lookups run in a fixed order, and the first absent id ends binding with
 * a NullPointerException that names it.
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

import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.TextWithSubtitle;

/**
 * Binding for activity_help_about.
 */
public final class ActivityHelpAboutBinding implements ViewBinding {
  /**
   * Not a public field; getRoot returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvTermsAndCondition;

  @NonNull
  public final TextWithSubtitle txtTitle;

  private ActivityHelpAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ImageView imgBack, @NonNull TextView tvPrivacyPolicy,
      @NonNull TextView tvTermsAndCondition, @NonNull TextWithSubtitle txtTitle) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imgBack = imgBack;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvTermsAndCondition = tvTermsAndCondition;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent without attaching, so the returned tree has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned View is this layout's own root. A given
    // parent only provides layout params until the addView below.
    View root = inflater.inflate(R.layout.activity_help_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpAboutBinding bind(@NonNull View rootView) {
    int id;
    // Example: if tvPrivacyPolicy is absent, the first three lookups succeed and id stays at
    // R.id.tvPrivacyPolicy. The break skips the constructor, and the message ends with that id's
    // resource name.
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

      id = R.id.imgBack;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.tvPrivacyPolicy;
      TextView tvPrivacyPolicy = rootView.findViewById(id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tvTermsAndCondition;
      TextView tvTermsAndCondition = rootView.findViewById(id);
      if (tvTermsAndCondition == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextWithSubtitle txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ActivityHelpAboutBinding((ConstraintLayout) rootView, guidelineEnd,
          guidelineStart, imgBack, tvPrivacyPolicy, tvTermsAndCondition, txtTitle);
    }
    // getResourceName gives the package:type/entry form of the id, which is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
