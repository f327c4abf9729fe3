/*
 * Builds WalletViewModel instances from an Application provider and a wallet repository provider.
 * A factory made by create resolves both on each get and hands them to newInstance. newInstance
 * can also be called directly with ready objects.
 */
package com.dranozo.skiller.viewModels;

import android.app.Application;

import com.dranozo.skiller.repositories.WalletRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WalletViewModel_Factory implements Factory<WalletViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WalletRepository> walletRepositoryProvider;

  /**
   * Only stores the providers; neither is asked for a value until get runs.
   */
  public WalletViewModel_Factory(Provider<Application> applicationProvider,
      Provider<WalletRepository> walletRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.walletRepositoryProvider = walletRepositoryProvider;
  }

  /**
   * Fetches the application and then the repository, and constructs a new view model on each call,
   * so two calls give two distinct instances.
   */
  @Override
  public WalletViewModel get() {
    return newInstance(applicationProvider.get(), walletRepositoryProvider.get());
  }

  public static WalletViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<WalletRepository> walletRepositoryProvider) {
    return new WalletViewModel_Factory(applicationProvider, walletRepositoryProvider);
  }

  /**
   * Skips the providers; the arguments are passed straight to the constructor with no check.
   */
  public static WalletViewModel newInstance(Application application,
      WalletRepository walletRepository) {
    return new WalletViewModel(application, walletRepository);
  }
}
