/*
 * Injection hook a Hilt component implements to fill the dependencies of a
 * BecomeSkillerRequestPendingActivity instance.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.activities;

public interface BecomeSkillerRequestPendingActivity_GeneratedInjector {
  void injectBecomeSkillerRequestPendingActivity(
      BecomeSkillerRequestPendingActivity becomeSkillerRequestPendingActivity);
}
