/*
 * Base class for QuickbloxService that fills its injected fields from the service's dependency
 * component when onCreate runs. componentManager creates the component manager lazily and only
 * once; generatedComponent reaches the component through it. inject casts that component to
 * QuickbloxService_GeneratedInjector and calls it on this instance.
 */
package com.dranozo.skiller.services;

import androidx.lifecycle.LifecycleService;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_QuickbloxService extends LifecycleService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  /**
   * Fields are injected before super.onCreate, so they are set when the subclass's onCreate runs.
   */
  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // Double-checked locking: the volatile read skips the lock once the field is set, and the
    // second check under the lock stops two threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // The flag makes repeated calls harmless, for example an overriding subclass calling inject
    // again.
    if (!injected) {
      injected = true;
      ((QuickbloxService_GeneratedInjector) this.generatedComponent()).injectQuickbloxService(UnsafeCasts.<QuickbloxService>unsafeCast(this));
    }
  }
}
