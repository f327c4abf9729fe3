/*
 * Contract through which a component fills in a SkillersByCategoryActivity instance.
 */
package com.dranozo.skiller.ui.activities;

public interface SkillersByCategoryActivity_GeneratedInjector {
  void injectSkillersByCategoryActivity(SkillersByCategoryActivity skillersByCategoryActivity);
}
