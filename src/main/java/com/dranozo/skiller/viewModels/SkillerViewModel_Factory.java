/*
 * Builds SkillerViewModel instances from three injected providers: the skiller, feed and user
 * repositories. A factory made by create resolves all three on each get and passes them to
 * newInstance. newInstance can also be called directly when the caller already holds the
 * repositories.
 */
package com.dranozo.skiller.viewModels;

import com.dranozo.skiller.repositories.FeedRepository;
import com.dranozo.skiller.repositories.SkillerRepository;
import com.dranozo.skiller.repositories.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SkillerViewModel_Factory implements Factory<SkillerViewModel> {
  private final Provider<SkillerRepository> skillerRepositoryProvider;

  private final Provider<FeedRepository> feedRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Only stores the providers; none is asked for a value until get runs.
   */
  public SkillerViewModel_Factory(Provider<SkillerRepository> skillerRepositoryProvider,
      Provider<FeedRepository> feedRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.skillerRepositoryProvider = skillerRepositoryProvider;
    this.feedRepositoryProvider = feedRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * Arguments are evaluated left to right, so the skiller repository is fetched first, then the
   * feed repository, then the user repository. Every call constructs a new view model, so two
   * calls give two distinct objects.
   */
  @Override
  public SkillerViewModel get() {
    return newInstance(skillerRepositoryProvider.get(), feedRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static SkillerViewModel_Factory create(
      Provider<SkillerRepository> skillerRepositoryProvider,
      Provider<FeedRepository> feedRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new SkillerViewModel_Factory(skillerRepositoryProvider, feedRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Skips the providers; the order must match the SkillerViewModel constructor: skiller, feed,
   * then user repository. Swapping two would not compile, because each parameter has a different
   * type.
   */
  public static SkillerViewModel newInstance(SkillerRepository skillerRepository,
      FeedRepository feedRepository, UserRepository userRepository) {
    return new SkillerViewModel(skillerRepository, feedRepository, userRepository);
  }
}
