/*
 * Supplies the Boolean result of AppModule.INSTANCE.isTablet for the Application taken from its
 * provider, letting Dagger inject that flag.
 */
package com.dranozo.skiller.di;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_IsTabletFactory implements Factory<Boolean> {
  private final Provider<Application> applicationProvider;

  public AppModule_IsTabletFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Boolean get() {
    // Fetches the Application on every call and boxes the boolean result, so the value is
    // recomputed each time get runs.
    return isTablet(applicationProvider.get());
  }

  public static AppModule_IsTabletFactory create(Provider<Application> applicationProvider) {
    return new AppModule_IsTabletFactory(applicationProvider);
  }

  public static boolean isTablet(Application application) {
    return AppModule.INSTANCE.isTablet(application);
  }
}
