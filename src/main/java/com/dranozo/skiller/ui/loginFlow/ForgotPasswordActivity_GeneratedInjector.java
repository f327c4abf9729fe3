/*
 * Component entry point that supplies a ForgotPasswordActivity with its injected dependencies.
 */
package com.dranozo.skiller.ui.loginFlow;

public interface ForgotPasswordActivity_GeneratedInjector {
  void injectForgotPasswordActivity(ForgotPasswordActivity forgotPasswordActivity);
}
