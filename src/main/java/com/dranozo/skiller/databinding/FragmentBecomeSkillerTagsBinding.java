/*
 * Finds an editable tags field, three guidelines, a description text and a TextWithSubtitle title
 * under a ScrollView root, and keeps them in final fields. Both inflate overloads end in bind, the
 * only caller of the private constructor, so any instance holds non-null views found under one
 * root, which getRoot returns.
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

public final class FragmentBecomeSkillerTagsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText etTags;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final TextView tvDescription1;

  @NonNull
  public final TextWithSubtitle txtTitle;

  private FragmentBecomeSkillerTagsBinding(@NonNull ScrollView rootView, @NonNull EditText etTags,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull TextView tvDescription1,
      @NonNull TextWithSubtitle txtTitle) {
    this.rootView = rootView;
    this.etTags = etTags;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.tvDescription1 = tvDescription1;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBecomeSkillerTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBecomeSkillerTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent but false yields layout params for that container while still
    // returning the layout's own root, so bind searches the right view; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.fragment_become_skiller_tags, parent, false);
    // True needs a non-null parent, as addView is called on it directly; the one-argument inflate
    // always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBecomeSkillerTagsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.etTags;
      EditText etTags = rootView.findViewById(id);
      if (etTags == null) {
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

      // Reached only when all six lookups found a view; a root that is not a ScrollView makes this
      // cast throw ClassCastException.
      return new FragmentBecomeSkillerTagsBinding((ScrollView) rootView, etTags, guidelineEnd,
          guidelineStart, guidelineTop, tvDescription1, txtTitle);
    }
    // id still holds the failed lookup: if etTags is found but guidelineEnd is not, this yields
    // the full resource name of R.id.guidelineEnd.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no caller ever receives a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
