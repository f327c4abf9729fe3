/*
 * Contract through which a component fills in a PhoneCallDialingFragment instance.
 */
package com.dranozo.skiller.ui.calls;

public interface PhoneCallDialingFragment_GeneratedInjector {
  void injectPhoneCallDialingFragment(PhoneCallDialingFragment phoneCallDialingFragment);
}
