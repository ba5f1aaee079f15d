/*
 * Adds Hilt injection to the BaseFragment behind FriendMessageFragment. On attach it wraps the
 * host context and then injects members once, through a component that FragmentComponentManager
 * builds lazily. getContext, the layout inflater and the default ViewModel factory all go through
 * that same manager, so views and ViewModels see the component context. initContext reads
 * super.getContext(), so it only yields a useful wrapper once attached, which is why both attach
 * callbacks call it before injectMembers.
 */
package com.brilaro.fit.mvvm.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.king.frame.mvvmframe.base.BaseFragment;
import com.king.frame.mvvmframe.base.BaseViewModel;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_FriendMessageFragment<VM extends BaseViewModel, VDB extends ViewDataBinding> extends com.king.frame.mvvmframe.base.BaseFragment<VM, VDB> implements GeneratedComponentManager {
  /**
   * Context wrapper created by the component manager for this Fragment.
   */
  private ContextWrapper componentContext;

  /**
   * Whether getContext() may return the wrapper while the base context is null.
   */
  private boolean needsContextFix;

  /**
   * Volatile so that a manager stored by one thread inside getComponentManager is seen fully built
   * by threads that skip the lock.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Both attach callbacks can run for a single attach; this flag keeps injection to one pass.
   */
  private boolean injected = false;

  /**
   * Builds the wrapper and reads needsContextFix only the first time; later calls keep that first
   * wrapper even if the base context has changed.
   */
  private void initContext() {
    if (componentContext == null){
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      needsContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  protected void injectMembers() {
    if (!injected) {
      injected = true;
      ((FriendMessageFragment_GeneratedInjector) generatedComponent()).injectFriendMessageFragment(UnsafeCasts.unsafeCast(this));
    }
  }

  public GeneratedComponentManager componentManager() {
    return this.getComponentManager();
  }

  /**
   * Returns null, as the base does, while there is no base context and needsContextFix is false,
   * which includes every call before initContext has run; otherwise returns the wrapper, creating
   * it if needed.
   */
  @Override
  public Context getContext() {
    if (super.getContext() == null && !needsContextFix) {
      return null;
    }
    initContext();
    return componentContext;
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    injectMembers();
  }

  /**
   * Wraps the inflater's context so that views this fragment inflates resolve against the
   * component context.
   */
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle bundle) {
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(bundle), this));
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * Double-checked locking: the unlocked check keeps later calls cheap, and the second check under
   * the lock stops two threads from each creating a manager.
   */
  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // A wrapper from an earlier attach must belong to the same activity; attaching to a different
    // activity fails this check with the message below.
    ContextWrapper wrappedContext = componentContext;
    Preconditions.checkState(
        wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    initContext();
    injectMembers();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Combines Hilt's ViewModel factory with the base fragment's default factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Declared abstract again so the concrete fragment must supply its layout id and initData.
   */
  @Override
  @LayoutRes
  public abstract int getLayoutId();

  @Override
  public abstract void initData( @Nullable Bundle savedInstanceState);
}
