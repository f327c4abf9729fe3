/*
 * Registers ProfileViewModel under a string key equal to its fully qualified class name.
 * BindsModule adds it to a map of ViewModel entries keyed by that name, and KeyModule adds the
 * same name to a set of strings.
 */
package com.dranozo.skiller.viewModels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ProfileViewModel_HiltModules {
  private ProfileViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The key must stay equal to the string KeyModule.provide returns, so the set entry has a
     * matching map entry.
     */
    @Binds
    @IntoMap
    @StringKey("com.dranozo.skiller.viewModels.ProfileViewModel")
    public abstract ViewModel binds(ProfileViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.dranozo.skiller.viewModels.ProfileViewModel";
    }
  }
}
