/*
 * Builds UserViewModel instances from an Application provider and a user repository provider. A
 * factory made by create resolves both on each get and passes them to newInstance. newInstance can
 * also be called directly with objects the caller already holds.
 */
package com.dranozo.skiller.viewModels;

import android.app.Application;

import com.dranozo.skiller.repositories.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserViewModel_Factory implements Factory<UserViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Only stores the providers; neither is asked for a value until get runs.
   */
  public UserViewModel_Factory(Provider<Application> applicationProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * Fetches the application and then the repository, and constructs a fresh view model on every
   * call.
   */
  @Override
  public UserViewModel get() {
    return newInstance(applicationProvider.get(), userRepositoryProvider.get());
  }

  public static UserViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new UserViewModel_Factory(applicationProvider, userRepositoryProvider);
  }

  /**
   * Skips the providers; the arguments reach the constructor unchecked.
   */
  public static UserViewModel newInstance(Application application,
      UserRepository userRepository) {
    return new UserViewModel(application, userRepository);
  }
}
