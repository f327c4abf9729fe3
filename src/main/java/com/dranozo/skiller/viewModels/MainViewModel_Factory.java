/*
 * Builds MainViewModel instances from two injected providers, one for the main repository and one
 * for the user repository. A caller either holds a factory made by create and calls get, or calls
 * newInstance directly with repositories it already has. get pulls both dependencies from their
 * providers and passes them to newInstance.
 */
package com.dranozo.skiller.viewModels;

import com.dranozo.skiller.repositories.MainRepository;
import com.dranozo.skiller.repositories.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<MainRepository> mainRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Only stores the providers; neither is asked for a value until get runs.
   */
  public MainViewModel_Factory(Provider<MainRepository> mainRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.mainRepositoryProvider = mainRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * Asks both providers again and constructs a new view model on each call, so two get calls give
   * two distinct MainViewModel objects.
   */
  @Override
  public MainViewModel get() {
    return newInstance(mainRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static MainViewModel_Factory create(Provider<MainRepository> mainRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new MainViewModel_Factory(mainRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Bypasses the providers; the caller supplies both repositories, and they are passed on with no
   * check here.
   */
  public static MainViewModel newInstance(MainRepository mainRepository,
      UserRepository userRepository) {
    return new MainViewModel(mainRepository, userRepository);
  }
}
