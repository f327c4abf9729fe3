/*
 * Builds WalletRepository instances for Dagger from the Application supplied by its provider;
 * create wraps a provider in a factory, and newInstance does the construction.
 */
package com.dranozo.skiller.repositories;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WalletRepository_Factory implements Factory<WalletRepository> {
  private final Provider<Application> applicationProvider;

  public WalletRepository_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public WalletRepository get() {
    // Reads the provider on every call and constructs a fresh repository, so nothing is cached
    // here.
    return newInstance(applicationProvider.get());
  }

  public static WalletRepository_Factory create(Provider<Application> applicationProvider) {
    return new WalletRepository_Factory(applicationProvider);
  }

  public static WalletRepository newInstance(Application application) {
    return new WalletRepository(application);
  }
}
