/*
 * Registers FeedViewModel for Hilt's view-model lookup. BindsModule adds the view model to a
 * ViewModel map keyed by its fully qualified class name, and KeyModule adds that same name to a
 * string set, so the two literals must stay identical.
 */
package com.dranozo.skiller.viewModels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class FeedViewModel_HiltModules {
  private FeedViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @StringKey("com.dranozo.skiller.viewModels.FeedViewModel")
    public abstract ViewModel binds(FeedViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      return "com.dranozo.skiller.viewModels.FeedViewModel";
    }
  }
}
