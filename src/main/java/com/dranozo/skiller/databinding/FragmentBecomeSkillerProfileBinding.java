/*
 * Binds the profile step layout: a ConstraintLayout root with three guidelines, a ProfileEditView
 * and a title. inflate builds the tree from the layout resource and hands its root to bind. bind
 * finds the five views by ID in a fixed order and either returns an instance with all of them set
 * or throws naming the first missing ID.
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
import com.dranozo.skiller.customViews.ProfileEditView;
import com.dranozo.skiller.customViews.TextWithSubtitle;

public final class FragmentBecomeSkillerProfileBinding implements ViewBinding {
  /**
   * Exposed by getRoot as a ConstraintLayout, matching the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ProfileEditView profileView;

  @NonNull
  public final TextWithSubtitle txtTitle;

  /**
   * Called only by bind after every lookup has succeeded, so no field is null.
   */
  private FragmentBecomeSkillerProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull ProfileEditView profileView,
      @NonNull TextWithSubtitle txtTitle) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.profileView = profileView;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBecomeSkillerProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached; the caller owns placing the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBecomeSkillerProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attaching out of the inflater; the parent only provides layout params.
    View root = inflater.inflate(R.layout.fragment_become_skiller_profile, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBecomeSkillerProfileBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup result breaks out here, with id still set to that view's ID.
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

      id = R.id.guidelineTop;
      Guideline guidelineTop = rootView.findViewById(id);
      if (guidelineTop == null) {
        break missingId;
      }

      // Checked after the guidelines; lookups stop at the first miss, so later absent views are
      // not reported.
      id = R.id.profileView;
      ProfileEditView profileView = rootView.findViewById(id);
      if (profileView == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextWithSubtitle txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout throws ClassCastException at this cast.
      return new FragmentBecomeSkillerProfileBinding((ConstraintLayout) rootView, guidelineEnd,
          guidelineStart, guidelineTop, profileView, txtTitle);
    }
    // The missing view's numeric ID is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
