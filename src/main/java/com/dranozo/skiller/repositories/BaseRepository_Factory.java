/*
 * Builds BaseRepository instances for Dagger from the Application supplied by its provider; create
 * wraps a provider in a factory, and newInstance does the construction.
 */
package com.dranozo.skiller.repositories;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseRepository_Factory implements Factory<BaseRepository> {
  private final Provider<Application> applicationProvider;

  public BaseRepository_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BaseRepository get() {
    // Reads the provider on every call and constructs a fresh repository, so nothing is cached
    // here.
    return newInstance(applicationProvider.get());
  }

  public static BaseRepository_Factory create(Provider<Application> applicationProvider) {
    return new BaseRepository_Factory(applicationProvider);
  }

  public static BaseRepository newInstance(Application application) {
    return new BaseRepository(application);
  }
}
