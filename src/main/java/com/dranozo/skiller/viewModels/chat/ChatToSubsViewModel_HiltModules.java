/*
 * Registers ChatToSubsViewModel with Hilt through two Dagger modules. KeyModule adds the view
 * model's fully qualified class name to a set of strings. BindsModule places the
 * ChatToSubsViewModel instance into a ViewModel map keyed by that same name.
 */
package com.dranozo.skiller.viewModels.chat;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ChatToSubsViewModel_HiltModules {
  private ChatToSubsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @SuppressWarnings("KotlinInternal")
    public static String provide() {
      return "com.dranozo.skiller.viewModels.chat.ChatToSubsViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The key string must match KeyModule.provide character for character, or the set entry and
     * the map entry no longer refer to the same view model.
     */
    @Binds
    @IntoMap
    @StringKey("com.dranozo.skiller.viewModels.chat.ChatToSubsViewModel")
    public abstract ViewModel binds(ChatToSubsViewModel vm);
  }
}
