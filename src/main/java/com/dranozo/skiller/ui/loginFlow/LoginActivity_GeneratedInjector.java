/*
 * Lets the injection component populate the dependencies of a LoginActivity.
 */
package com.dranozo.skiller.ui.loginFlow;

public interface LoginActivity_GeneratedInjector {
  void injectLoginActivity(LoginActivity loginActivity);
}
