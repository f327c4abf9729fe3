/*
 * Hands Dagger the BecomeSkillerViewModel key string. Both get and the static provide call
 * KeyModule.provide and fail on a null result.
 */
package com.dranozo.skiller.viewModels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BecomeSkillerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static BecomeSkillerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory has no state, so one shared instance serves every request. The holder class
    // creates it lazily and thread-safely on first use.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(BecomeSkillerViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final BecomeSkillerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BecomeSkillerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
