/*
 * Binds a tip row layout to an object exposing its date, sender-name and sum text views as final
 * fields. inflate creates the tree from the row_chat_tip layout and hands it to bind. bind locates
 * the three children by id and constructs the object only after all are found. A missing child
 * ends the call with a NullPointerException that names it.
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

public final class RowChatTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvMessageDate;

  @NonNull
  public final TextView tvTipSenderName;

  @NonNull
  public final TextView tvTipSum;

  /**
   * Private, so bind is the only way to get an instance, and it never passes null.
   */
  private RowChatTipBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvMessageDate,
      @NonNull TextView tvTipSenderName, @NonNull TextView tvTipSum) {
    this.rootView = rootView;
    this.tvMessageDate = tvMessageDate;
    this.tvTipSenderName = tvTipSenderName;
    this.tvTipSum = tvTipSum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowChatTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets attachToRoot false. Adding the root to the parent is a separate step,
   * taken only when attachToParent is true.
   */
  @NonNull
  public static RowChatTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_chat_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowChatTipBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // The order date, sender name, sum decides which id is reported when several are missing.
    missingId: {
      id = R.id.tvMessageDate;
      TextView tvMessageDate = rootView.findViewById(id);
      if (tvMessageDate == null) {
        break missingId;
      }

      id = R.id.tvTipSenderName;
      TextView tvTipSenderName = rootView.findViewById(id);
      if (tvTipSenderName == null) {
        break missingId;
      }

      id = R.id.tvTipSum;
      TextView tvTipSum = rootView.findViewById(id);
      if (tvTipSum == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new RowChatTipBinding((ConstraintLayout) rootView, tvMessageDate, tvTipSenderName,
          tvTipSum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
