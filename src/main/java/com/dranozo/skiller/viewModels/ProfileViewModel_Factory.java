/*
 * Builds ProfileViewModel instances from an Application provider and a profile repository
 * provider. A factory made by create resolves both dependencies on each get and passes them to
 * newInstance. newInstance can also be used directly with objects the caller already has.
 */
package com.dranozo.skiller.viewModels;

import android.app.Application;

import com.dranozo.skiller.repositories.ProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  /**
   * Only stores the providers; neither is asked for a value until get runs.
   */
  public ProfileViewModel_Factory(Provider<Application> applicationProvider,
      Provider<ProfileRepository> profileRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  /**
   * Resolves the application and then the repository, and constructs a new view model on each
   * call, so two calls give two separate instances.
   */
  @Override
  public ProfileViewModel get() {
    return newInstance(applicationProvider.get(), profileRepositoryProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<ProfileRepository> profileRepositoryProvider) {
    return new ProfileViewModel_Factory(applicationProvider, profileRepositoryProvider);
  }

  /**
   * Skips the providers; the arguments reach the constructor unchecked.
   */
  public static ProfileViewModel newInstance(Application application,
      ProfileRepository profileRepository) {
    return new ProfileViewModel(application, profileRepository);
  }
}
