/*
 * Binds the fragment_incoming_call layout, giving callers two CallButtonViews, a TextWithSubtitle,
 * an ImageView, a ProgressBar and two Guidelines as fields under a ConstraintLayout root. inflate
 * builds the tree and passes its root to bind. bind looks each child up once, in declaration
 * order, and fails on the first id that is absent.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.CallButtonView;
import com.dranozo.skiller.customViews.TextWithSubtitle;

public final class FragmentIncomingCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CallButtonView cbvAnswer;

  @NonNull
  public final CallButtonView cbvHangup;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imgLogo;

  /**
   * Bound from the id progress_bar, not progressBar, so the layout must use the underscore form,
   * and an error for this view names progress_bar.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextWithSubtitle txtTitle;

  private FragmentIncomingCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull CallButtonView cbvAnswer, @NonNull CallButtonView cbvHangup,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ImageView imgLogo, @NonNull ProgressBar progressBar,
      @NonNull TextWithSubtitle txtTitle) {
    this.rootView = rootView;
    this.cbvAnswer = cbvAnswer;
    this.cbvHangup = cbvHangup;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imgLogo = imgLogo;
    this.progressBar = progressBar;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIncomingCallBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the inflater has no parent to build layout params for the root, and
    // the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIncomingCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; attaching by hand afterwards keeps root as the
    // layout root that bind needs, since an attaching inflate would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_incoming_call, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIncomingCallBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Each step sets id before searching, so breaking out leaves id on the first view not found.
    // For example, with cbvAnswer present but cbvHangup absent, id is R.id.cbvHangup and no
    // further lookups run.
    missingId: {
      id = R.id.cbvAnswer;
      CallButtonView cbvAnswer = rootView.findViewById(id);
      if (cbvAnswer == null) {
        break missingId;
      }

      id = R.id.cbvHangup;
      CallButtonView cbvHangup = rootView.findViewById(id);
      if (cbvHangup == null) {
        break missingId;
      }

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

      id = R.id.imgLogo;
      ImageView imgLogo = rootView.findViewById(id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextWithSubtitle txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only if all seven lookups succeeded. The ConstraintLayout cast is the last check,
      // so a wrong root type surfaces as ClassCastException rather than the missing-view error.
      return new FragmentIncomingCallBinding((ConstraintLayout) rootView, cbvAnswer, cbvHangup,
          guidelineEnd, guidelineStart, imgLogo, progressBar, txtTitle);
    }
    // getResourceName gives the full resource name of the id, so the message carries the layout
    // id, such as id/progress_bar, rather than the Java field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
