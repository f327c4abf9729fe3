/*
 * Layer under ChatAttachmentVideoPreviewActivity that fills its fields once a context exists. The
 * constructor registers a listener, and when the context becomes available it calls inject. That
 * method asks this activity for its component and passes itself to the component's injector
 * method.
 */
package com.dranozo.skiller.ui.chat.attachmentPreview;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ChatAttachmentVideoPreviewActivity extends ChatBaseAttachmentPreviewActivity {
  private boolean injected = false;

  Hilt_ChatAttachmentVideoPreviewActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The flag is set before the injector call, so any later inject call, including one made
      // during injection, does nothing.
      injected = true;
      ((ChatAttachmentVideoPreviewActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectChatAttachmentVideoPreviewActivity(UnsafeCasts.<ChatAttachmentVideoPreviewActivity>unsafeCast(this));
    }
  }
}
