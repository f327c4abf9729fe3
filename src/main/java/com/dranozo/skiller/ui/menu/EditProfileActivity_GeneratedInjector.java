/*
 * Lets the injection component populate the dependencies of an EditProfileActivity.
 */
package com.dranozo.skiller.ui.menu;

public interface EditProfileActivity_GeneratedInjector {
  void injectEditProfileActivity(EditProfileActivity editProfileActivity);
}
