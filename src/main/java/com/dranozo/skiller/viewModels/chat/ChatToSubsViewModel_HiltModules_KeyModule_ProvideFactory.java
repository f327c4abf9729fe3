/*
 * Supplies the ChatToSubsViewModel key string to Dagger as a Factory. get delegates to provide,
 * which calls KeyModule.provide and passes the result through Dagger's null check for provides
 * methods. create always returns one shared instance.
 */
package com.dranozo.skiller.viewModels.chat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ChatToSubsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ChatToSubsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ChatToSubsViewModel_HiltModules.KeyModule.provide());
  }

  // The JVM initializes this holder class on first access, so INSTANCE is built once, on the first
  // create call.
  private static final class InstanceHolder {
    private static final ChatToSubsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChatToSubsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
