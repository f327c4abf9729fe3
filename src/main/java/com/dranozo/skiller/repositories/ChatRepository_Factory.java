/*
 * Builds ChatRepository instances for Dagger from two providers, one for the Application and one
 * for a WalletRepository; create wraps both providers in a factory, and newInstance does the
 * construction.
 */
package com.dranozo.skiller.repositories;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatRepository_Factory implements Factory<ChatRepository> {
  private final Provider<Application> applicationProvider;

  private final Provider<WalletRepository> walletRepositoryProvider;

  public ChatRepository_Factory(Provider<Application> applicationProvider,
      Provider<WalletRepository> walletRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.walletRepositoryProvider = walletRepositoryProvider;
  }

  @Override
  public ChatRepository get() {
    // Reads both providers on every call, Application first, and constructs a fresh
    // ChatRepository; whether the WalletRepository is shared between instances depends on what its
    // provider returns.
    return newInstance(applicationProvider.get(), walletRepositoryProvider.get());
  }

  public static ChatRepository_Factory create(Provider<Application> applicationProvider,
      Provider<WalletRepository> walletRepositoryProvider) {
    return new ChatRepository_Factory(applicationProvider, walletRepositoryProvider);
  }

  public static ChatRepository newInstance(Application application,
      WalletRepository walletRepository) {
    return new ChatRepository(application, walletRepository);
  }
}
