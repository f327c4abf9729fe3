/*
 * Contract through which a component fills in a ChatAttachmentService instance.
 */
package com.dranozo.skiller.services;

public interface ChatAttachmentService_GeneratedInjector {
  void injectChatAttachmentService(ChatAttachmentService chatAttachmentService);
}
