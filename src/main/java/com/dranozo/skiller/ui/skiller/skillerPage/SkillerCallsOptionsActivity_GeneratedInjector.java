/*
 * Lets a Hilt component inject the dependencies of a SkillerCallsOptionsActivity.
 */
package com.dranozo.skiller.ui.skiller.skillerPage;

public interface SkillerCallsOptionsActivity_GeneratedInjector {
  void injectSkillerCallsOptionsActivity(SkillerCallsOptionsActivity skillerCallsOptionsActivity);
}
