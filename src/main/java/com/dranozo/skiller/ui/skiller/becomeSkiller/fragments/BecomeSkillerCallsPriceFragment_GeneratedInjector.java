/*
 * Lets a Hilt component inject the dependencies of a BecomeSkillerCallsPriceFragment instance.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.fragments;

public interface BecomeSkillerCallsPriceFragment_GeneratedInjector {
  void injectBecomeSkillerCallsPriceFragment(BecomeSkillerCallsPriceFragment becomeSkillerCallsPriceFragment);
}
