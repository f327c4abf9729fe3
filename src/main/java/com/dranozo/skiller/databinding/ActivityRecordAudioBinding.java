/*
 * Binds the audio recording screen layout to typed fields, including a Lottie animation view, the
 * custom AudioBarView and a nested binding for an included toolbar layout. inflate creates the
 * tree from R.layout.activity_record_audio and passes its root to bind, which looks up each id in
 * order and throws, naming the first one that is absent. The included toolbar is found as a plain
 * View by its include id and wrapped by ToolbarMediaBinding.bind before the private constructor
 * receives it, so toolbarInclude gives access to that layout's own views.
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
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dranozo.skiller.R;
import com.dranozo.skiller.customViews.AudioBarView;

public final class ActivityRecordAudioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout audioBarContainer;

  @NonNull
  public final AudioBarView audioBarView;

  @NonNull
  public final ImageView imgRecordAudio;

  @NonNull
  public final ImageView imgSend;

  @NonNull
  public final LottieAnimationView recordingAnimation;

  /**
   * Holds a binding object rather than a view; the toolbar's views are reached through its fields
   * and its root.
   */
  @NonNull
  public final ToolbarMediaBinding toolbarInclude;

  @NonNull
  public final TextView tvRecordingAction;

  private ActivityRecordAudioBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout audioBarContainer, @NonNull AudioBarView audioBarView,
      @NonNull ImageView imgRecordAudio, @NonNull ImageView imgSend,
      @NonNull LottieAnimationView recordingAnimation, @NonNull ToolbarMediaBinding toolbarInclude,
      @NonNull TextView tvRecordingAction) {
    this.rootView = rootView;
    this.audioBarContainer = audioBarContainer;
    this.audioBarView = audioBarView;
    this.imgRecordAudio = imgRecordAudio;
    this.imgSend = imgSend;
    this.recordingAnimation = recordingAnimation;
    this.toolbarInclude = toolbarInclude;
    this.tvRecordingAction = tvRecordingAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params; attaching happens below, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_record_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordAudioBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.audioBarContainer;
      ConstraintLayout audioBarContainer = rootView.findViewById(R.id.audioBarContainer);
      if (audioBarContainer == null) {
        break missingId;
      }

      id = R.id.audioBarView;
      AudioBarView audioBarView = rootView.findViewById(R.id.audioBarView);
      if (audioBarView == null) {
        break missingId;
      }

      id = R.id.imgRecordAudio;
      ImageView imgRecordAudio = rootView.findViewById(R.id.imgRecordAudio);
      if (imgRecordAudio == null) {
        break missingId;
      }

      id = R.id.imgSend;
      ImageView imgSend = rootView.findViewById(R.id.imgSend);
      if (imgSend == null) {
        break missingId;
      }

      id = R.id.recordingAnimation;
      LottieAnimationView recordingAnimation = rootView.findViewById(R.id.recordingAnimation);
      if (recordingAnimation == null) {
        break missingId;
      }

      id = R.id.toolbarInclude;
      // Looked up as a plain View because the id sits on the include tag, which Android applies to
      // the included layout's root; that root's children are resolved by the nested bind.
      View toolbarInclude = rootView.findViewById(R.id.toolbarInclude);
      if (toolbarInclude == null) {
        break missingId;
      }
      // id still holds R.id.toolbarInclude during this call, and the nested binding receives
      // toolbarInclude rather than rootView as its root.
      ToolbarMediaBinding binding_toolbarInclude = ToolbarMediaBinding.bind(toolbarInclude);

      id = R.id.tvRecordingAction;
      TextView tvRecordingAction = rootView.findViewById(R.id.tvRecordingAction);
      if (tvRecordingAction == null) {
        break missingId;
      }

      return new ActivityRecordAudioBinding((ConstraintLayout) rootView, audioBarContainer,
          audioBarView, imgRecordAudio, imgSend, recordingAnimation, binding_toolbarInclude,
          tvRecordingAction);
    }
    // Reached only through a break, with id naming the first view in order that was null;
    // getResourceName turns that int into a readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
