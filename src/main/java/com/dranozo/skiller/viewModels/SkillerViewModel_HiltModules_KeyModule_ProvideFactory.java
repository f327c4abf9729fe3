/*
 * Exposes the SkillerViewModel key string as a Factory through one shared instance with no state.
 * Both get and the static provide call KeyModule.provide and reject a null result.
 */
package com.dranozo.skiller.viewModels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SkillerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SkillerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module returns null.
    return Preconditions.checkNotNullFromProvides(SkillerViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder idiom: INSTANCE is made on the first create call, and class initialization runs it only
   * once.
   */
  private static final class InstanceHolder {
    private static final SkillerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SkillerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
