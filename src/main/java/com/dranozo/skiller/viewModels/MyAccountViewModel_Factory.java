/*
 * Builds MyAccountViewModel instances from an Application provider and a profile repository
 * provider. A factory made by create resolves both dependencies on each get and hands them to
 * newInstance. newInstance can also be called directly with objects the caller already holds.
 */
package com.dranozo.skiller.viewModels;

import android.app.Application;

import com.dranozo.skiller.repositories.ProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyAccountViewModel_Factory implements Factory<MyAccountViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  /**
   * Only stores the providers; neither is asked for a value until get runs.
   */
  public MyAccountViewModel_Factory(Provider<Application> applicationProvider,
      Provider<ProfileRepository> profileRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  /**
   * Calls both providers anew every time, application first and then the repository, and
   * constructs a fresh view model, so repeated calls never return the same instance.
   */
  @Override
  public MyAccountViewModel get() {
    return newInstance(applicationProvider.get(), profileRepositoryProvider.get());
  }

  public static MyAccountViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<ProfileRepository> profileRepositoryProvider) {
    return new MyAccountViewModel_Factory(applicationProvider, profileRepositoryProvider);
  }

  /**
   * Skips the providers; whatever the caller passes, including null, reaches the constructor
   * unchanged.
   */
  public static MyAccountViewModel newInstance(Application application,
      ProfileRepository profileRepository) {
    return new MyAccountViewModel(application, profileRepository);
  }
}
