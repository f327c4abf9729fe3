/*
 * Exposes the SkillerCategoriesViewModel key string as a Factory through one shared instance with
 * no state. Both get and the static provide delegate to KeyModule.provide, and a null result is
 * rejected.
 */
package com.dranozo.skiller.viewModels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SkillerCategoriesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SkillerCategoriesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module ever returns null, so no null key reaches the
    // set.
    return Preconditions.checkNotNullFromProvides(SkillerCategoriesViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder idiom: INSTANCE is built on the first create call and only once, because class
   * initialization runs once.
   */
  private static final class InstanceHolder {
    private static final SkillerCategoriesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SkillerCategoriesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
