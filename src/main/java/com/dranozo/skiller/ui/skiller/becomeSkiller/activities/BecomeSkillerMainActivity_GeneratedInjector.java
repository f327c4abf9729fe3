/*
 * Component entry point that supplies a BecomeSkillerMainActivity with its injected dependencies.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.activities;

public interface BecomeSkillerMainActivity_GeneratedInjector {
  void injectBecomeSkillerMainActivity(BecomeSkillerMainActivity becomeSkillerMainActivity);
}
