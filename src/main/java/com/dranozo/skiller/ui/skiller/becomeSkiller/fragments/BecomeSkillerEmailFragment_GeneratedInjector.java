/*
 * Lets a Hilt component inject the dependencies of a BecomeSkillerEmailFragment.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.fragments;

public interface BecomeSkillerEmailFragment_GeneratedInjector {
  void injectBecomeSkillerEmailFragment(BecomeSkillerEmailFragment becomeSkillerEmailFragment);
}
