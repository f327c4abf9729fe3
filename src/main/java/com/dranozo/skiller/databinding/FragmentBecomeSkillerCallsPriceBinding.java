/*
 * Turns the calls-price layout into one object with a typed, non-null field for each required
 * view, so callers never look views up themselves. Both inflate overloads build the tree from
 * R.layout.fragment_become_skiller_calls_price and pass it to bind. bind finds nine views by id
 * and stops at the first one that is absent. If all nine are found, it passes them to the private
 * constructor. Every field is final, so an instance always points at the tree it was bound to and
 * never searches it again.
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
import com.dranozo.skiller.customViews.NumberIncrementWithCheckboxView;
import com.dranozo.skiller.customViews.PrefixEditText;
import com.dranozo.skiller.customViews.TextWithSubtitle;
import com.dranozo.skiller.customViews.TitleAndSubtitleHorizontal;

public final class FragmentBecomeSkillerCallsPriceBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final NumberIncrementWithCheckboxView numberIncrementWithCheckBox;

  @NonNull
  public final PrefixEditText petVideoCall;

  @NonNull
  public final PrefixEditText petVoiceCall;

  @NonNull
  public final TitleAndSubtitleHorizontal titleVideoCall;

  @NonNull
  public final TitleAndSubtitleHorizontal titleVoiceCall;

  @NonNull
  public final TextWithSubtitle txtTitle;

  /**
   * Private, so bind is the only way to create an instance, and bind has already checked every
   * argument for null before it calls this.
   */
  private FragmentBecomeSkillerCallsPriceBinding(@NonNull ScrollView rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull NumberIncrementWithCheckboxView numberIncrementWithCheckBox,
      @NonNull PrefixEditText petVideoCall, @NonNull PrefixEditText petVoiceCall,
      @NonNull TitleAndSubtitleHorizontal titleVideoCall,
      @NonNull TitleAndSubtitleHorizontal titleVoiceCall, @NonNull TextWithSubtitle txtTitle) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.numberIncrementWithCheckBox = numberIncrementWithCheckBox;
    this.petVideoCall = petVideoCall;
    this.petVoiceCall = petVoiceCall;
    this.titleVideoCall = titleVideoCall;
    this.titleVoiceCall = titleVoiceCall;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBecomeSkillerCallsPriceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBecomeSkillerCallsPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params suited to that container. Passing false
    // makes it return the layout's own root rather than the parent, which is what bind needs.
    // Attaching happens on the next lines instead.
    View root = inflater.inflate(R.layout.fragment_become_skiller_calls_price, parent, false);
    // If attachToParent is true, parent must be non-null, or addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBecomeSkillerCallsPriceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id holding
    // the view that was absent. If several views are missing, only the first in this order
    // (guidelineEnd through txtTitle) is reported.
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

      id = R.id.numberIncrementWithCheckBox;
      NumberIncrementWithCheckboxView numberIncrementWithCheckBox = rootView.findViewById(R.id.numberIncrementWithCheckBox);
      if (numberIncrementWithCheckBox == null) {
        break missingId;
      }

      id = R.id.petVideoCall;
      PrefixEditText petVideoCall = rootView.findViewById(R.id.petVideoCall);
      if (petVideoCall == null) {
        break missingId;
      }

      id = R.id.petVoiceCall;
      PrefixEditText petVoiceCall = rootView.findViewById(R.id.petVoiceCall);
      if (petVoiceCall == null) {
        break missingId;
      }

      id = R.id.titleVideoCall;
      TitleAndSubtitleHorizontal titleVideoCall = rootView.findViewById(R.id.titleVideoCall);
      if (titleVideoCall == null) {
        break missingId;
      }

      id = R.id.titleVoiceCall;
      TitleAndSubtitleHorizontal titleVoiceCall = rootView.findViewById(R.id.titleVoiceCall);
      if (titleVoiceCall == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextWithSubtitle txtTitle = rootView.findViewById(R.id.txtTitle);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups have succeeded. The cast throws ClassCastException if
      // the view passed in is not a ScrollView.
      return new FragmentBecomeSkillerCallsPriceBinding((ScrollView) rootView, guidelineEnd,
          guidelineStart, guidelineTop, numberIncrementWithCheckBox, petVideoCall, petVoiceCall,
          titleVideoCall, titleVoiceCall, txtTitle);
    }
    // Turns the numeric id into its resource name. For example, a missing petVoiceCall gives the
    // message "Missing required view with ID: <package>:id/petVoiceCall", so the crash names the
    // layout entry that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
