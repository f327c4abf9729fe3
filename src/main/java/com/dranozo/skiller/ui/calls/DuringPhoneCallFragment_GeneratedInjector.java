/*
 * Contract through which a component fills in a DuringPhoneCallFragment instance.
 */
package com.dranozo.skiller.ui.calls;

public interface DuringPhoneCallFragment_GeneratedInjector {
  void injectDuringPhoneCallFragment(DuringPhoneCallFragment duringPhoneCallFragment);
}
