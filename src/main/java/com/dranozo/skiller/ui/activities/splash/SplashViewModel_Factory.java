/*
 * Builds SplashViewModel objects from two providers. The get method pulls an Application and then
 * a SplashRepository, and hands both to newInstance, which runs the constructor. The static
 * methods create and newInstance let callers build the factory, or a view model from values they
 * already hold, without going through get.
 */
package com.dranozo.skiller.ui.activities.splash;

import android.app.Application;

import com.dranozo.skiller.repositories.SplashRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<SplashRepository> splashRepositoryProvider;

  public SplashViewModel_Factory(Provider<Application> applicationProvider,
      Provider<SplashRepository> splashRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.splashRepositoryProvider = splashRepositoryProvider;
  }

  @Override
  public SplashViewModel get() {
    // Providers are read on every call and newInstance always constructs a new object, so each get
    // returns a distinct view model.
    return newInstance(applicationProvider.get(), splashRepositoryProvider.get());
  }

  public static SplashViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<SplashRepository> splashRepositoryProvider) {
    return new SplashViewModel_Factory(applicationProvider, splashRepositoryProvider);
  }

  public static SplashViewModel newInstance(Application application,
      SplashRepository splashRepository) {
    return new SplashViewModel(application, splashRepository);
  }
}
