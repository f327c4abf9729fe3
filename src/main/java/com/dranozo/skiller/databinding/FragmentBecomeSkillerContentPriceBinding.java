/*
 * Binds the content-price layout's views to typed final fields. inflate creates the tree from
 * R.layout.fragment_become_skiller_content_price and passes it to bind. bind checks six views by
 * id, then returns an instance whose ScrollView root is reachable through getRoot. If any view is
 * absent, bind throws a NullPointerException naming it, so no partly bound instance ever exists.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.PrefixEditText;
import com.dranozo.skiller.customViews.TextWithSubtitle;
import com.dranozo.skiller.customViews.TitleAndSubtitleHorizontal;

public final class FragmentBecomeSkillerContentPriceBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final PrefixEditText petContentPrice;

  @NonNull
  public final TitleAndSubtitleHorizontal titleMonthlySubscription;

  @NonNull
  public final TextWithSubtitle txtTitle;

  /**
   * Private; bind is the only caller, and it has already checked all six views for null.
   */
  private FragmentBecomeSkillerContentPriceBinding(@NonNull ScrollView rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull PrefixEditText petContentPrice,
      @NonNull TitleAndSubtitleHorizontal titleMonthlySubscription,
      @NonNull TextWithSubtitle txtTitle) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.petContentPrice = petContentPrice;
    this.titleMonthlySubscription = titleMonthlySubscription;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBecomeSkillerContentPriceBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root is neither attached nor given a
    // container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBecomeSkillerContentPriceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return this layout's root rather than parent.
    // Attaching is handled just below.
    View root = inflater.inflate(R.layout.fragment_become_skiller_content_price, parent, false);
    // Requires a non-null parent when true; a null one makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBecomeSkillerContentPriceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step records its id before searching. Breaking out skips the return and leaves id on
    // the view that was not found, which the code after the block reports.
    missingId: {
      id = R.id.guidelineEnd;
      Guideline guidelineEnd = rootView.findViewById(R.id.guidelineEnd);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = rootView.findViewById(R.id.guidelineStart);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guidelineTop;
      Guideline guidelineTop = rootView.findViewById(R.id.guidelineTop);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.petContentPrice;
      PrefixEditText petContentPrice = rootView.findViewById(R.id.petContentPrice);
      if (petContentPrice == null) {
        break missingId;
      }

      id = R.id.titleMonthlySubscription;
      // The assignment casts the result, so a view with this id that is not a
      // TitleAndSubtitleHorizontal throws ClassCastException instead of the missing-view error.
      TitleAndSubtitleHorizontal titleMonthlySubscription = rootView.findViewById(R.id.titleMonthlySubscription);
      if (titleMonthlySubscription == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextWithSubtitle txtTitle = rootView.findViewById(R.id.txtTitle);
      if (txtTitle == null) {
        break missingId;
      }

      // Only reached once all six views are found. The cast throws ClassCastException unless the
      // root given to bind is a ScrollView.
      return new FragmentBecomeSkillerContentPriceBinding((ScrollView) rootView, guidelineEnd,
          guidelineStart, guidelineTop, petContentPrice, titleMonthlySubscription, txtTitle);
    }
    // For example, if petContentPrice is missing, id = R.id.petContentPrice and the message ends
    // "<package>:id/petContentPrice".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
