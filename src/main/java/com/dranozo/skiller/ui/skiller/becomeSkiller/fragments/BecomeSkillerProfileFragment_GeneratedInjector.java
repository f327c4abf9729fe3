/*
 * Lets a Hilt component inject the dependencies of a BecomeSkillerProfileFragment instance.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.fragments;

public interface BecomeSkillerProfileFragment_GeneratedInjector {
  void injectBecomeSkillerProfileFragment(BecomeSkillerProfileFragment becomeSkillerProfileFragment);
}
