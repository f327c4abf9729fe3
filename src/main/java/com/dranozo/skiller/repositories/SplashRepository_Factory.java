/*
 * Builds SplashRepository instances for Dagger from the Application supplied by its provider;
 * create wraps a provider in a factory, and newInstance does the construction.
 */
package com.dranozo.skiller.repositories;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashRepository_Factory implements Factory<SplashRepository> {
  private final Provider<Application> applicationProvider;

  public SplashRepository_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SplashRepository get() {
    // Reads the provider on every call and constructs a fresh repository, so nothing is cached
    // here.
    return newInstance(applicationProvider.get());
  }

  public static SplashRepository_Factory create(Provider<Application> applicationProvider) {
    return new SplashRepository_Factory(applicationProvider);
  }

  public static SplashRepository newInstance(Application application) {
    return new SplashRepository(application);
  }
}
