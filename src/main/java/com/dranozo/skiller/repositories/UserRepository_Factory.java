/*
 * Builds UserRepository instances for Dagger from the Application supplied by its provider; create
 * wraps a provider in a factory, and newInstance does the construction.
 */
package com.dranozo.skiller.repositories;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserRepository_Factory implements Factory<UserRepository> {
  private final Provider<Application> applicationProvider;

  public UserRepository_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public UserRepository get() {
    // Reads the provider on every call and constructs a fresh repository, so nothing is cached
    // here.
    return newInstance(applicationProvider.get());
  }

  public static UserRepository_Factory create(Provider<Application> applicationProvider) {
    return new UserRepository_Factory(applicationProvider);
  }

  public static UserRepository newInstance(Application application) {
    return new UserRepository(application);
  }
}
