/*
 * Gives typed access to the views of the DMS price layout, whose root is a ScrollView. inflate
 * builds the tree from the layout resource and passes its root to bind; bind can also be called on
 * an existing tree. bind resolves ten views in a fixed order: three guidelines, three
 * PrefixEditText fields, three TitleAndSubtitleHorizontal views and a title. It returns an
 * instance only when all ten are present and otherwise throws, naming the first ID it could not
 * find.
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

public final class FragmentBecomeSkillerDmsPriceBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ScrollView, because bind casts the root to that type.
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
  public final PrefixEditText petTextMessage;

  @NonNull
  public final PrefixEditText petVideoMessage;

  @NonNull
  public final PrefixEditText petVoiceMessage;

  @NonNull
  public final TitleAndSubtitleHorizontal titleTextMessage;

  @NonNull
  public final TitleAndSubtitleHorizontal titleVideoMessage;

  @NonNull
  public final TitleAndSubtitleHorizontal titleVoiceMessage;

  @NonNull
  public final TextWithSubtitle txtTitle;

  /**
   * Reached only from bind, so each field holds a view that was found under the root.
   */
  private FragmentBecomeSkillerDmsPriceBinding(@NonNull ScrollView rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull PrefixEditText petTextMessage,
      @NonNull PrefixEditText petVideoMessage, @NonNull PrefixEditText petVoiceMessage,
      @NonNull TitleAndSubtitleHorizontal titleTextMessage,
      @NonNull TitleAndSubtitleHorizontal titleVideoMessage,
      @NonNull TitleAndSubtitleHorizontal titleVoiceMessage, @NonNull TextWithSubtitle txtTitle) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.petTextMessage = petTextMessage;
    this.petVideoMessage = petVideoMessage;
    this.petVoiceMessage = petVoiceMessage;
    this.titleTextMessage = titleTextMessage;
    this.titleVideoMessage = titleVideoMessage;
    this.titleVoiceMessage = titleVoiceMessage;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBecomeSkillerDmsPriceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the caller to add the root wherever
    // it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBecomeSkillerDmsPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed on purpose: the parent, if any, only supplies layout params, and attaching
    // is handled by the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_become_skiller_dms_price, parent, false);
    // Requires a non-null parent whenever attachToParent is true; a null parent here ends in
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBecomeSkillerDmsPriceBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so that the error path can report which view was absent.
    int id;
    // Leaving this block through a break skips the constructor call and reaches the throw below.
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

      // Lookups stop at the first miss, so if both petTextMessage and titleVoiceMessage are
      // absent, only petTextMessage is reported.
      id = R.id.petTextMessage;
      PrefixEditText petTextMessage = rootView.findViewById(id);
      if (petTextMessage == null) {
        break missingId;
      }

      id = R.id.petVideoMessage;
      PrefixEditText petVideoMessage = rootView.findViewById(id);
      if (petVideoMessage == null) {
        break missingId;
      }

      id = R.id.petVoiceMessage;
      PrefixEditText petVoiceMessage = rootView.findViewById(id);
      if (petVoiceMessage == null) {
        break missingId;
      }

      id = R.id.titleTextMessage;
      TitleAndSubtitleHorizontal titleTextMessage = rootView.findViewById(id);
      if (titleTextMessage == null) {
        break missingId;
      }

      id = R.id.titleVideoMessage;
      TitleAndSubtitleHorizontal titleVideoMessage = rootView.findViewById(id);
      if (titleVideoMessage == null) {
        break missingId;
      }

      id = R.id.titleVoiceMessage;
      TitleAndSubtitleHorizontal titleVoiceMessage = rootView.findViewById(id);
      if (titleVoiceMessage == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextWithSubtitle txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast fails with ClassCastException if the
      // root is not a ScrollView.
      return new FragmentBecomeSkillerDmsPriceBinding((ScrollView) rootView, guidelineEnd,
          guidelineStart, guidelineTop, petTextMessage, petVideoMessage, petVoiceMessage,
          titleTextMessage, titleVideoMessage, titleVoiceMessage, txtTitle);
    }
    // The numeric ID left in id is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
