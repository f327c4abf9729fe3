/*
 * Builds AuthRepository instances for Dagger from the Application supplied by its provider; create
 * wraps a provider in a factory, and newInstance does the construction.
 */
package com.dranozo.skiller.repositories;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthRepository_Factory implements Factory<AuthRepository> {
  private final Provider<Application> applicationProvider;

  public AuthRepository_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AuthRepository get() {
    // Reads the provider on every call and constructs a fresh repository, so nothing is cached
    // here.
    return newInstance(applicationProvider.get());
  }

  public static AuthRepository_Factory create(Provider<Application> applicationProvider) {
    return new AuthRepository_Factory(applicationProvider);
  }

  public static AuthRepository newInstance(Application application) {
    return new AuthRepository(application);
  }
}
