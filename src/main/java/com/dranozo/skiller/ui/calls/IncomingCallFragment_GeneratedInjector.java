/*
 * Contract through which a component fills in an IncomingCallFragment instance.
 */
package com.dranozo.skiller.ui.calls;

public interface IncomingCallFragment_GeneratedInjector {
  void injectIncomingCallFragment(IncomingCallFragment incomingCallFragment);
}
