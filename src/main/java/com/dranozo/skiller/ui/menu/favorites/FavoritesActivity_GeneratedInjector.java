/*
 * Injection hook a Hilt component implements to fill a FavoritesActivity's dependencies.
 */
package com.dranozo.skiller.ui.menu.favorites;

public interface FavoritesActivity_GeneratedInjector {
  void injectFavoritesActivity(FavoritesActivity favoritesActivity);
}
