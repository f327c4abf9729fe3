/*
 * Injection hook a Hilt component implements to fill a NotSkillerActivity's dependencies.
 */
package com.dranozo.skiller.ui.skiller.activites;

public interface NotSkillerActivity_GeneratedInjector {
  void injectNotSkillerActivity(NotSkillerActivity notSkillerActivity);
}
