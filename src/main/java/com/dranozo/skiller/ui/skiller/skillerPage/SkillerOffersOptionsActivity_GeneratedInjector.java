/*
 * Lets a Hilt component inject the dependencies of a SkillerOffersOptionsActivity.
 */
package com.dranozo.skiller.ui.skiller.skillerPage;

public interface SkillerOffersOptionsActivity_GeneratedInjector {
  void injectSkillerOffersOptionsActivity(SkillerOffersOptionsActivity skillerOffersOptionsActivity);
}
