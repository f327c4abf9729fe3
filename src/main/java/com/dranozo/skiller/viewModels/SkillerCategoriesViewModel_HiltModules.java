/*
 * Registers SkillerCategoriesViewModel under a string key equal to its fully qualified class name.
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

public final class SkillerCategoriesViewModel_HiltModules {
  private SkillerCategoriesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The key must stay identical to the string from KeyModule.provide, or the set entry has no
     * map entry to match.
     */
    @Binds
    @IntoMap
    @StringKey("com.dranozo.skiller.viewModels.SkillerCategoriesViewModel")
    public abstract ViewModel binds(SkillerCategoriesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.dranozo.skiller.viewModels.SkillerCategoriesViewModel";
    }
  }
}
