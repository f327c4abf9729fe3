/*
 * Injection hook a Hilt component implements to fill a WelcomeActivity's dependencies.
 */
package com.dranozo.skiller.ui.loginFlow;

public interface WelcomeActivity_GeneratedInjector {
  void injectWelcomeActivity(WelcomeActivity welcomeActivity);
}
