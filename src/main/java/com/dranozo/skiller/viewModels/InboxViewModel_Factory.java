/*
 * Creates InboxViewModel objects for Dagger. The constructor keeps an Application provider and a
 * ProfileRepository provider, and each get() resolves both and hands them to newInstance, so every
 * call produces a new view model.
 */
package com.dranozo.skiller.viewModels;

import android.app.Application;

import com.dranozo.skiller.repositories.ProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InboxViewModel_Factory implements Factory<InboxViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  public InboxViewModel_Factory(Provider<Application> applicationProvider,
      Provider<ProfileRepository> profileRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public InboxViewModel get() {
    // Both providers are read at call time, application first. Whether two view models share a
    // repository depends on the scope of that provider.
    return newInstance(applicationProvider.get(), profileRepositoryProvider.get());
  }

  public static InboxViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<ProfileRepository> profileRepositoryProvider) {
    return new InboxViewModel_Factory(applicationProvider, profileRepositoryProvider);
  }

  public static InboxViewModel newInstance(Application application,
      ProfileRepository profileRepository) {
    return new InboxViewModel(application, profileRepository);
  }
}
