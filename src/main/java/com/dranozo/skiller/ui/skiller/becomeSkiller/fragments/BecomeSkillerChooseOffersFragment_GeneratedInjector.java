/*
 * Lets a Hilt component inject the dependencies of a BecomeSkillerChooseOffersFragment instance.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.fragments;

public interface BecomeSkillerChooseOffersFragment_GeneratedInjector {
  void injectBecomeSkillerChooseOffersFragment(BecomeSkillerChooseOffersFragment becomeSkillerChooseOffersFragment);
}
