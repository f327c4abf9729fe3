/*
 * Lets the injection component populate the dependencies of a SkillerPricesActivity.
 */
package com.dranozo.skiller.ui.skiller.activites;

public interface SkillerPricesActivity_GeneratedInjector {
  void injectSkillerPricesActivity(SkillerPricesActivity skillerPricesActivity);
}
