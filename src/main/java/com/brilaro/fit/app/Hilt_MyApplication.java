/*
 * Wires MyApplication into Hilt. The component manager holds a supplier that builds
 * DaggerMyApplication_HiltComponents_SingletonC with this application as its context. onCreate
 * routes through hiltInternalInject, which fetches that component, casts it to SingletonC and
 * passes it the application so its injected members get filled.
 */
package com.brilaro.fit.app;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt's base of MyApplication (written to fit the committed DaggerMyApplication_HiltComponents_SingletonC):
 * creates the singleton component on first use and injects the application once, before onCreate.
 */
public abstract class Hilt_MyApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  /**
   * The supplier runs only when the manager first needs the component; later generatedComponent
   * calls return that same instance.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerMyApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_MyApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes before super.onCreate, so MyApplication's own onCreate, which calls this one
    // first, already sees its injected fields.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // The flag makes injection happen at most once, even if this method is called again.
    if (!injected) {
      injected = true;
      ((MyApplication_HiltComponents.SingletonC) generatedComponent()).injectMembers(UnsafeCasts.<MyApplication>unsafeCast(this));
    }
  }
}
