/*
 * Component entry point that supplies a DepositMoneyActivity with its injected dependencies.
 */
package com.dranozo.skiller.ui.menu.wallet;

public interface DepositMoneyActivity_GeneratedInjector {
  void injectDepositMoneyActivity(DepositMoneyActivity depositMoneyActivity);
}
