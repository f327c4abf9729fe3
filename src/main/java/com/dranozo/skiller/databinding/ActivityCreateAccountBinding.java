/*
 * Keeps direct references to the views of the activity_create_account layout so callers can reach
 * them without repeated lookups. Either inflate overload turns that layout into a view tree and
 * hands its root to bind. bind can also be called directly on a tree that is already inflated.
 * bind looks up each of the eleven child views by id and passes them, with the root, to the
 * private constructor. Every field is final and set once, so a binding always reflects the one
 * tree it was built from. If any lookup comes back empty, bind throws rather than returning a
 * partly filled object.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.TextWithArrow;
import com.dranozo.skiller.customViews.TextWithSubtitle;

public final class ActivityCreateAccountBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and reached through getRoot; it is the very view given to
   * bind, cast to ConstraintLayout.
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
  public final EditText etPassword;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final TextView tvHaveAccount;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextWithArrow tvSubmit;

  @NonNull
  public final TextWithSubtitle txtTitle;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivityCreateAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etEmail, @NonNull EditText etFirstName, @NonNull EditText etLastName,
      @NonNull EditText etPassword, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ImageView imgBack,
      @NonNull TextView tvHaveAccount, @NonNull TextView tvLogin, @NonNull TextWithArrow tvSubmit,
      @NonNull TextWithSubtitle txtTitle) {
    this.rootView = rootView;
    this.etEmail = etEmail;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.etPassword = etPassword;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imgBack = imgBack;
    this.tvHaveAccount = tvHaveAccount;
    this.tvLogin = tvLogin;
    this.tvSubmit = tvSubmit;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither gives a parent nor attaches, so the caller must place the returned root somewhere
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still handed to the inflater so it can build layout params for the root, while
    // attachToRoot stays false so attaching happens below only when asked.
    View root = inflater.inflate(R.layout.activity_create_account, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; parent must then be non-null, since addView is
      // called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateAccountBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Each failed lookup jumps past the return to the throw below; the return is reached only if
    // all eleven lookups succeed. Lookups run in the listed order, so if both etEmail and
    // etPassword are missing, only etEmail is reported.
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

      id = R.id.etPassword;
      EditText etPassword = (EditText) rootView.findViewById(id);
      if (etPassword == null) {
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

      id = R.id.tvHaveAccount;
      TextView tvHaveAccount = (TextView) rootView.findViewById(id);
      if (tvHaveAccount == null) {
        break missingId;
      }

      id = R.id.tvLogin;
      TextView tvLogin = (TextView) rootView.findViewById(id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextWithArrow tvSubmit = (TextWithArrow) rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextWithSubtitle txtTitle = (TextWithSubtitle) rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type fails here with a
      // ClassCastException rather than with the missing-view message.
      return new ActivityCreateAccountBinding((ConstraintLayout) rootView, etEmail, etFirstName,
          etLastName, etPassword, guidelineEnd, guidelineStart, imgBack, tvHaveAccount, tvLogin,
          tvSubmit, txtTitle);
    }
    // id still holds the lookup that failed, and getResourceName turns it into a readable name.
    // For example, if etLastName was the first null, the name is of the form package:id/etLastName
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
