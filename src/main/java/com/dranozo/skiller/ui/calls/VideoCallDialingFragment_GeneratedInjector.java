/*
 * Contract through which a component fills in a VideoCallDialingFragment instance.
 */
package com.dranozo.skiller.ui.calls;

public interface VideoCallDialingFragment_GeneratedInjector {
  void injectVideoCallDialingFragment(VideoCallDialingFragment videoCallDialingFragment);
}
