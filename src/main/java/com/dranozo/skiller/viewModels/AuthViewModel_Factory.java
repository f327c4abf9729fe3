/*
 * Creates AuthViewModel objects for Dagger. The constructor only stores two providers. Each get()
 * call asks both providers for a value and passes the values to newInstance, so every call builds
 * a new view model.
 */
package com.dranozo.skiller.viewModels;

import android.app.Application;

import com.dranozo.skiller.repositories.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public AuthViewModel_Factory(Provider<Application> applicationProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public AuthViewModel get() {
    // The arguments are read in constructor order, application first. Whether repeated calls share
    // one repository depends on the scope of that provider.
    return newInstance(applicationProvider.get(), authRepositoryProvider.get());
  }

  public static AuthViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new AuthViewModel_Factory(applicationProvider, authRepositoryProvider);
  }

  public static AuthViewModel newInstance(Application application,
      AuthRepository authRepository) {
    return new AuthViewModel(application, authRepository);
  }
}
