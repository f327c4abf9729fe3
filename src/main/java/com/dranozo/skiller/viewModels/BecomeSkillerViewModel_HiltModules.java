/*
 * Registers BecomeSkillerViewModel for Hilt's view-model lookup. BindsModule places the view model
 * in a ViewModel map keyed by its fully qualified class name, and KeyModule adds that name to a
 * string set, so both literals must match.
 */
package com.dranozo.skiller.viewModels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class BecomeSkillerViewModel_HiltModules {
  /**
   * The class is never instantiated; it only groups the two modules.
   */
  private BecomeSkillerViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @StringKey("com.dranozo.skiller.viewModels.BecomeSkillerViewModel")
    public abstract ViewModel binds(BecomeSkillerViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      return "com.dranozo.skiller.viewModels.BecomeSkillerViewModel";
    }
  }
}
