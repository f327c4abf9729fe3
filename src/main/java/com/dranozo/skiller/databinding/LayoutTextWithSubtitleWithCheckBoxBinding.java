/*
 * Binds the layout_text_with_subtitle_with_check_box layout, whose ConstraintLayout root holds a
 * CustomSwitchBoxView and a TextWithSubtitle. Inflating through either inflate method leads to
 * bind, which finds both children by id and throws if one is missing. The fields are final and set
 * once, so a binding keeps pointing at the views it was built from.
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
import com.dranozo.skiller.customViews.TextWithSubtitle;

/**
 * Binding class for layout: layout_text_with_subtitle_with_check_box.xml
 */
public final class LayoutTextWithSubtitleWithCheckBoxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomSwitchBoxView customSwitch;

  @NonNull
  public final TextWithSubtitle textWithSubtitle;

  private LayoutTextWithSubtitleWithCheckBoxBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomSwitchBoxView customSwitch, @NonNull TextWithSubtitle textWithSubtitle) {
    this.rootView = rootView;
    this.customSwitch = customSwitch;
    this.textWithSubtitle = textWithSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The single-argument form passes no parent and false, so the root is never attached. No parent
   * layout parameters are applied to it.
   */
  @NonNull
  public static LayoutTextWithSubtitleWithCheckBoxBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextWithSubtitleWithCheckBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; a parent passed in only supplies layout parameters. When
    // attachToParent is true, the addView call below attaches the view and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_text_with_subtitle_with_check_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextWithSubtitleWithCheckBoxBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.customSwitch;
      // A view found under this id but of another class fails this cast with a ClassCastException,
      // which is separate from the null check below.
      CustomSwitchBoxView customSwitch = (CustomSwitchBoxView) rootView.findViewById(id);
      if (customSwitch == null) {
        break missingId;
      }

      id = R.id.textWithSubtitle;
      TextWithSubtitle textWithSubtitle = (TextWithSubtitle) rootView.findViewById(id);
      if (textWithSubtitle == null) {
        break missingId;
      }

      // The root is returned as the binding's root, unchanged, once both children are found.
      return new LayoutTextWithSubtitleWithCheckBoxBinding((ConstraintLayout) rootView, customSwitch,
          textWithSubtitle);
    }
    // Reached only after a break, with id set to the child that was not found. The resource name
    // of that id becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
