/*
 * Builds SkillerRepository instances for Dagger from the Application supplied by its provider;
 * create wraps a provider in a factory, and newInstance does the construction itself.
 */
package com.dranozo.skiller.repositories;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SkillerRepository_Factory implements Factory<SkillerRepository> {
  private final Provider<Application> applicationProvider;

  public SkillerRepository_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SkillerRepository get() {
    // Reads the provider on every call and constructs a fresh repository, so nothing is cached
    // here.
    return newInstance(applicationProvider.get());
  }

  public static SkillerRepository_Factory create(Provider<Application> applicationProvider) {
    return new SkillerRepository_Factory(applicationProvider);
  }

  public static SkillerRepository newInstance(Application application) {
    return new SkillerRepository(application);
  }
}
