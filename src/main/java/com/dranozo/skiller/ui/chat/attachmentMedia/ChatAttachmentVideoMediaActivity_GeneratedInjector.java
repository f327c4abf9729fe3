/*
 * Contract through which a component fills in a ChatAttachmentVideoMediaActivity instance.
 */
package com.dranozo.skiller.ui.chat.attachmentMedia;

public interface ChatAttachmentVideoMediaActivity_GeneratedInjector {
  void injectChatAttachmentVideoMediaActivity(
      ChatAttachmentVideoMediaActivity chatAttachmentVideoMediaActivity);
}
