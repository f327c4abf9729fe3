/*
 * Fills the userRepository field of an existing DataUpdaterService with a value taken from a
 * Provider. A component builds this injector once with create, then calls injectMembers on each
 * instance.
 */
package com.dranozo.skiller.services;

import com.dranozo.skiller.repositories.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DataUpdaterService_MembersInjector implements MembersInjector<DataUpdaterService> {
  private final Provider<UserRepository> userRepositoryProvider;

  public DataUpdaterService_MembersInjector(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<DataUpdaterService> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new DataUpdaterService_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(DataUpdaterService instance) {
    // Calls get on every injection, so whether instances share one repository depends on the
    // provider.
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectUserRepository(DataUpdaterService instance,
      UserRepository userRepository) {
    // Writes the field directly, so it must be visible from this package.
    instance.userRepository = userRepository;
  }
}
