/*
 * Lets a Hilt component inject the dependencies of a BecomeSkillerCategoryFragment instance.
 */
package com.dranozo.skiller.ui.skiller.becomeSkiller.fragments;

public interface BecomeSkillerCategoryFragment_GeneratedInjector {
  void injectBecomeSkillerCategoryFragment(BecomeSkillerCategoryFragment becomeSkillerCategoryFragment);
}
