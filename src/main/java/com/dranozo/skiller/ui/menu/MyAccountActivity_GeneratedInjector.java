/*
 * Component entry point that supplies a MyAccountActivity with its injected dependencies.
 */
package com.dranozo.skiller.ui.menu;

public interface MyAccountActivity_GeneratedInjector {
  void injectMyAccountActivity(MyAccountActivity myAccountActivity);
}
