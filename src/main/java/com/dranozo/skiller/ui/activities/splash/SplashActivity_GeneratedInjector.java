/*
 * Contract through which a component fills in a SplashActivity instance.
 */
package com.dranozo.skiller.ui.activities.splash;

public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}
