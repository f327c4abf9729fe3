/*
 * Contract through which a component fills in a CallsMainActivity instance.
 */
package com.dranozo.skiller.ui.calls;

public interface CallsMainActivity_GeneratedInjector {
  void injectCallsMainActivity(CallsMainActivity callsMainActivity);
}
