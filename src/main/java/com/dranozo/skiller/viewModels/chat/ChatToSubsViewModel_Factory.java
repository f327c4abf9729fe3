/*
 * Builds ChatToSubsViewModel instances for Dagger from three providers: Application,
 * ChatRepository and UserRepository. The constructor, or the static create, stores the providers.
 * Each get call takes one value from every provider and passes them to newInstance, which calls
 * the view model's constructor in that argument order.
 */
package com.dranozo.skiller.viewModels.chat;

import android.app.Application;

import com.dranozo.skiller.repositories.ChatRepository;
import com.dranozo.skiller.repositories.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ChatToSubsViewModel_Factory implements Factory<ChatToSubsViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public ChatToSubsViewModel_Factory(Provider<Application> applicationProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public ChatToSubsViewModel get() {
    // The providers are resolved on every call, so each get builds a new view model. Whether the
    // repositories are shared between calls depends only on how those providers are scoped.
    return newInstance(applicationProvider.get(), chatRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static ChatToSubsViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new ChatToSubsViewModel_Factory(applicationProvider, chatRepositoryProvider, userRepositoryProvider);
  }

  // Builds the view model straight from dependencies the caller already holds, without going
  // through any provider.
  public static ChatToSubsViewModel newInstance(Application application,
      ChatRepository chatRepository, UserRepository userRepository) {
    return new ChatToSubsViewModel(application, chatRepository, userRepository);
  }
}
