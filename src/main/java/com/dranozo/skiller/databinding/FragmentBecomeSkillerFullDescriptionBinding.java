/*
 * Binds the full-description layout: a ScrollView root holding an EditText, a character counter, a
 * title and three guidelines. inflate turns the layout resource into a view tree and hands its
 * root to bind, which finds each of the six views by ID in order. bind returns an instance with
 * every field set, or throws naming the first view it could not find.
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

public final class FragmentBecomeSkillerFullDescriptionBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind casts the root to ScrollView before storing it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText etFullDescription;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final TextView tvCharsLeft;

  @NonNull
  public final TextWithSubtitle txtTitle;

  /**
   * Only bind calls this, after all six lookups have returned non-null views.
   */
  private FragmentBecomeSkillerFullDescriptionBinding(@NonNull ScrollView rootView,
      @NonNull EditText etFullDescription, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop,
      @NonNull TextView tvCharsLeft, @NonNull TextWithSubtitle txtTitle) {
    this.rootView = rootView;
    this.etFullDescription = etFullDescription;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.tvCharsLeft = tvCharsLeft;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBecomeSkillerFullDescriptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the returned root stands alone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBecomeSkillerFullDescriptionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater here; when attachToParent is true it is done by
    // addView, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_become_skiller_full_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBecomeSkillerFullDescriptionBinding bind(@NonNull View rootView) {
    int id;
    // A break from any failed lookup lands after this block, where id still names the missing
    // view.
    missingId: {
      id = R.id.etFullDescription;
      EditText etFullDescription = rootView.findViewById(id);
      if (etFullDescription == null) {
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

      // Looked up after the EditText and guidelines; a miss here means every earlier view was
      // found.
      id = R.id.tvCharsLeft;
      TextView tvCharsLeft = rootView.findViewById(id);
      if (tvCharsLeft == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextWithSubtitle txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind was given a root that is not a ScrollView.
      return new FragmentBecomeSkillerFullDescriptionBinding((ScrollView) rootView,
          etFullDescription, guidelineEnd, guidelineStart, guidelineTop, tvCharsLeft, txtTitle);
    }
    // If tvCharsLeft is absent, id holds R.id.tvCharsLeft and its resource name ends up in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
