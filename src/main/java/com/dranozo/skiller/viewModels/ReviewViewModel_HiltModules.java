/*
 * Registers ReviewViewModel under a string key equal to its fully qualified class name.
 * BindsModule places it into a map of ViewModel entries keyed by that name, and KeyModule places
 * the same name into a set of strings.
 */
package com.dranozo.skiller.viewModels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ReviewViewModel_HiltModules {
  private ReviewViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The key must match the string returned by KeyModule.provide so the name in the set can find
     * this map entry.
     */
    @Binds
    @IntoMap
    @StringKey("com.dranozo.skiller.viewModels.ReviewViewModel")
    public abstract ViewModel binds(ReviewViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.dranozo.skiller.viewModels.ReviewViewModel";
    }
  }
}
