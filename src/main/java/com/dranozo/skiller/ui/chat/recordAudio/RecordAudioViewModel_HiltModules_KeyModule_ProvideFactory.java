/*
 * Dagger factory for the KeyModule string. Each get returns the module's key after a not-null
 * check, which fails if provide returns null.
 */
package com.dranozo.skiller.ui.chat.recordAudio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RecordAudioViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * Each call returns the same shared instance, since the factory holds no state.
   */
  public static RecordAudioViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(RecordAudioViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The shared instance is created when this holder class is first initialized, which happens on
   * the first create call, and it is created once.
   */
  private static final class InstanceHolder {
    private static final RecordAudioViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecordAudioViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
