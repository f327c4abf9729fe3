/*
 * Hook through which the component injects dependencies into an UpdateSkillerProfileActivity.
 */
package com.dranozo.skiller.ui.skiller.activites;

public interface UpdateSkillerProfileActivity_GeneratedInjector {
  void injectUpdateSkillerProfileActivity(
      UpdateSkillerProfileActivity updateSkillerProfileActivity);
}
