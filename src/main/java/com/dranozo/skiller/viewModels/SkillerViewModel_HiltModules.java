/*
 * Registers SkillerViewModel under a string key equal to its fully qualified class name.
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

public final class SkillerViewModel_HiltModules {
  private SkillerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The key must stay identical to the string from KeyModule.provide, so the set entry has a
     * matching map entry.
     */
    @Binds
    @IntoMap
    @StringKey("com.dranozo.skiller.viewModels.SkillerViewModel")
    public abstract ViewModel binds(SkillerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.dranozo.skiller.viewModels.SkillerViewModel";
    }
  }
}
