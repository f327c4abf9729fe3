/*
 * Builds ReviewRepository instances for Dagger from the Application supplied by its provider;
 * create wraps a provider in a factory, and newInstance does the construction.
 */
package com.dranozo.skiller.repositories;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReviewRepository_Factory implements Factory<ReviewRepository> {
  private final Provider<Application> applicationProvider;

  public ReviewRepository_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ReviewRepository get() {
    // Reads the provider on every call and constructs a fresh repository, so nothing is cached
    // here.
    return newInstance(applicationProvider.get());
  }

  public static ReviewRepository_Factory create(Provider<Application> applicationProvider) {
    return new ReviewRepository_Factory(applicationProvider);
  }

  public static ReviewRepository newInstance(Application application) {
    return new ReviewRepository(application);
  }
}
