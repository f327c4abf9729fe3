/*
 * Hook through which the component injects dependencies into a SubscriptionsActivity.
 */
package com.dranozo.skiller.ui.menu.subscription;

public interface SubscriptionsActivity_GeneratedInjector {
  void injectSubscriptionsActivity(SubscriptionsActivity subscriptionsActivity);
}
