/*
 * Binds the layout_title_and_subtitle_horizontal layout, which has a title and a subtitle TextView
 * under a ConstraintLayout root. The inflate methods inflate the layout and pass the root to bind,
 * and bind finds both text views by id. If either is absent, bind throws a NullPointerException
 * naming that view's id.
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

/**
 * Binding class for layout: layout_title_and_subtitle_horizontal.xml
 */
public final class LayoutTitleAndSubtitleHorizontalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor is private, so every instance comes from bind with both text views already
   * found.
   */
  private LayoutTitleAndSubtitleHorizontalBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitleAndSubtitleHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTitleAndSubtitleHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so a parent passed in only affects the layout parameters. The flag then
    // decides whether addView attaches the root, and a true flag with a null parent throws.
    View root = inflater.inflate(R.layout.layout_title_and_subtitle_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitleAndSubtitleHorizontalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // tvSubtitle is looked up before tvTitle. If both are missing, the message names tvSubtitle.
    missingId: {
      id = R.id.tvSubtitle;
      TextView tvSubtitle = (TextView) rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutTitleAndSubtitleHorizontalBinding((ConstraintLayout) rootView, tvSubtitle,
          tvTitle);
    }
    // id is the id of the first failed lookup. getResourceName gives its package:type/entry form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
