/*
 * Binds the portfolio layout, whose ConstraintLayout root holds three guidelines, a RecyclerView
 * and a title. inflate creates the tree from the layout resource and passes the root to bind,
 * which resolves the five views by ID in order and either returns a filled instance or throws
 * naming the first missing ID.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.TextWithSubtitle;

public final class FragmentBecomeSkillerPortfolioBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to ConstraintLayout to store it here.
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
  public final RecyclerView recyclerView;

  @NonNull
  public final TextWithSubtitle txtTitle;

  /**
   * Private; bind is the only path in, and it calls this only after finding every view.
   */
  private FragmentBecomeSkillerPortfolioBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull RecyclerView recyclerView,
      @NonNull TextWithSubtitle txtTitle) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.recyclerView = recyclerView;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBecomeSkillerPortfolioBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and without attaching the root anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBecomeSkillerPortfolioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only lends layout params, and addView below attaches
    // when asked.
    View root = inflater.inflate(R.layout.fragment_become_skiller_portfolio, parent, false);
    // A null parent combined with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBecomeSkillerPortfolioBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks here, skipping the return and reaching the throw with
    // id unchanged.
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

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextWithSubtitle txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // Runs once all five views were found; a root that is not a ConstraintLayout fails the cast.
      return new FragmentBecomeSkillerPortfolioBinding((ConstraintLayout) rootView, guidelineEnd,
          guidelineStart, guidelineTop, recyclerView, txtTitle);
    }
    // If recyclerView is missing, id holds R.id.recyclerView and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
