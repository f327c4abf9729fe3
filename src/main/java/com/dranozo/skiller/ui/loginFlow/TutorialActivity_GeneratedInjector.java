/*
 * Hook through which the component injects dependencies into a TutorialActivity.
 */
package com.dranozo.skiller.ui.loginFlow;

public interface TutorialActivity_GeneratedInjector {
  void injectTutorialActivity(TutorialActivity tutorialActivity);
}
