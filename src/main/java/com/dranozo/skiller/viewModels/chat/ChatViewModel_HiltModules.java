/*
 * Registers ChatViewModel with Hilt through two Dagger modules. KeyModule adds its fully qualified
 * class name to a set of strings. BindsModule puts the ChatViewModel instance into a ViewModel map
 * under that same name.
 */
package com.dranozo.skiller.viewModels.chat;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ChatViewModel_HiltModules {
  private ChatViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @SuppressWarnings("KotlinInternal")
    public static String provide() {
      return "com.dranozo.skiller.viewModels.chat.ChatViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This string key must stay identical to the value KeyModule returns, so that the set entry
     * and the map entry match.
     */
    @Binds
    @IntoMap
    @StringKey("com.dranozo.skiller.viewModels.chat.ChatViewModel")
    public abstract ViewModel binds(ChatViewModel vm);
  }
}
