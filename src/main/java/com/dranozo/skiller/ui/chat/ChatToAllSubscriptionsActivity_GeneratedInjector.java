/*
 * Contract through which a component fills in a ChatToAllSubscriptionsActivity instance.
 */
package com.dranozo.skiller.ui.chat;

public interface ChatToAllSubscriptionsActivity_GeneratedInjector {
  void injectChatToAllSubscriptionsActivity(ChatToAllSubscriptionsActivity chatToAllSubscriptionsActivity);
}
