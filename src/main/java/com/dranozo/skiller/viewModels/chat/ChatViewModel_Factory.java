/*
 * Builds ChatViewModel instances for Dagger from four providers: Application, ChatRepository,
 * UserRepository and a SavedStateHandle. The constructor, or the static create, stores the
 * providers. Each get call takes one value from every provider and hands them to newInstance,
 * which calls the ChatViewModel constructor in that argument order.
 */
package com.dranozo.skiller.viewModels.chat;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import com.dranozo.skiller.repositories.ChatRepository;
import com.dranozo.skiller.repositories.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ChatViewModel_Factory implements Factory<ChatViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  // In AndroidX, a SavedStateHandle holds the saved state and arguments of one view model's owner.
  // A new one is taken from this provider for each instance built.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ChatViewModel_Factory(Provider<Application> applicationProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.applicationProvider = applicationProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ChatViewModel get() {
    // Every call builds a new view model. The four providers are queried in the same order as the
    // constructor parameters.
    return newInstance(applicationProvider.get(), chatRepositoryProvider.get(), userRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static ChatViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ChatViewModel_Factory(applicationProvider, chatRepositoryProvider, userRepositoryProvider, savedStateHandleProvider);
  }

  // Builds the view model directly from dependencies the caller already holds, with no provider
  // lookups.
  public static ChatViewModel newInstance(Application application, ChatRepository chatRepository,
      UserRepository userRepository, SavedStateHandle savedStateHandle) {
    return new ChatViewModel(application, chatRepository, userRepository, savedStateHandle);
  }
}
