/*
 * Registers WalletViewModel with Hilt through two Dagger modules. KeyModule adds the view model's
 * fully qualified class name to a set of strings. BindsModule puts the WalletViewModel instance
 * into a ViewModel map under that same name.
 */
package com.dranozo.skiller.viewModels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class WalletViewModel_HiltModules {
  private WalletViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @SuppressWarnings("KotlinInternal")
    public static String provide() {
      return "com.dranozo.skiller.viewModels.WalletViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key is the exact string KeyModule adds to the set, so both collections name this
     * view model identically.
     */
    @Binds
    @IntoMap
    @StringKey("com.dranozo.skiller.viewModels.WalletViewModel")
    public abstract ViewModel binds(WalletViewModel vm);
  }
}
