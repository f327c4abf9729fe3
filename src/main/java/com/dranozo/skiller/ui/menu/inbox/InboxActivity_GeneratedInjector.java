/*
 * Lets the injection component populate the dependencies of an InboxActivity.
 */
package com.dranozo.skiller.ui.menu.inbox;

public interface InboxActivity_GeneratedInjector {
  void injectInboxActivity(InboxActivity inboxActivity);
}
