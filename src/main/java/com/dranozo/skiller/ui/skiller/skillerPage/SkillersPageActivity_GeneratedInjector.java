/*
 * Lets a Hilt component inject the dependencies of a SkillersPageActivity.
 */
package com.dranozo.skiller.ui.skiller.skillerPage;

public interface SkillersPageActivity_GeneratedInjector {
  void injectSkillersPageActivity(SkillersPageActivity skillersPageActivity);
}
