/*
 * Hook through which the component injects dependencies into a HelpAboutActivity.
 */
package com.dranozo.skiller.ui.menu;

public interface HelpAboutActivity_GeneratedInjector {
  void injectHelpAboutActivity(HelpAboutActivity helpAboutActivity);
}
