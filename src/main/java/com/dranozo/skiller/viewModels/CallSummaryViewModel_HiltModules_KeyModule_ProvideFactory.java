/*
 * Supplies the CallSummaryViewModel key string to Dagger. Both get and provide delegate to
 * KeyModule.provide and throw on a null result.
 */
package com.dranozo.skiller.viewModels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CallSummaryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CallSummaryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the one lazily built instance, which is enough because the factory keeps no state.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(CallSummaryViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final CallSummaryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CallSummaryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
