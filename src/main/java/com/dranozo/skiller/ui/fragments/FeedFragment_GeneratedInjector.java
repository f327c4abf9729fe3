/*
 * Injection hook a Hilt component implements to fill a FeedFragment's dependencies.
 */
package com.dranozo.skiller.ui.fragments;

public interface FeedFragment_GeneratedInjector {
  void injectFeedFragment(FeedFragment feedFragment);
}
