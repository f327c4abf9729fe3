/*
 * Contract through which a component fills in a ChatActivity instance.
 */
package com.dranozo.skiller.ui.chat;

public interface ChatActivity_GeneratedInjector {
  void injectChatActivity(ChatActivity chatActivity);
}
