/*
 * Wraps the search bar layout by inflating it, or by taking a root that is already inflated, and
 * keeping typed references to its children in public final fields. Both inflate overloads end in
 * bind, and bind is the only caller of the private constructor, so every instance holds non-null
 * views from one view tree. bind fails fast with a NullPointerException that names the first id it
 * cannot find.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;

public final class LayoutFeedSearchViewBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; the same object is also exposed as mainLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView imgBackground;

  @NonNull
  public final ImageView imgClearText;

  @NonNull
  public final ImageView imgSearchIcon;

  @NonNull
  public final ConstraintLayout innerLayout;

  /**
   * Not looked up by id: bind assigns the root itself, so this field and getRoot return the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView tvSearchDummyText;

  @NonNull
  public final View viewClearText;

  private LayoutFeedSearchViewBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etSearch,
      @NonNull ImageView imgBackground, @NonNull ImageView imgClearText,
      @NonNull ImageView imgSearchIcon, @NonNull ConstraintLayout innerLayout,
      @NonNull ConstraintLayout mainLayout, @NonNull TextView tvSearchDummyText,
      @NonNull View viewClearText) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.imgBackground = imgBackground;
    this.imgClearText = imgClearText;
    this.imgSearchIcon = imgSearchIcon;
    this.innerLayout = innerLayout;
    this.mainLayout = mainLayout;
    this.tvSearchDummyText = tvSearchDummyText;
    this.viewClearText = viewClearText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attaches nothing, so the caller must add getRoot to a container
   * itself.
   */
  @NonNull
  public static LayoutFeedSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFeedSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build the root's layout params from it, while false
    // stops the inflater from attaching; attaching is done separately on the next lines.
    View root = inflater.inflate(R.layout.layout_feed_search_view, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFeedSearchViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in a fixed order and each sets id before it searches, so after a break id still
    // holds the id whose lookup returned null.
    missingId: {
      id = R.id.etSearch;
      EditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.imgBackground;
      ImageView imgBackground = rootView.findViewById(id);
      if (imgBackground == null) {
        break missingId;
      }

      id = R.id.imgClearText;
      ImageView imgClearText = rootView.findViewById(id);
      if (imgClearText == null) {
        break missingId;
      }

      id = R.id.imgSearchIcon;
      ImageView imgSearchIcon = rootView.findViewById(id);
      if (imgSearchIcon == null) {
        break missingId;
      }

      id = R.id.innerLayout;
      ConstraintLayout innerLayout = rootView.findViewById(id);
      if (innerLayout == null) {
        break missingId;
      }

      // This cast cannot trigger the break, but it throws ClassCastException if the layout's root
      // is not a ConstraintLayout.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.tvSearchDummyText;
      TextView tvSearchDummyText = rootView.findViewById(id);
      if (tvSearchDummyText == null) {
        break missingId;
      }

      id = R.id.viewClearText;
      View viewClearText = rootView.findViewById(id);
      if (viewClearText == null) {
        break missingId;
      }

      return new LayoutFeedSearchViewBinding((ConstraintLayout) rootView, etSearch, imgBackground,
          imgClearText, imgSearchIcon, innerLayout, mainLayout, tvSearchDummyText, viewClearText);
    }
    // Example: if etSearch and imgBackground are found but imgClearText is not, id is
    // R.id.imgClearText here, and the message ends with its resource name in the form
    // package:id/imgClearText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
