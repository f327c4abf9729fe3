/*
 * Creates BecomeSkillerViewModel objects for Dagger from a single BecomeSkillerRepository
 * provider. The provider is kept and queried again on every get(), so each call returns a new view
 * model.
 */
package com.dranozo.skiller.viewModels;

import com.dranozo.skiller.repositories.BecomeSkillerRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BecomeSkillerViewModel_Factory implements Factory<BecomeSkillerViewModel> {
  private final Provider<BecomeSkillerRepository> becomeSkillerRepositoryProvider;

  public BecomeSkillerViewModel_Factory(
      Provider<BecomeSkillerRepository> becomeSkillerRepositoryProvider) {
    this.becomeSkillerRepositoryProvider = becomeSkillerRepositoryProvider;
  }

  @Override
  public BecomeSkillerViewModel get() {
    return newInstance(becomeSkillerRepositoryProvider.get());
  }

  public static BecomeSkillerViewModel_Factory create(
      Provider<BecomeSkillerRepository> becomeSkillerRepositoryProvider) {
    return new BecomeSkillerViewModel_Factory(becomeSkillerRepositoryProvider);
  }

  /**
   * A static entry point for code that already holds the repository and needs no provider or
   * factory object.
   */
  public static BecomeSkillerViewModel newInstance(
      BecomeSkillerRepository becomeSkillerRepository) {
    return new BecomeSkillerViewModel(becomeSkillerRepository);
  }
}
