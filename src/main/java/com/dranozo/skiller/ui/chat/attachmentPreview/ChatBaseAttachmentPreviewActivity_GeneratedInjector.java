/*
 * Contract through which a component fills in a ChatBaseAttachmentPreviewActivity instance.
 */
package com.dranozo.skiller.ui.chat.attachmentPreview;

public interface ChatBaseAttachmentPreviewActivity_GeneratedInjector {
  void injectChatBaseAttachmentPreviewActivity(
      ChatBaseAttachmentPreviewActivity chatBaseAttachmentPreviewActivity);
}
