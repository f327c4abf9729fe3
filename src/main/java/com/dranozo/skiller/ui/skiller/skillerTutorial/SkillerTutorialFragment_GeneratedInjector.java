/*
 * Lets a Hilt component inject the dependencies of a SkillerTutorialFragment.
 */
package com.dranozo.skiller.ui.skiller.skillerTutorial;

public interface SkillerTutorialFragment_GeneratedInjector {
  void injectSkillerTutorialFragment(SkillerTutorialFragment skillerTutorialFragment);
}
