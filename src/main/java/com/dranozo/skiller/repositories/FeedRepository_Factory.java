/*
 * Builds FeedRepository instances for Dagger from the Application supplied by its provider; create
 * wraps a provider in a factory, and newInstance does the construction.
 */
package com.dranozo.skiller.repositories;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedRepository_Factory implements Factory<FeedRepository> {
  private final Provider<Application> applicationProvider;

  public FeedRepository_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public FeedRepository get() {
    // Reads the provider on every call and constructs a fresh repository, so nothing is cached
    // here.
    return newInstance(applicationProvider.get());
  }

  public static FeedRepository_Factory create(Provider<Application> applicationProvider) {
    return new FeedRepository_Factory(applicationProvider);
  }

  public static FeedRepository newInstance(Application application) {
    return new FeedRepository(application);
  }
}
