/*
 * Keeps direct references to the six child views of the activity_edit_text layout: one EditText, a
 * character-count TextView, a back image, a TextWithArrow and two guidelines. The inflate
 * overloads build the tree and pass its root to bind. bind finds each view by id and fills the
 * final fields through the private constructor. If any view is missing, bind throws an exception
 * that names it instead of returning a binding.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.TextWithArrow;

public final class ActivityEditTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final TextView tvCharsLeft;

  @NonNull
  public final TextWithArrow tvSubmit;

  /**
   * Reached only from bind after all six lookups succeeded, so every stored field is non-null.
   */
  private ActivityEditTextBinding(@NonNull ConstraintLayout rootView, @NonNull EditText editText,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ImageView imgBack, @NonNull TextView tvCharsLeft, @NonNull TextWithArrow tvSubmit) {
    this.rootView = rootView;
    this.editText = editText;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imgBack = imgBack;
    this.tvCharsLeft = tvCharsLeft;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent lets the inflater size the root with matching layout params, while
    // attachment is deferred to the check below.
    View root = inflater.inflate(R.layout.activity_edit_text, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditTextBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The search order is editText, guidelineEnd, guidelineStart, imgBack, tvCharsLeft, tvSubmit;
    // a null at any step jumps to the throw, so only the first missing view in that order appears
    // in the error.
    missingId: {
      id = R.id.editText;
      EditText editText = (EditText) rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      Guideline guidelineEnd = (Guideline) rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = (Guideline) rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = (ImageView) rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.tvCharsLeft;
      TextView tvCharsLeft = (TextView) rootView.findViewById(id);
      if (tvCharsLeft == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextWithArrow tvSubmit = (TextWithArrow) rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a different root type fails here with
      // ClassCastException.
      return new ActivityEditTextBinding((ConstraintLayout) rootView, editText, guidelineEnd,
          guidelineStart, imgBack, tvCharsLeft, tvSubmit);
    }
    // id holds the lookup that failed; its resource name, such as one ending in id/tvCharsLeft,
    // makes the exception readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
