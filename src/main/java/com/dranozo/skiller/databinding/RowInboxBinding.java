/*
 * Gives typed access to the row_inbox layout's profile view and its last-message text and date.
 * inflate builds the view tree and passes its root to bind, which looks up these three children
 * and throws if any is absent.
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
import com.dranozo.skiller.customViews.ProfileView;

public final class RowInboxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProfileView profileView;

  @NonNull
  public final TextView tvLastMessage;

  @NonNull
  public final TextView tvLastMessageDate;

  /**
   * Private, so every instance has passed bind's checks.
   */
  private RowInboxBinding(@NonNull ConstraintLayout rootView, @NonNull ProfileView profileView,
      @NonNull TextView tvLastMessage, @NonNull TextView tvLastMessageDate) {
    this.rootView = rootView;
    this.profileView = profileView;
    this.tvLastMessage = tvLastMessage;
    this.tvLastMessageDate = tvLastMessageDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowInboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowInboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching; the parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.row_inbox, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowInboxBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block to the throw below, with id naming the view that
    // was not found.
    missingId: {
      id = R.id.profileView;
      ProfileView profileView = rootView.findViewById(id);
      if (profileView == null) {
        break missingId;
      }

      id = R.id.tvLastMessage;
      TextView tvLastMessage = rootView.findViewById(id);
      if (tvLastMessage == null) {
        break missingId;
      }

      id = R.id.tvLastMessageDate;
      TextView tvLastMessageDate = rootView.findViewById(id);
      if (tvLastMessageDate == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new RowInboxBinding((ConstraintLayout) rootView, profileView, tvLastMessage,
          tvLastMessageDate);
    }
    // Only the first missing id is reported; for example, with profileView absent, the later views
    // are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
