/*
 * Fills the chatRepository field of an existing ChatAttachmentService with a value taken from a
 * Provider. A component builds this injector once with create, then calls injectMembers on each
 * instance.
 */
package com.dranozo.skiller.services;

import com.dranozo.skiller.repositories.ChatRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatAttachmentService_MembersInjector implements MembersInjector<ChatAttachmentService> {
  private final Provider<ChatRepository> chatRepositoryProvider;

  public ChatAttachmentService_MembersInjector(Provider<ChatRepository> chatRepositoryProvider) {
    this.chatRepositoryProvider = chatRepositoryProvider;
  }

  public static MembersInjector<ChatAttachmentService> create(
      Provider<ChatRepository> chatRepositoryProvider) {
    return new ChatAttachmentService_MembersInjector(chatRepositoryProvider);
  }

  @Override
  public void injectMembers(ChatAttachmentService instance) {
    // Calls get on every injection, so whether instances share one repository depends on the
    // provider.
    injectChatRepository(instance, chatRepositoryProvider.get());
  }

  public static void injectChatRepository(ChatAttachmentService instance,
      ChatRepository chatRepository) {
    // Writes the field directly, so it must be visible from this package.
    instance.chatRepository = chatRepository;
  }
}
