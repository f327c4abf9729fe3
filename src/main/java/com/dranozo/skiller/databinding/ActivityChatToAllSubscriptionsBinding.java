/*
 * Gives typed access to the views of the activity_chat_to_all_subscriptions layout: an app bar, a
 * toolbar with a name text and a back image, a RecyclerView and a ChatBar. Both inflate methods
 * end in bind. bind looks up the six ids in a fixed order and constructs the object only when each
 * is found; a missing one ends in a NullPointerException naming its id. It holds only final view
 * references and keeps no other state.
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.ChatBar;

public final class ActivityChatToAllSubscriptionsBinding implements ViewBinding {
  /**
   * The layout's root, returned as is by getRoot. It is private so that callers get it through the
   * ViewBinding method.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like the other public fields, this is final and never null, because bind refuses to construct
   * the object while any lookup returns null.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ChatBar chatBar;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvToolbarUserName;

  /**
   * Callable only from bind, which passes the views in the same order as the fields, after
   * checking each one.
   */
  private ActivityChatToAllSubscriptionsBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ChatBar chatBar, @NonNull ImageView imgBack,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar,
      @NonNull TextView tvToolbarUserName) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.chatBar = chatBar;
    this.imgBack = imgBack;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.tvToolbarUserName = tvToolbarUserName;
  }

  /**
   * Returns the root already typed as LinearLayout, the same object that bind received.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatToAllSubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Works like calling the full form with a null parent and attachToParent false; the root is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatToAllSubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false gives the root layout params suited to that parent's type, while
    // inflate still returns the root itself for bind.
    View root = inflater.inflate(R.layout.activity_chat_to_all_subscriptions, parent, false);
    // Attaching happens only after inflation, and parent is dereferenced here, so a true flag
    // requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatToAllSubscriptionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // findViewById searches the root and all its descendants, so these views need not be direct
      // children.
      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.chatBar;
      ChatBar chatBar = rootView.findViewById(id);
      if (chatBar == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      // The break on any null leaves the labeled block immediately, so none of the later lookups
      // run once one view is found missing.
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvToolbarUserName;
      TextView tvToolbarUserName = rootView.findViewById(id);
      if (tvToolbarUserName == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root. Any other type throws ClassCastException here, even
      // when every id was found.
      return new ActivityChatToAllSubscriptionsBinding((LinearLayout) rootView, appBar, chatBar,
          imgBack, recyclerView, toolbar, tvToolbarUserName);
    }
    // id still holds the failed lookup. The message reads like "Missing required view with ID:
    // com.dranozo.skiller:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    // A layout missing a required id fails here during binding instead of leaving a null field for
    // later code to trip over.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
