/*
 * Binds the views of the activity_chat layout to typed, final fields so callers can reach them
 * without their own lookups. A caller either inflates the layout through one of the two inflate
 * methods, which both end in bind, or passes a root that is already inflated straight to bind.
 * bind looks up each of the eighteen child views by id in a fixed order. It builds the object only
 * when every one of them is found; otherwise it throws and names the first id that is absent. The
 * object keeps nothing but these references, so it does not change once it is created.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.ChatBar;
import com.dranozo.skiller.customViews.TipView;

public final class ActivityChatBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the very view that was passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public view field is final and non-null, because the private constructor is reached only
   * from bind, and bind checks each lookup before calling it.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ChatBar chatBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final ConstraintLayout frameTip;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgCoverPicture;

  @NonNull
  public final ImageView imgInfo;

  @NonNull
  public final ImageView imgSubscribeArrow;

  @NonNull
  public final ConstraintLayout layoutSubscribe;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TipView tipView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvSubscribeText;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvToolbarUserName;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvViewProfile;

  /**
   * Takes the root and the eighteen child views in field order. It does no checks of its own and
   * relies on bind having already rejected any null.
   */
  private ActivityChatBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ChatBar chatBar, @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull ConstraintLayout frameTip, @NonNull ImageView imgBack,
      @NonNull ImageView imgCoverPicture, @NonNull ImageView imgInfo,
      @NonNull ImageView imgSubscribeArrow, @NonNull ConstraintLayout layoutSubscribe,
      @NonNull ConstraintLayout layoutToolbar, @NonNull RecyclerView recyclerView,
      @NonNull TipView tipView, @NonNull Toolbar toolbar, @NonNull TextView tvSubscribeText,
      @NonNull TextView tvTip, @NonNull TextView tvToolbarUserName, @NonNull TextView tvUserName,
      @NonNull TextView tvViewProfile) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.chatBar = chatBar;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.frameTip = frameTip;
    this.imgBack = imgBack;
    this.imgCoverPicture = imgCoverPicture;
    this.imgInfo = imgInfo;
    this.imgSubscribeArrow = imgSubscribeArrow;
    this.layoutSubscribe = layoutSubscribe;
    this.layoutToolbar = layoutToolbar;
    this.recyclerView = recyclerView;
    this.tipView = tipView;
    this.toolbar = toolbar;
    this.tvSubscribeText = tvSubscribeText;
    this.tvTip = tvTip;
    this.tvToolbarUserName = tvToolbarUserName;
    this.tvUserName = tvUserName;
    this.tvViewProfile = tvViewProfile;
  }

  /**
   * Returns the root typed as LinearLayout, so a caller needs no cast to use it as the content
   * view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Works like the three-argument form with a null parent and attachToParent false, so the root
   * gets no layout params from any parent.
   */
  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, and bind
    // needs that root. Passing parent still lets the root's layout params be built for the
    // parent's type.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    // The root is attached by hand after inflation. parent is dereferenced here, so a true flag
    // needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // A child view that is missing makes bind throw. A layout edit that drops or renames one of
    // these ids therefore fails when the layout is inflated rather than at first use.
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Any failed lookup can break out of this labeled block, skipping the return and landing on
    // the error code below. Only a full set of found views reaches the constructor.
    missingId: {
      // findViewById searches rootView and all its descendants, so each of these views may sit at
      // any depth under the root.
      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.chatBar;
      ChatBar chatBar = rootView.findViewById(id);
      if (chatBar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.frameTip;
      ConstraintLayout frameTip = rootView.findViewById(id);
      if (frameTip == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgCoverPicture;
      ImageView imgCoverPicture = rootView.findViewById(id);
      if (imgCoverPicture == null) {
        break missingId;
      }

      id = R.id.imgInfo;
      ImageView imgInfo = rootView.findViewById(id);
      if (imgInfo == null) {
        break missingId;
      }

      id = R.id.imgSubscribeArrow;
      ImageView imgSubscribeArrow = rootView.findViewById(id);
      if (imgSubscribeArrow == null) {
        break missingId;
      }

      id = R.id.layoutSubscribe;
      ConstraintLayout layoutSubscribe = rootView.findViewById(id);
      if (layoutSubscribe == null) {
        break missingId;
      }

      id = R.id.layoutToolbar;
      ConstraintLayout layoutToolbar = rootView.findViewById(id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tipView;
      TipView tipView = rootView.findViewById(id);
      if (tipView == null) {
        break missingId;
      }

      // The order of the lookups decides which id is reported. If both toolbar and tvTip are
      // absent, the break here fires first and the message names toolbar.
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvSubscribeText;
      TextView tvSubscribeText = rootView.findViewById(id);
      if (tvSubscribeText == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvToolbarUserName;
      TextView tvToolbarUserName = rootView.findViewById(id);
      if (tvToolbarUserName == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvViewProfile;
      TextView tvViewProfile = rootView.findViewById(id);
      if (tvViewProfile == null) {
        break missingId;
      }

      // The cast expects the root of activity_chat to be a LinearLayout. A root of any other type
      // throws ClassCastException here, even when every id was found.
      return new ActivityChatBinding((LinearLayout) rootView, appBar, chatBar, collapsingToolbarLayout,
          frameTip, imgBack, imgCoverPicture, imgInfo, imgSubscribeArrow, layoutSubscribe,
          layoutToolbar, recyclerView, tipView, toolbar, tvSubscribeText, tvTip, tvToolbarUserName,
          tvUserName, tvViewProfile);
    }
    // Reached only through a break, with id still holding the lookup that failed. The name has the
    // form "package:type/entry", e.g. "com.dranozo.skiller:id/tipView".
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required id surfaces as a NullPointerException rather than a null
    // field, so code that uses the fields never has to null-check them.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
