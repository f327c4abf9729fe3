/*
 * Holds typed references to the views of the dialog_fragment_message_request_choose_format layout:
 * three ConstraintLayout content groups, two guidelines, six images and seven text views, eighteen
 * fields in all. inflate builds the tree and passes it to bind. bind looks up each field under the
 * root, in declaration order, and either returns a fully populated instance or throws with the
 * name of the first absent view. The root ConstraintLayout is kept privately and returned by
 * getRoot.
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
import androidx.viewbinding.ViewBinding;

import com.dranozo.skiller.R;

/**
 * Instances come only from bind, and every reference is final once bound.
 */
public final class DialogFragmentMessageRequestChooseFormatBinding implements ViewBinding {
  /**
   * This is the view passed to bind. It is cast rather than looked up, so its own id is never
   * checked.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * findViewById searches the root and all of its descendants, so a content group need not be a
   * direct child of the root.
   */
  @NonNull
  public final ConstraintLayout contentText;

  @NonNull
  public final ConstraintLayout contentVideo;

  @NonNull
  public final ConstraintLayout contentVoice;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imgBottomDivider;

  @NonNull
  public final ImageView imgExit;

  @NonNull
  public final ImageView imgText;

  @NonNull
  public final ImageView imgTopDivider;

  @NonNull
  public final ImageView imgVideo;

  @NonNull
  public final ImageView imgVoice;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvTextPrice;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVideo;

  @NonNull
  public final TextView tvVideoPrice;

  @NonNull
  public final TextView tvVoice;

  @NonNull
  public final TextView tvVoicePrice;

  /**
   * Only bind calls this, after all eighteen lookups have succeeded, so every argument is
   * non-null.
   */
  private DialogFragmentMessageRequestChooseFormatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentText, @NonNull ConstraintLayout contentVideo,
      @NonNull ConstraintLayout contentVoice, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ImageView imgBottomDivider,
      @NonNull ImageView imgExit, @NonNull ImageView imgText, @NonNull ImageView imgTopDivider,
      @NonNull ImageView imgVideo, @NonNull ImageView imgVoice, @NonNull TextView tvText,
      @NonNull TextView tvTextPrice, @NonNull TextView tvTitle, @NonNull TextView tvVideo,
      @NonNull TextView tvVideoPrice, @NonNull TextView tvVoice, @NonNull TextView tvVoicePrice) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.contentVideo = contentVideo;
    this.contentVoice = contentVoice;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imgBottomDivider = imgBottomDivider;
    this.imgExit = imgExit;
    this.imgText = imgText;
    this.imgTopDivider = imgTopDivider;
    this.imgVideo = imgVideo;
    this.imgVoice = imgVoice;
    this.tvText = tvText;
    this.tvTextPrice = tvTextPrice;
    this.tvTitle = tvTitle;
    this.tvVideo = tvVideo;
    this.tvVideoPrice = tvVideoPrice;
    this.tvVoice = tvVoice;
    this.tvVoicePrice = tvVoicePrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This form passes a null parent and no attaching, so the caller adds the root where it is
   * needed.
   */
  @NonNull
  public static DialogFragmentMessageRequestChooseFormatBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentMessageRequestChooseFormatBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A non-null parent still shapes the root's layout params,
    // and attaching happens in the next step.
    View root = inflater.inflate(R.layout.dialog_fragment_message_request_choose_format, parent, false);
    // Here parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentMessageRequestChooseFormatBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      // Order matters only for error reporting, because the first null ends the block and leaves
      // id pointing at that view.
      id = R.id.contentText;
      ConstraintLayout contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.contentVideo;
      ConstraintLayout contentVideo = rootView.findViewById(id);
      if (contentVideo == null) {
        break missingId;
      }

      id = R.id.contentVoice;
      ConstraintLayout contentVoice = rootView.findViewById(id);
      if (contentVoice == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      // findViewById returns a generic type that is cast on assignment, so a view with this id but
      // another class throws ClassCastException here, not the missing-view error.
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.imgBottomDivider;
      ImageView imgBottomDivider = rootView.findViewById(id);
      if (imgBottomDivider == null) {
        break missingId;
      }

      id = R.id.imgExit;
      ImageView imgExit = rootView.findViewById(id);
      if (imgExit == null) {
        break missingId;
      }

      id = R.id.imgText;
      ImageView imgText = rootView.findViewById(id);
      if (imgText == null) {
        break missingId;
      }

      id = R.id.imgTopDivider;
      ImageView imgTopDivider = rootView.findViewById(id);
      if (imgTopDivider == null) {
        break missingId;
      }

      id = R.id.imgVideo;
      ImageView imgVideo = rootView.findViewById(id);
      if (imgVideo == null) {
        break missingId;
      }

      id = R.id.imgVoice;
      ImageView imgVoice = rootView.findViewById(id);
      if (imgVoice == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tvTextPrice;
      TextView tvTextPrice = rootView.findViewById(id);
      if (tvTextPrice == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvVideo;
      TextView tvVideo = rootView.findViewById(id);
      if (tvVideo == null) {
        break missingId;
      }

      id = R.id.tvVideoPrice;
      TextView tvVideoPrice = rootView.findViewById(id);
      if (tvVideoPrice == null) {
        break missingId;
      }

      id = R.id.tvVoice;
      TextView tvVoice = rootView.findViewById(id);
      if (tvVoice == null) {
        break missingId;
      }

      id = R.id.tvVoicePrice;
      TextView tvVoicePrice = rootView.findViewById(id);
      if (tvVoicePrice == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every lookup, so a root of another
      // type fails with ClassCastException after all the searches.
      return new DialogFragmentMessageRequestChooseFormatBinding((ConstraintLayout) rootView,
          contentText, contentVideo, contentVoice, guidelineEnd, guidelineStart, imgBottomDivider,
          imgExit, imgText, imgTopDivider, imgVideo, imgVoice, tvText, tvTextPrice, tvTitle,
          tvVideo, tvVideoPrice, tvVoice, tvVoicePrice);
    }
    // If tvTitle alone were absent, the first thirteen lookups pass, id stays at R.id.tvTitle, and
    // the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
