/*
 * Wraps a profile edit header: an edit icon, a circular profile image and three text views.
 * inflate loads the layout and passes its root to bind, which looks up each child by id in order
 * and stores it in a public final field. If any lookup returns null, bind throws a
 * NullPointerException naming that id, so callers get either every view or an exception.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class LayoutProfileEditViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgEdit;

  /**
   * Must be a CircleImageView from the hdodenhof library in the layout; a plain ImageView with
   * this id makes bind throw ClassCastException.
   */
  @NonNull
  public final CircleImageView imgProfile;

  @NonNull
  public final TextView tvEdit;

  /**
   * tvInnerUserName and tvUserName are separate views with separate ids; setting one does not
   * update the other.
   */
  @NonNull
  public final TextView tvInnerUserName;

  @NonNull
  public final TextView tvUserName;

  private LayoutProfileEditViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgEdit, @NonNull CircleImageView imgProfile, @NonNull TextView tvEdit,
      @NonNull TextView tvInnerUserName, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.imgEdit = imgEdit;
    this.imgProfile = imgProfile;
    this.tvEdit = tvEdit;
    this.tvInnerUserName = tvInnerUserName;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProfileEditViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached; the caller adds getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProfileEditViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params; false keeps
    // attaching under the check below.
    View root = inflater.inflate(R.layout.layout_profile_edit_view, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProfileEditViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups stop at the first null, so later views are not searched once one is missing.
    missingId: {
      id = R.id.imgEdit;
      ImageView imgEdit = rootView.findViewById(id);
      if (imgEdit == null) {
        break missingId;
      }

      id = R.id.imgProfile;
      CircleImageView imgProfile = rootView.findViewById(id);
      if (imgProfile == null) {
        break missingId;
      }

      id = R.id.tvEdit;
      TextView tvEdit = rootView.findViewById(id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tvInnerUserName;
      TextView tvInnerUserName = rootView.findViewById(id);
      if (tvInnerUserName == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a ConstraintLayout.
      return new LayoutProfileEditViewBinding((ConstraintLayout) rootView, imgEdit, imgProfile,
          tvEdit, tvInnerUserName, tvUserName);
    }
    // Example: if imgEdit, imgProfile and tvEdit are found but tvInnerUserName is not, id holds
    // R.id.tvInnerUserName and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
