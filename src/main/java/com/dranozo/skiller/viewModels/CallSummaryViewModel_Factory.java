/*
 * Creates CallSummaryViewModel objects for Dagger from an Application provider. get() queries the
 * provider each time and passes the result to newInstance, so every call yields a new view model.
 */
package com.dranozo.skiller.viewModels;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CallSummaryViewModel_Factory implements Factory<CallSummaryViewModel> {
  private final Provider<Application> applicationProvider;

  public CallSummaryViewModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CallSummaryViewModel get() {
    return newInstance(applicationProvider.get());
  }

  public static CallSummaryViewModel_Factory create(Provider<Application> applicationProvider) {
    return new CallSummaryViewModel_Factory(applicationProvider);
  }

  /**
   * Static so that a caller already holding an Application can build the view model directly.
   */
  public static CallSummaryViewModel newInstance(Application application) {
    return new CallSummaryViewModel(application);
  }
}
