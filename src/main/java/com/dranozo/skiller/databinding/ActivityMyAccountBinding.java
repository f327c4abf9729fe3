/*
 * Binds the my-account layout: the profile editor, the logout, set-prices and skiller-profile text
 * views, the title, the back image and two guidelines. Callers get an instance either from
 * inflate, which builds the tree and calls bind, or from bind on an existing tree. bind finds all
 * eight views in a fixed order before constructing anything. The result holds only final, non-null
 * references.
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
import com.dranozo.skiller.customViews.ProfileEditView;
import com.dranozo.skiller.customViews.TextWithSubtitle;

/**
 * Binding for activity_my_account.
 */
public final class ActivityMyAccountBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imgBack;

  /**
   * A custom view type. The lookup in bind casts to it on assignment, so a view with this id but
   * another type fails there with ClassCastException.
   */
  @NonNull
  public final ProfileEditView profileView;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvSetPrices;

  @NonNull
  public final TextView tvSkillerProfile;

  @NonNull
  public final TextWithSubtitle txtTitle;

  private ActivityMyAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ImageView imgBack, @NonNull ProfileEditView profileView, @NonNull TextView tvLogout,
      @NonNull TextView tvSetPrices, @NonNull TextView tvSkillerProfile,
      @NonNull TextWithSubtitle txtTitle) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imgBack = imgBack;
    this.profileView = profileView;
    this.tvLogout = tvLogout;
    this.tvSetPrices = tvSetPrices;
    this.tvSkillerProfile = tvSkillerProfile;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as the layout's own root. The optional addView below
    // then does the attaching and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_my_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyAccountBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks to the throw after this block, leaving id at the id that was
    // being searched.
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

      id = R.id.profileView;
      ProfileEditView profileView = rootView.findViewById(id);
      if (profileView == null) {
        break missingId;
      }

      id = R.id.tvLogout;
      TextView tvLogout = rootView.findViewById(id);
      if (tvLogout == null) {
        break missingId;
      }

      id = R.id.tvSetPrices;
      TextView tvSetPrices = rootView.findViewById(id);
      if (tvSetPrices == null) {
        break missingId;
      }

      id = R.id.tvSkillerProfile;
      TextView tvSkillerProfile = rootView.findViewById(id);
      if (tvSkillerProfile == null) {
        break missingId;
      }

      // txtTitle is the last lookup, so reaching the constructor means all eight views were found.
      id = R.id.txtTitle;
      TextWithSubtitle txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // rootView is cast, not searched for; a root of any other type than ConstraintLayout fails
      // with ClassCastException.
      return new ActivityMyAccountBinding((ConstraintLayout) rootView, guidelineEnd,
          guidelineStart, imgBack, profileView, tvLogout, tvSetPrices, tvSkillerProfile, txtTitle);
    }
    // The message carries the resource name of the first missing id in lookup order. For example,
    // if both tvLogout and txtTitle are missing, only tvLogout is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
