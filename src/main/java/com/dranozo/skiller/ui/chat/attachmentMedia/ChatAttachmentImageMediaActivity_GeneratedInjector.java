/*
 * Contract through which a component fills in a ChatAttachmentImageMediaActivity instance.
 */
package com.dranozo.skiller.ui.chat.attachmentMedia;

public interface ChatAttachmentImageMediaActivity_GeneratedInjector {
  void injectChatAttachmentImageMediaActivity(
      ChatAttachmentImageMediaActivity chatAttachmentImageMediaActivity);
}
