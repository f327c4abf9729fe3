/*
 * Builds ProfileRepository instances for Dagger from the Application supplied by its provider;
 * create wraps a provider in a factory, and newInstance does the construction itself.
 */
package com.dranozo.skiller.repositories;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileRepository_Factory implements Factory<ProfileRepository> {
  private final Provider<Application> applicationProvider;

  public ProfileRepository_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ProfileRepository get() {
    // Reads the provider on every call and constructs a fresh repository, so nothing is cached
    // here.
    return newInstance(applicationProvider.get());
  }

  public static ProfileRepository_Factory create(Provider<Application> applicationProvider) {
    return new ProfileRepository_Factory(applicationProvider);
  }

  public static ProfileRepository newInstance(Application application) {
    return new ProfileRepository(application);
  }
}
