/*
 * Contract through which a component fills in a DuringVideoCallFragment instance.
 */
package com.dranozo.skiller.ui.calls;

public interface DuringVideoCallFragment_GeneratedInjector {
  void injectDuringVideoCallFragment(DuringVideoCallFragment duringVideoCallFragment);
}
