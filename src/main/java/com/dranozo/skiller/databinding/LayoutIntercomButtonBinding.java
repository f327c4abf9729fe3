/*
 * Wraps a card-shaped button layout. inflate loads it and bind finds the inner LinearLayout, the
 * icon and the label by id, with mainContent set to the CardView root itself. bind throws a
 * NullPointerException with the resource name of the first id it cannot find, so callers never get
 * a binding with missing views.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;

public final class LayoutIntercomButtonBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView imgIntercomButtonIcon;

  /**
   * The same object as the root returned by getRoot; bind assigns it from the root instead of
   * looking it up.
   */
  @NonNull
  public final CardView mainContent;

  @NonNull
  public final TextView tvIntercomButtonName;

  private LayoutIntercomButtonBinding(@NonNull CardView rootView, @NonNull LinearLayout content,
      @NonNull ImageView imgIntercomButtonIcon, @NonNull CardView mainContent,
      @NonNull TextView tvIntercomButtonName) {
    this.rootView = rootView;
    this.content = content;
    this.imgIntercomButtonIcon = imgIntercomButtonIcon;
    this.mainContent = mainContent;
    this.tvIntercomButtonName = tvIntercomButtonName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIntercomButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves attaching to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIntercomButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only to build the root's layout params; false keeps the
    // inflater from attaching the view.
    View root = inflater.inflate(R.layout.layout_intercom_button, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIntercomButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Only three ids are looked up; mainContent never calls findViewById, so it cannot cause the
    // break.
    missingId: {
      id = R.id.content;
      LinearLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.imgIntercomButtonIcon;
      ImageView imgIntercomButtonIcon = rootView.findViewById(id);
      if (imgIntercomButtonIcon == null) {
        break missingId;
      }

      // Throws ClassCastException when the inflated root is not a CardView, before
      // tvIntercomButtonName is even looked up.
      CardView mainContent = (CardView) rootView;

      id = R.id.tvIntercomButtonName;
      TextView tvIntercomButtonName = rootView.findViewById(id);
      if (tvIntercomButtonName == null) {
        break missingId;
      }

      return new LayoutIntercomButtonBinding((CardView) rootView, content, imgIntercomButtonIcon,
          mainContent, tvIntercomButtonName);
    }
    // Example: with content and the icon present but tvIntercomButtonName absent, id holds
    // R.id.tvIntercomButtonName and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
