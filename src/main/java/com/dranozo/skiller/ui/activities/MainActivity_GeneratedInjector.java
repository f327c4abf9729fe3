/*
 * Contract through which a component fills in a MainActivity instance.
 */
package com.dranozo.skiller.ui.activities;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
