/*
 * Lets a Hilt component inject the dependencies of a BecomeSkillerUserNameFragment instance.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.fragments;

public interface BecomeSkillerUserNameFragment_GeneratedInjector {
  void injectBecomeSkillerUserNameFragment(BecomeSkillerUserNameFragment becomeSkillerUserNameFragment);
}
