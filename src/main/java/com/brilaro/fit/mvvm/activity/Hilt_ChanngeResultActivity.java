/*
 * Hilt-generated base between ChanngeResultActivity and BaseActivity. The component manager is
 * built lazily under a lock, the subclass is injected once when the context is available, and the
 * default ViewModel factory is wrapped for Hilt ViewModels.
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

abstract class Hilt_ChanngeResultActivity<VM extends BaseViewModel, VDB extends ViewDataBinding> extends BaseActivity<VM, VDB> implements GeneratedComponentManager {
  /**
   * Volatile so that reads outside the lock see a fully constructed manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Ensures the subclass's fields are injected only once, even if injectActivityMembers is called
   * again.
   */
  private boolean injected = false;

  Hilt_ChanngeResultActivity() {
    super();

    _internalInitialize();
  }

  /**
   * Injection is hooked to the context-available callback, which ComponentActivity fires early in
   * onCreate, before subclass code there runs.
   */
  private void _internalInitialize() {addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivityMembers();
      }
    });
  }

  protected void injectActivityMembers() {
    if (injected) {
      return;
    }
    injected = true;
    ((ChanngeResultActivity_GeneratedInjector) generatedComponent()).injectChanngeResultActivity((ChanngeResultActivity) UnsafeCasts.unsafeCast(this));
  }

  public GeneratedComponentManager componentManager() {
    return activityComponentManager();
  }

  public final ActivityComponentManager activityComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // Rechecked inside the lock so concurrent first callers share a single manager.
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

  @Override
  public final Object generatedComponent() {
    return activityComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // ViewModels Hilt can build come from the wrapped factory; the rest fall back to the default.
    return DefaultViewModelFactories.getActivityFactory(
        this,
        super.getDefaultViewModelProviderFactory());
  }

  /**
   * Re-declared abstract so ChanngeResultActivity must still provide its layout and initData.
   */
  @Override
  @LayoutRes
  public abstract int getLayoutId();

  @Override
  public abstract void initData(@Nullable Bundle bundle);
}
