/*
 * Builds SkillerPricesViewModel instances from one profile repository provider. A factory made by
 * create resolves the repository on each get and passes it to newInstance. newInstance can also be
 * called directly with a repository.
 */
package com.dranozo.skiller.viewModels;

import com.dranozo.skiller.repositories.ProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SkillerPricesViewModel_Factory implements Factory<SkillerPricesViewModel> {
  private final Provider<ProfileRepository> profileRepositoryProvider;

  public SkillerPricesViewModel_Factory(
      Provider<ProfileRepository> profileRepositoryProvider) {
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  /**
   * Asks the provider again and constructs a new view model on each call, so instances are never
   * reused.
   */
  @Override
  public SkillerPricesViewModel get() {
    return newInstance(profileRepositoryProvider.get());
  }

  public static SkillerPricesViewModel_Factory create(
      Provider<ProfileRepository> profileRepositoryProvider) {
    return new SkillerPricesViewModel_Factory(profileRepositoryProvider);
  }

  /**
   * Skips the provider; the repository is passed on unchecked.
   */
  public static SkillerPricesViewModel newInstance(ProfileRepository profileRepository) {
    return new SkillerPricesViewModel(profileRepository);
  }
}
