/*
 * Hook through which the component injects dependencies into a CreateAccountActivity.
 */
package com.dranozo.skiller.ui.loginFlow;

public interface CreateAccountActivity_GeneratedInjector {
  void injectCreateAccountActivity(CreateAccountActivity createAccountActivity);
}
