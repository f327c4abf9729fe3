/*
 * Exposes the SkillerPricesViewModel key string as a Factory through one shared instance with no
 * state. Both get and the static provide delegate to KeyModule.provide and reject null.
 */
package com.dranozo.skiller.viewModels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SkillerPricesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SkillerPricesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws instead of letting a null key reach the set.
    return Preconditions.checkNotNullFromProvides(SkillerPricesViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * INSTANCE is created lazily on the first create call, and class initialization guarantees one
   * instance.
   */
  private static final class InstanceHolder {
    private static final SkillerPricesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SkillerPricesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
