/*
 * Binds the inbox screen's views: a nested ConstraintLayout row, a RecyclerView, the title text,
 * the back image and two guidelines. inflate builds the tree from activity_inbox and delegates to
 * bind. bind resolves every id against the root and constructs the binding only once all six are
 * found. All fields are final and set once by the private constructor.
 */
package com.dranozo.skiller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;

/**
 * Binding for activity_inbox: the dialog list under a row that opens the message to all
 * subscribers.
 */
public final class ActivityInboxBinding implements ViewBinding {
  /**
   * The outer root. It is a different object from the nested contentMessageToAllSubscribers
   * layout, although both are ConstraintLayouts.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentMessageToAllSubscribers;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTitle;

  private ActivityInboxBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentMessageToAllSubscribers, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ImageView imgBack,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.contentMessageToAllSubscribers = contentMessageToAllSubscribers;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imgBack = imgBack;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInboxBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_inbox, parent, false);
    // Adding by hand after inflating with attachToRoot false keeps root as the returned view. That
    // way bind receives the layout's own root, not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInboxBinding bind(@NonNull View rootView) {
    int id;
    // findViewById searches rootView and its descendants. Any null result breaks out with id still
    // holding the id being looked up.
    missingId: {
      id = R.id.contentMessageToAllSubscribers;
      ConstraintLayout contentMessageToAllSubscribers = rootView.findViewById(id);
      if (contentMessageToAllSubscribers == null) {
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

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null, which is what makes the @NonNull
      // field annotations hold.
      return new ActivityInboxBinding((ConstraintLayout) rootView, contentMessageToAllSubscribers,
          guidelineEnd, guidelineStart, imgBack, recyclerView, tvTitle);
    }
    // Turns the numeric id back into its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
