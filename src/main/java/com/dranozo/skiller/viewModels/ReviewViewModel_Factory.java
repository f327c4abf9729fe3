/*
 * Builds ReviewViewModel instances from three injected providers: the Application, a review
 * repository and a feed repository. A factory made by create resolves all three on each get and
 * passes them to newInstance. newInstance can also be called directly when the caller already
 * holds the dependencies.
 */
package com.dranozo.skiller.viewModels;

import android.app.Application;

import com.dranozo.skiller.repositories.FeedRepository;
import com.dranozo.skiller.repositories.ReviewRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReviewViewModel_Factory implements Factory<ReviewViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<ReviewRepository> reviewRepositoryProvider;

  private final Provider<FeedRepository> feedRepositoryProvider;

  /**
   * Only stores the three providers; none is asked for a value until get runs.
   */
  public ReviewViewModel_Factory(Provider<Application> applicationProvider,
      Provider<ReviewRepository> reviewRepositoryProvider,
      Provider<FeedRepository> feedRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.reviewRepositoryProvider = reviewRepositoryProvider;
    this.feedRepositoryProvider = feedRepositoryProvider;
  }

  /**
   * Java evaluates the arguments left to right, so the application is fetched first, then the
   * review repository, then the feed repository. A new view model is built on every call, so three
   * calls give three instances.
   */
  @Override
  public ReviewViewModel get() {
    return newInstance(applicationProvider.get(), reviewRepositoryProvider.get(), feedRepositoryProvider.get());
  }

  public static ReviewViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<ReviewRepository> reviewRepositoryProvider,
      Provider<FeedRepository> feedRepositoryProvider) {
    return new ReviewViewModel_Factory(applicationProvider, reviewRepositoryProvider, feedRepositoryProvider);
  }

  /**
   * Skips the providers; the argument order must match the ReviewViewModel constructor:
   * application, review repository, then feed repository.
   */
  public static ReviewViewModel newInstance(Application application,
      ReviewRepository reviewRepository, FeedRepository feedRepository) {
    return new ReviewViewModel(application, reviewRepository, feedRepository);
  }
}
