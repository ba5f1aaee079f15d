/*
 * Connects ConverMsgActivity to Hilt injection on top of the BaseActivity view-model and
 * data-binding base. The constructor registers a context listener. When the context becomes
 * available, injectOnce gets the ConverMsgActivity injector from the activity component and fills
 * the subclass's fields. The component manager is made on first use and then shared by injection
 * and by the view-model factory.
 */
package com.brilaro.fit.mvvm.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.king.frame.mvvmframe.base.BaseActivity;
import com.king.frame.mvvmframe.base.BaseViewModel;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_ConverMsgActivity<VM extends BaseViewModel, VDB extends ViewDataBinding> extends BaseActivity<VM, VDB>
    implements GeneratedComponentManager {
  // Generated Component
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set before injecting so that a repeated context-available callback does not inject a second
   * time.
   */
  private boolean injected = false;

  Hilt_ConverMsgActivity() {
    super();
    // Registering in the constructor puts the listener in place before onCreate dispatches the
    // context-available event.
    registerContextListener();
  }

  /**
   * Injects this activity at most once, as soon as its context is available.
   */
  protected void injectOnce() {
    if (!injected) {
      injected = true;
      ((ConverMsgActivity_GeneratedInjector) generatedComponent()).injectConverMsgActivity(UnsafeCasts.<ConverMsgActivity>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Hilt-known view models are built with injected dependencies; all others fall back to the
      // wrapped default factory.
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final ActivityComponentManager componentManager() {
    // The volatile field lets this unlocked check skip the lock once a manager exists. The second
    // check inside the lock stops two threads from each creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectOnce();
      }
    });
  }

  /**
   * Redeclared abstract, so the concrete activity must still supply its layout and initial data.
   */
  @Override
  @LayoutRes
  public abstract int getLayoutId();

  @Override
  public abstract void initData(@Nullable Bundle savedInstanceState);
}
