/*
 * Builds MainRepository instances for Dagger from the Application supplied by its provider; create
 * wraps a provider in a factory, and newInstance does the construction.
 */
package com.dranozo.skiller.repositories;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainRepository_Factory implements Factory<MainRepository> {
  private final Provider<Application> applicationProvider;

  public MainRepository_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public MainRepository get() {
    // Reads the provider on every call and constructs a fresh repository, so nothing is cached
    // here.
    return newInstance(applicationProvider.get());
  }

  public static MainRepository_Factory create(Provider<Application> applicationProvider) {
    return new MainRepository_Factory(applicationProvider);
  }

  public static MainRepository newInstance(Application application) {
    return new MainRepository(application);
  }
}
