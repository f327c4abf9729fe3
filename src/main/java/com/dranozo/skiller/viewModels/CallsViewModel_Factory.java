/*
 * Creates CallsViewModel objects for Dagger. The constructor stores an Application provider and a
 * UserRepository provider, and each get() resolves both and passes them to newInstance, yielding a
 * new view model per call.
 */
package com.dranozo.skiller.viewModels;

import android.app.Application;

import com.dranozo.skiller.repositories.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CallsViewModel_Factory implements Factory<CallsViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public CallsViewModel_Factory(Provider<Application> applicationProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public CallsViewModel get() {
    // Order matters here: newInstance expects the application before the repository, matching the
    // view model's constructor.
    return newInstance(applicationProvider.get(), userRepositoryProvider.get());
  }

  public static CallsViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new CallsViewModel_Factory(applicationProvider, userRepositoryProvider);
  }

  public static CallsViewModel newInstance(Application application,
      UserRepository userRepository) {
    return new CallsViewModel(application, userRepository);
  }
}
