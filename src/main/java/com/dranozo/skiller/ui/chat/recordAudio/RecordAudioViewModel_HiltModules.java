/*
 * Registers RecordAudioViewModel with Hilt through two modules. BindsModule puts the view model
 * into a ViewModel map keyed by its fully qualified class name, and KeyModule adds that same name
 * to a set of strings.
 */
package com.dranozo.skiller.ui.chat.recordAudio;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class RecordAudioViewModel_HiltModules {
  private RecordAudioViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The StringKey must stay identical to the string that KeyModule.provide returns, since one
     * keys the map and the other lists the key.
     */
    @Binds
    @IntoMap
    @StringKey("com.dranozo.skiller.ui.chat.recordAudio.RecordAudioViewModel")
    public abstract ViewModel binds(RecordAudioViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.dranozo.skiller.ui.chat.recordAudio.RecordAudioViewModel";
    }
  }
}
