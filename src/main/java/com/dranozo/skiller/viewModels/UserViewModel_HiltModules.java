/*
 * Registers UserViewModel under a string key equal to its fully qualified class name. BindsModule
 * puts it into a map of ViewModel entries keyed by that name, and KeyModule puts the same name
 * into a set of strings.
 */
package com.dranozo.skiller.viewModels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class UserViewModel_HiltModules {
  private UserViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The key must match the string KeyModule.provide returns, or the set entry finds nothing in
     * the map.
     */
    @Binds
    @IntoMap
    @StringKey("com.dranozo.skiller.viewModels.UserViewModel")
    public abstract ViewModel binds(UserViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.dranozo.skiller.viewModels.UserViewModel";
    }
  }
}
