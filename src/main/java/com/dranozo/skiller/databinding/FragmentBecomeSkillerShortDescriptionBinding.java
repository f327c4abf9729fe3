/*
 * Binds the short-description layout: a ScrollView root holding an EditText, a character counter,
 * a second text view, a title and three guidelines. inflate builds the tree from the layout
 * resource and passes the root to bind. bind resolves the seven views by ID in order and returns
 * an instance only if every one is present; otherwise it throws naming the first ID it could not
 * find.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.TextWithSubtitle;

public final class FragmentBecomeSkillerShortDescriptionBinding implements ViewBinding {
  /**
   * getRoot returns this typed as ScrollView, because bind casts the root to that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText etShortDescription;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final TextView tvCharsLeft;

  @NonNull
  public final TextView tvDescription1;

  @NonNull
  public final TextWithSubtitle txtTitle;

  /**
   * Private; instances come only from bind once all seven views are found.
   */
  private FragmentBecomeSkillerShortDescriptionBinding(@NonNull ScrollView rootView,
      @NonNull EditText etShortDescription, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop,
      @NonNull TextView tvCharsLeft, @NonNull TextView tvDescription1,
      @NonNull TextWithSubtitle txtTitle) {
    this.rootView = rootView;
    this.etShortDescription = etShortDescription;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.tvCharsLeft = tvCharsLeft;
    this.tvDescription1 = tvDescription1;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBecomeSkillerShortDescriptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBecomeSkillerShortDescriptionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; when a parent is given it only shapes layout params,
    // and addView below handles attaching.
    View root = inflater.inflate(R.layout.fragment_become_skiller_short_description, parent, false);
    // With attachToParent true a non-null parent is required, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBecomeSkillerShortDescriptionBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block, bypassing the return and reaching the throw with
    // id set.
    missingId: {
      id = R.id.etShortDescription;
      EditText etShortDescription = rootView.findViewById(id);
      if (etShortDescription == null) {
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

      id = R.id.guidelineTop;
      Guideline guidelineTop = rootView.findViewById(id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.tvCharsLeft;
      TextView tvCharsLeft = rootView.findViewById(id);
      if (tvCharsLeft == null) {
        break missingId;
      }

      // Looked up after tvCharsLeft; if both are missing, only tvCharsLeft is named, because
      // lookups stop at the first miss.
      id = R.id.tvDescription1;
      TextView tvDescription1 = rootView.findViewById(id);
      if (tvDescription1 == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextWithSubtitle txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast throws ClassCastException for a
      // non-ScrollView root.
      return new FragmentBecomeSkillerShortDescriptionBinding((ScrollView) rootView,
          etShortDescription, guidelineEnd, guidelineStart, guidelineTop, tvCharsLeft,
          tvDescription1, txtTitle);
    }
    // If tvDescription1 is absent, id holds R.id.tvDescription1 and its resource name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
