/*
 * Registers MainViewModel with the dependency graph under a string key equal to its fully
 * qualified class name. BindsModule puts it into a map of ViewModel entries keyed by that name,
 * and KeyModule adds the same name to a set of strings.
 */
package com.dranozo.skiller.viewModels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MainViewModel_HiltModules {
  private MainViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The key here must stay identical to the string KeyModule.provide returns, so the name in the
     * set can find this entry in the map.
     */
    @Binds
    @IntoMap
    @StringKey("com.dranozo.skiller.viewModels.MainViewModel")
    public abstract ViewModel binds(MainViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.dranozo.skiller.viewModels.MainViewModel";
    }
  }
}
