/*
 * Registers CallSummaryViewModel for Hilt's view-model lookup. BindsModule adds the view model to
 * a ViewModel map keyed by its fully qualified class name, and KeyModule puts the same name into a
 * string set, so both literals must stay identical.
 */
package com.dranozo.skiller.viewModels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CallSummaryViewModel_HiltModules {
  private CallSummaryViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @StringKey("com.dranozo.skiller.viewModels.CallSummaryViewModel")
    public abstract ViewModel binds(CallSummaryViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      return "com.dranozo.skiller.viewModels.CallSummaryViewModel";
    }
  }
}
