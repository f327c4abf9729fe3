/*
 * Contract through which a component fills in a ChatAttachmentImagePreviewActivity instance, one
 * field pass.
 */
package com.dranozo.skiller.ui.chat.attachmentPreview;

public interface ChatAttachmentImagePreviewActivity_GeneratedInjector {
  void injectChatAttachmentImagePreviewActivity(
      ChatAttachmentImagePreviewActivity chatAttachmentImagePreviewActivity);
}
