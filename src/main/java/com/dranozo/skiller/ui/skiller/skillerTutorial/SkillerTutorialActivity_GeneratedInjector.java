/*
 * Lets a Hilt component inject the dependencies of a SkillerTutorialActivity.
 */
package com.dranozo.skiller.ui.skiller.skillerTutorial;

public interface SkillerTutorialActivity_GeneratedInjector {
  void injectSkillerTutorialActivity(SkillerTutorialActivity skillerTutorialActivity);
}
