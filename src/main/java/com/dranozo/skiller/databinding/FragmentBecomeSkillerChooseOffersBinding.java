/*
 * Binds the offers layout's views, including three TextWithSubtitleWithSwitchBox views (twsbCalls,
 * twsbContent and twsbDm), to final fields. Callers either inflate
 * R.layout.fragment_become_skiller_choose_offers through inflate, or pass an existing tree to
 * bind. Both paths end in bind, which looks up seven views and fails on the first one missing.
 * Otherwise it builds the instance around the ScrollView root, which getRoot returns.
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
import com.dranozo.skiller.customViews.TextWithSubtitle;
import com.dranozo.skiller.customViews.TextWithSubtitleWithSwitchBox;

public final class FragmentBecomeSkillerChooseOffersBinding implements ViewBinding {
  /**
   * Set only from bind's cast of the view it was given, so it is the exact object callers pass in
   * or that inflate created.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final TextWithSubtitleWithSwitchBox twsbCalls;

  @NonNull
  public final TextWithSubtitleWithSwitchBox twsbContent;

  @NonNull
  public final TextWithSubtitleWithSwitchBox twsbDm;

  @NonNull
  public final TextWithSubtitle txtTitle;

  private FragmentBecomeSkillerChooseOffersBinding(@NonNull ScrollView rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull TextWithSubtitleWithSwitchBox twsbCalls,
      @NonNull TextWithSubtitleWithSwitchBox twsbContent,
      @NonNull TextWithSubtitleWithSwitchBox twsbDm, @NonNull TextWithSubtitle txtTitle) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.twsbCalls = twsbCalls;
    this.twsbContent = twsbContent;
    this.twsbDm = twsbDm;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBecomeSkillerChooseOffersBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBecomeSkillerChooseOffersBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout's root, and the
    // parent, when given, supplies its layout params. The next lines do any attaching.
    View root = inflater.inflate(R.layout.fragment_become_skiller_choose_offers, parent, false);
    // The caller must supply a non-null parent whenever this flag is true; otherwise addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBecomeSkillerChooseOffersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks to the code after this block, with id still naming that view.
    // Lookups run in a fixed order, so when several views are missing, guidelineEnd is reported
    // before twsbCalls, and so on.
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

      id = R.id.twsbCalls;
      // The result is cast to TextWithSubtitleWithSwitchBox on assignment. A view with this id but
      // of another class therefore fails with ClassCastException rather than returning null.
      TextWithSubtitleWithSwitchBox twsbCalls = rootView.findViewById(R.id.twsbCalls);
      if (twsbCalls == null) {
        break missingId;
      }

      id = R.id.twsbContent;
      TextWithSubtitleWithSwitchBox twsbContent = rootView.findViewById(R.id.twsbContent);
      if (twsbContent == null) {
        break missingId;
      }

      id = R.id.twsbDm;
      TextWithSubtitleWithSwitchBox twsbDm = rootView.findViewById(R.id.twsbDm);
      if (twsbDm == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextWithSubtitle txtTitle = rootView.findViewById(R.id.txtTitle);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only after all seven lookups are non-null. The cast requires rootView to be a
      // ScrollView.
      return new FragmentBecomeSkillerChooseOffersBinding((ScrollView) rootView, guidelineEnd,
          guidelineStart, guidelineTop, twsbCalls, twsbContent, twsbDm, txtTitle);
    }
    // For example, a layout without twsbDm leaves id = R.id.twsbDm. The exception then reads
    // "Missing required view with ID: <package>:id/twsbDm".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
