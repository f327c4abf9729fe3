/*
 * Holds typed references to the six views inside the row_menu_header layout so callers do not have
 * to look them up by id. A binding comes from inflate, which inflates the layout and passes the
 * result to bind, or from calling bind directly on a view tree already inflated from that layout.
 * bind finds each child by id in a fixed order and either returns a binding with every field set
 * or throws. Every public field of a returned binding is therefore non-null.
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

public final class RowMenuHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imgIndicator;

  @NonNull
  public final ImageView imgMenu;

  @NonNull
  public final ProfileEditView profileView;

  @NonNull
  public final TextView tvIndicator;

  /**
   * The constructor is private, so instances exist only after bind has found each of these views.
   */
  private RowMenuHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ImageView imgIndicator,
      @NonNull ImageView imgMenu, @NonNull ProfileEditView profileView,
      @NonNull TextView tvIndicator) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imgIndicator = imgIndicator;
    this.imgMenu = imgMenu;
    this.profileView = profileView;
    this.tvIndicator = tvIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that bind received, cast to ConstraintLayout, as the ViewBinding
    // contract requires.
    return rootView;
  }

  @NonNull
  public static RowMenuHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root has no parent and the caller
    // must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMenuHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent so it can build layout parameters for the root, but it does not
    // attach the root; that step happens below. When attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.row_menu_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMenuHeaderBinding bind(@NonNull View rootView) {
    // Tracks the id of the first missing view for the error message.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path with id still naming
    // that lookup. Reaching the return means all six views were found.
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

      id = R.id.imgIndicator;
      ImageView imgIndicator = rootView.findViewById(id);
      if (imgIndicator == null) {
        break missingId;
      }

      id = R.id.imgMenu;
      ImageView imgMenu = rootView.findViewById(id);
      if (imgMenu == null) {
        break missingId;
      }

      id = R.id.profileView;
      ProfileEditView profileView = rootView.findViewById(id);
      if (profileView == null) {
        break missingId;
      }

      id = R.id.tvIndicator;
      TextView tvIndicator = rootView.findViewById(id);
      if (tvIndicator == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a ConstraintLayout; any other root throws
      // ClassCastException even when every child exists.
      return new RowMenuHeaderBinding((ConstraintLayout) rootView, guidelineEnd, guidelineStart,
          imgIndicator, imgMenu, profileView, tvIndicator);
    }
    // Turns the numeric id into its resource name. For example, if only imgMenu is absent, the
    // four earlier lookups succeed, id holds R.id.imgMenu, and the message ends with that id's
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
