/*
 * Creates FeedViewModel objects for Dagger from a FeedRepository provider. The provider is queried
 * afresh on each get(), so every call returns a new view model built through newInstance.
 */
package com.dranozo.skiller.viewModels;

import com.dranozo.skiller.repositories.FeedRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedViewModel_Factory implements Factory<FeedViewModel> {
  private final Provider<FeedRepository> feedRepositoryProvider;

  public FeedViewModel_Factory(Provider<FeedRepository> feedRepositoryProvider) {
    this.feedRepositoryProvider = feedRepositoryProvider;
  }

  @Override
  public FeedViewModel get() {
    return newInstance(feedRepositoryProvider.get());
  }

  public static FeedViewModel_Factory create(Provider<FeedRepository> feedRepositoryProvider) {
    return new FeedViewModel_Factory(feedRepositoryProvider);
  }

  /**
   * A static path for callers that already hold a repository and need no factory.
   */
  public static FeedViewModel newInstance(FeedRepository feedRepository) {
    return new FeedViewModel(feedRepository);
  }
}
