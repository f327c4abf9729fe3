/*
 * Registers MyAccountViewModel under a string key equal to its fully qualified class name.
 * BindsModule contributes it to a map of ViewModel entries keyed by that name, and KeyModule
 * contributes the same name to a set of strings.
 */
package com.dranozo.skiller.viewModels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MyAccountViewModel_HiltModules {
  private MyAccountViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The key must match the string returned by KeyModule.provide below, otherwise the set names a
     * class with no map entry.
     */
    @Binds
    @IntoMap
    @StringKey("com.dranozo.skiller.viewModels.MyAccountViewModel")
    public abstract ViewModel binds(MyAccountViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.dranozo.skiller.viewModels.MyAccountViewModel";
    }
  }
}
