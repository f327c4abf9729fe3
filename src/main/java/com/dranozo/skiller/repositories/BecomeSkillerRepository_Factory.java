/*
 * Builds BecomeSkillerRepository instances for Dagger from the Application supplied by its
 * provider; create wraps a provider in a factory, and newInstance does the construction itself.
 */
package com.dranozo.skiller.repositories;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BecomeSkillerRepository_Factory implements Factory<BecomeSkillerRepository> {
  private final Provider<Application> applicationProvider;

  public BecomeSkillerRepository_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BecomeSkillerRepository get() {
    // Reads the provider on every call and constructs a fresh repository, so no instance is cached
    // here.
    return newInstance(applicationProvider.get());
  }

  public static BecomeSkillerRepository_Factory create(Provider<Application> applicationProvider) {
    return new BecomeSkillerRepository_Factory(applicationProvider);
  }

  public static BecomeSkillerRepository newInstance(Application application) {
    return new BecomeSkillerRepository(application);
  }
}
