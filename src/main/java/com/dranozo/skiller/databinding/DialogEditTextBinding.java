/*
 * Holds typed references to the views of dialog_edit_text: an edit field, a character-count label,
 * a back image, a submit control and two guidelines. The binding is built by inflate or bind. bind
 * looks each view up by id in a fixed order and throws a NullPointerException naming the first id
 * it cannot find. A layout change that drops or renames one of these ids therefore fails at bind
 * time rather than at first use.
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

/**
 * Binding for dialog_edit_text, the dialog form of activity_edit_text.
 */
public final class DialogEditTextBinding implements ViewBinding {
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
   * Private, so a binding exists only after bind has checked all six child views.
   */
  private DialogEditTextBinding(@NonNull ConstraintLayout rootView, @NonNull EditText editText,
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
  public static DialogEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the dialog's root; a given parent only supplies its layout
    // params.
    View root = inflater.inflate(R.layout.dialog_edit_text, parent, false);
    // A true attachToParent with a null parent throws here, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditTextBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on a break it names the missing view for the message below.
    missingId: {
      id = R.id.editText;
      EditText editText = rootView.findViewById(id);
      if (editText == null) {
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

      id = R.id.imgBack;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.tvCharsLeft;
      TextView tvCharsLeft = rootView.findViewById(id);
      if (tvCharsLeft == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextWithArrow tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new DialogEditTextBinding((ConstraintLayout) rootView, editText, guidelineEnd,
          guidelineStart, imgBack, tvCharsLeft, tvSubmit);
    }
    // Example: if editText and both guidelines and imgBack are found but tvCharsLeft is not, id
    // holds R.id.tvCharsLeft and the message ends in com.dranozo.skiller:id/tvCharsLeft.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
