/*
 * Lets a Hilt component inject the dependencies of a BecomeSkillerCoverVideoFragment instance.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.fragments;

public interface BecomeSkillerCoverVideoFragment_GeneratedInjector {
  void injectBecomeSkillerCoverVideoFragment(BecomeSkillerCoverVideoFragment becomeSkillerCoverVideoFragment);
}
