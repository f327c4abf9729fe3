/*
 * Lets a Hilt component inject the dependencies of a BecomeSkillerContentPriceFragment instance.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.fragments;

public interface BecomeSkillerContentPriceFragment_GeneratedInjector {
  void injectBecomeSkillerContentPriceFragment(BecomeSkillerContentPriceFragment becomeSkillerContentPriceFragment);
}
