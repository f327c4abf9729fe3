/*
 * Dagger factory that builds a RecordAudioViewModel from an Application, which it pulls fresh from
 * the held provider on every get call.
 */
package com.dranozo.skiller.ui.chat.recordAudio;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordAudioViewModel_Factory implements Factory<RecordAudioViewModel> {
  private final Provider<Application> applicationProvider;

  public RecordAudioViewModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  /**
   * Builds a new view model on each call; it keeps no cached instance.
   */
  @Override
  public RecordAudioViewModel get() {
    return newInstance(applicationProvider.get());
  }

  public static RecordAudioViewModel_Factory create(Provider<Application> applicationProvider) {
    return new RecordAudioViewModel_Factory(applicationProvider);
  }

  /**
   * Static constructor path for callers that already hold the Application; get delegates here so
   * both routes construct the same way.
   */
  public static RecordAudioViewModel newInstance(Application application) {
    return new RecordAudioViewModel(application);
  }
}
