/*
 * Injection hook a Hilt component implements to fill a MyWalletActivity's dependencies.
 */
package com.dranozo.skiller.ui.menu.wallet;

public interface MyWalletActivity_GeneratedInjector {
  void injectMyWalletActivity(MyWalletActivity myWalletActivity);
}
