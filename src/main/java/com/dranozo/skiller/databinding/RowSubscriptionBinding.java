/*
 * Binds the row_subscription layout to typed fields so callers can reach its six child views
 * without repeated lookups. Both inflate overloads inflate the layout and hand its root to bind.
 * bind looks up each child by id in a fixed order and builds the binding only when every lookup
 * succeeds. The fields are final, so a binding keeps the view references it was built with.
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
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.ProfileView;

public final class RowSubscriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgDivider;

  @NonNull
  public final ConstraintLayout layoutInfo;

  @NonNull
  public final ProfileView profileView;

  @NonNull
  public final TextView tvCancelSubscription;

  @NonNull
  public final TextView tvNextBilling;

  @NonNull
  public final TextView tvSubscriptionInfo;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private RowSubscriptionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgDivider,
      @NonNull ConstraintLayout layoutInfo, @NonNull ProfileView profileView,
      @NonNull TextView tvCancelSubscription, @NonNull TextView tvNextBilling,
      @NonNull TextView tvSubscriptionInfo) {
    this.rootView = rootView;
    this.imgDivider = imgDivider;
    this.layoutInfo = layoutInfo;
    this.profileView = profileView;
    this.tvCancelSubscription = tvCancelSubscription;
    this.tvNextBilling = tvNextBilling;
    this.tvSubscriptionInfo = tvSubscriptionInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the returned root is detached and the caller must add it
    // to a container if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent's layout params are
    // applied while the inflated root, not the parent, is returned; the view is then added by
    // hand. A true attachToParent needs a non-null parent, since parent.addView is called
    // directly.
    View root = inflater.inflate(R.layout.row_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSubscriptionBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is then reported.
    int id;
    // The labeled block lets a failed lookup jump past the constructor call with id still set;
    // lookups run in field order, so only the first missing view is named.
    missingId: {
      id = R.id.imgDivider;
      ImageView imgDivider = rootView.findViewById(id);
      if (imgDivider == null) {
        break missingId;
      }

      id = R.id.layoutInfo;
      ConstraintLayout layoutInfo = rootView.findViewById(id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.profileView;
      ProfileView profileView = rootView.findViewById(id);
      if (profileView == null) {
        break missingId;
      }

      id = R.id.tvCancelSubscription;
      TextView tvCancelSubscription = rootView.findViewById(id);
      if (tvCancelSubscription == null) {
        break missingId;
      }

      id = R.id.tvNextBilling;
      TextView tvNextBilling = rootView.findViewById(id);
      if (tvNextBilling == null) {
        break missingId;
      }

      id = R.id.tvSubscriptionInfo;
      TextView tvSubscriptionInfo = rootView.findViewById(id);
      if (tvSubscriptionInfo == null) {
        break missingId;
      }

      // The cast needs the root itself to be a ConstraintLayout, so bind throws ClassCastException
      // on a view tree with another root type.
      return new RowSubscriptionBinding((ConstraintLayout) rootView, imgDivider, layoutInfo,
          profileView, tvCancelSubscription, tvNextBilling, tvSubscriptionInfo);
    }
    // getResourceName turns the numeric id into its full package:type/name form, so a missing
    // tvNextBilling is reported by name rather than as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
