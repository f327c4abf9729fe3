/*
 * Lets the injection component populate the dependencies of a given
 * BecomeSkillerRequestSentActivity instance.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.activities;

public interface BecomeSkillerRequestSentActivity_GeneratedInjector {
  void injectBecomeSkillerRequestSentActivity(
      BecomeSkillerRequestSentActivity becomeSkillerRequestSentActivity);
}
