/*
 * Builds SkillerCategoriesViewModel instances from a single feed repository provider. A factory
 * made by create resolves the repository on each get and passes it to newInstance. newInstance can
 * also be called directly with a repository.
 */
package com.dranozo.skiller.viewModels;

import com.dranozo.skiller.repositories.FeedRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SkillerCategoriesViewModel_Factory implements Factory<SkillerCategoriesViewModel> {
  private final Provider<FeedRepository> feedRepositoryProvider;

  public SkillerCategoriesViewModel_Factory(Provider<FeedRepository> feedRepositoryProvider) {
    this.feedRepositoryProvider = feedRepositoryProvider;
  }

  /**
   * Asks the provider again and builds a new view model on every call.
   */
  @Override
  public SkillerCategoriesViewModel get() {
    return newInstance(feedRepositoryProvider.get());
  }

  public static SkillerCategoriesViewModel_Factory create(
      Provider<FeedRepository> feedRepositoryProvider) {
    return new SkillerCategoriesViewModel_Factory(feedRepositoryProvider);
  }

  /**
   * Skips the provider; the argument is passed on unchecked.
   */
  public static SkillerCategoriesViewModel newInstance(FeedRepository feedRepository) {
    return new SkillerCategoriesViewModel(feedRepository);
  }
}
