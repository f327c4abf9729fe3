/*
 * Keeps direct references to the nine child views of the activity_edit_profile layout, among them
 * a ProfileEditView, three EditText fields and two guidelines. The inflate overloads build the
 * view tree and forward its root to bind. bind resolves each child by id in a fixed order and
 * stores them in final fields through the private constructor. A binding therefore exists only
 * when every view was found. Otherwise bind throws an exception naming the first view that was
 * missing.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.ProfileEditView;
import com.dranozo.skiller.customViews.TextWithArrow;
import com.dranozo.skiller.customViews.TextWithSubtitle;

public final class ActivityEditProfileBinding implements ViewBinding {
  /**
   * Same object as the view passed to bind, returned by getRoot for placing the tree in a window
   * or container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etFirstName;

  @NonNull
  public final EditText etLastName;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ProfileEditView profileView;

  @NonNull
  public final TextWithArrow tvSaveChanges;

  @NonNull
  public final TextWithSubtitle txtTitle;

  /**
   * Private so that the only route to an instance is through bind, which guarantees non-null
   * arguments.
   */
  private ActivityEditProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etEmail, @NonNull EditText etFirstName, @NonNull EditText etLastName,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart, @NonNull ImageView imgBack,
      @NonNull ProfileEditView profileView, @NonNull TextWithArrow tvSaveChanges,
      @NonNull TextWithSubtitle txtTitle) {
    this.rootView = rootView;
    this.etEmail = etEmail;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imgBack = imgBack;
    this.profileView = profileView;
    this.tvSaveChanges = tvSaveChanges;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the tree detached, with no parent, so the caller is responsible for adding the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; the inflater does not attach, and the step
    // below does so only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditProfileBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Any lookup returning null jumps to the throw below; the return at the end of the block runs
    // only when all nine views were found. Because lookups go from etEmail down to txtTitle, the
    // earliest missing view in that order is the one reported.
    missingId: {
      id = R.id.etEmail;
      EditText etEmail = (EditText) rootView.findViewById(id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etFirstName;
      EditText etFirstName = (EditText) rootView.findViewById(id);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.id.etLastName;
      EditText etLastName = (EditText) rootView.findViewById(id);
      if (etLastName == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      Guideline guidelineEnd = (Guideline) rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = (Guideline) rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = (ImageView) rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      // The cast to ProfileEditView assumes the layout declares that exact type under this id; a
      // plain View there would fail with ClassCastException.
      id = R.id.profileView;
      ProfileEditView profileView = (ProfileEditView) rootView.findViewById(id);
      if (profileView == null) {
        break missingId;
      }

      id = R.id.tvSaveChanges;
      TextWithArrow tvSaveChanges = (TextWithArrow) rootView.findViewById(id);
      if (tvSaveChanges == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextWithSubtitle txtTitle = (TextWithSubtitle) rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout ties this binding to layouts whose root is of that
      // type.
      return new ActivityEditProfileBinding((ConstraintLayout) rootView, etEmail, etFirstName,
          etLastName, guidelineEnd, guidelineStart, imgBack, profileView, tvSaveChanges, txtTitle);
    }
    // Converts the id of the failed lookup into its resource name; for example, a missing
    // profileView yields a message ending in id/profileView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
