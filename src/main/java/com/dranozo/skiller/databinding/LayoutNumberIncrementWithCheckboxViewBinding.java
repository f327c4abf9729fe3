/*
 * Wraps a layout that combines three of the app's own custom views: a switch box, a number
 * increment view and a text-with-subtitle view. inflate loads the layout and passes the root to
 * bind, which finds each one by id and stores it in a public final field. A missing id makes bind
 * throw a NullPointerException naming it, so every field of a returned binding is non-null.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.CustomSwitchBoxView;
import com.dranozo.skiller.customViews.NumberIncrementView;
import com.dranozo.skiller.customViews.TextWithSubtitle;

public final class LayoutNumberIncrementWithCheckboxViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomSwitchBoxView customSwitch;

  @NonNull
  public final NumberIncrementView numberIncrement;

  @NonNull
  public final TextWithSubtitle txtFreeTime;

  private LayoutNumberIncrementWithCheckboxViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomSwitchBoxView customSwitch, @NonNull NumberIncrementView numberIncrement,
      @NonNull TextWithSubtitle txtFreeTime) {
    this.rootView = rootView;
    this.customSwitch = customSwitch;
    this.numberIncrement = numberIncrement;
    this.txtFreeTime = txtFreeTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNumberIncrementWithCheckboxViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNumberIncrementWithCheckboxViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is forwarded only so the inflater can build layout params; false defers attaching
    // to the check below.
    View root = inflater.inflate(R.layout.layout_number_increment_with_checkbox_view, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNumberIncrementWithCheckboxViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // findViewById casts to the variable's type, so a view with the right id but a different class
    // fails here with ClassCastException rather than reaching the break.
    missingId: {
      id = R.id.customSwitch;
      CustomSwitchBoxView customSwitch = rootView.findViewById(id);
      if (customSwitch == null) {
        break missingId;
      }

      id = R.id.numberIncrement;
      NumberIncrementView numberIncrement = rootView.findViewById(id);
      if (numberIncrement == null) {
        break missingId;
      }

      id = R.id.txtFreeTime;
      TextWithSubtitle txtFreeTime = rootView.findViewById(id);
      if (txtFreeTime == null) {
        break missingId;
      }

      // Reached only when customSwitch, numberIncrement and txtFreeTime were all found.
      return new LayoutNumberIncrementWithCheckboxViewBinding((ConstraintLayout) rootView,
          customSwitch, numberIncrement, txtFreeTime);
    }
    // Example: if numberIncrement is missing, customSwitch has already been found, txtFreeTime is
    // never looked up, and the message names numberIncrement's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
