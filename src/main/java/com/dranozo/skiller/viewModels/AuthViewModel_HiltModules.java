/*
 * Registers AuthViewModel with Hilt's view-model lookup. BindsModule adds the view model to a
 * ViewModel map under its fully qualified class name, and KeyModule adds that same name to a
 * string set, so the two literals must stay identical.
 */
package com.dranozo.skiller.viewModels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AuthViewModel_HiltModules {
  private AuthViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @StringKey("com.dranozo.skiller.viewModels.AuthViewModel")
    public abstract ViewModel binds(AuthViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      return "com.dranozo.skiller.viewModels.AuthViewModel";
    }
  }
}
