/*
 * Contract through which a component fills in a ChatAttachmentVideoPreviewActivity instance, one
 * field pass.
 */
package com.dranozo.skiller.ui.chat.attachmentPreview;

public interface ChatAttachmentVideoPreviewActivity_GeneratedInjector {
  void injectChatAttachmentVideoPreviewActivity(
      ChatAttachmentVideoPreviewActivity chatAttachmentVideoPreviewActivity);
}
