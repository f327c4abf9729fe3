/*
 * Wraps a layout pairing the app's PrefixEditText with a title and a subtitle text view. inflate
 * loads the layout and calls bind, which finds the three children by id in order and keeps them in
 * public final fields. bind throws a NullPointerException naming the first id it cannot find, so a
 * returned binding always has all three views.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.PrefixEditText;

public final class LayoutPrefixEditTextWithTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrefixEditText prefixEditText;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private LayoutPrefixEditTextWithTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrefixEditText prefixEditText, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.prefixEditText = prefixEditText;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrefixEditTextWithTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrefixEditTextWithTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only to build layout params; attaching happens below
    // when requested.
    View root = inflater.inflate(R.layout.layout_prefix_edit_text_with_title, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrefixEditTextWithTitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The assignment to PrefixEditText casts the found view, so if that id is on a view of another
    // class, this throws ClassCastException instead of breaking.
    missingId: {
      id = R.id.prefixEditText;
      PrefixEditText prefixEditText = rootView.findViewById(id);
      if (prefixEditText == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a ConstraintLayout.
      return new LayoutPrefixEditTextWithTitleBinding((ConstraintLayout) rootView, prefixEditText,
          tvSubtitle, tvTitle);
    }
    // Example: with prefixEditText and tvSubtitle present but tvTitle missing, id is R.id.tvTitle
    // and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
