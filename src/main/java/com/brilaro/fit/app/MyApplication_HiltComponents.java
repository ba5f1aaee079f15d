/*
 * Declares one abstract class per Hilt component: SingletonC for the application,
 * ActivityRetainedC that outlives configuration changes, ActivityC per activity, FragmentC per
 * fragment and ViewModelC per view model. Each class implements Hilt's marker for its scope, plus
 * GeneratedComponent and the injector or entry-point interfaces of what lives in that scope. At
 * run time Hilt's managers and the Hilt_ base classes cast the component object to one of these
 * interfaces and call its method. So every class that needs injection must have its injector
 * listed in the matching class here, or that cast throws ClassCastException.
 */
package com.brilaro.fit.app;

import com.brilaro.fit.mvvm.activity.AddFirendSearchActivity;
import com.brilaro.fit.mvvm.activity.AddFirendSearchActivity_GeneratedInjector;
import com.brilaro.fit.mvvm.activity.ChallengeInviteActivity_GeneratedInjector;
import com.brilaro.fit.mvvm.activity.ChanngeProgressActivity_GeneratedInjector;
import com.brilaro.fit.mvvm.activity.ChanngeResultActivity_GeneratedInjector;
import com.brilaro.fit.mvvm.activity.ConverMsgActivity_GeneratedInjector;
import com.brilaro.fit.mvvm.activity.ConversationActivity_GeneratedInjector;
import com.brilaro.fit.mvvm.activity.FirendFsSearchActivity_GeneratedInjector;
import com.brilaro.fit.mvvm.activity.FriendFsListActivity_GeneratedInjector;
import com.brilaro.fit.mvvm.activity.MyDataActivity_GeneratedInjector;
import com.brilaro.fit.mvvm.activity.MyFriendActivity_GeneratedInjector;
import com.brilaro.fit.mvvm.activity.MyPersonalCenterActivity_GeneratedInjector;
import com.brilaro.fit.mvvm.activity.PersonalCenterActivity_GeneratedInjector;
import com.brilaro.fit.mvvm.activity.SearchFirendActivity_GeneratedInjector;
import com.brilaro.fit.mvvm.activity.StepRankBoardActivity_GeneratedInjector;
import com.brilaro.fit.mvvm.fragment.FirendWeekRankFragment_GeneratedInjector;
import com.brilaro.fit.mvvm.fragment.FriendListFragment_GeneratedInjector;
import com.brilaro.fit.mvvm.fragment.FriendMessageFragment_GeneratedInjector;
import com.brilaro.fit.mvvm.fragment.PersoalFriendListFragmentFragment_GeneratedInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The Hilt component hierarchy of the app (written to fit the committed
 * DaggerMyApplication_HiltComponents_SingletonC, which implements each level). Each level lists
 * the entry points Hilt's runtime and the Hilt_ bases cast its instance to.
 */
public final class MyApplication_HiltComponents {
  /**
   * Only a holder for the nested classes; it is never instantiated.
   */
  private MyApplication_HiltComponents() {
  }

  /**
   * The root component. Its retained-component builder entry point lets Hilt create
   * ActivityRetainedC from it, and FragmentGetContextFix's entry point lets fragments read that
   * flag from it.
   */
  public abstract static class SingletonC implements SingletonComponent, GeneratedComponent,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint {
    /**
     * Called once, from Hilt_MyApplication.hiltInternalInject, to fill MyApplication's injected
     * members.
     */
    public abstract void injectMembers(MyApplication application);
  }

  /**
   * One per activity across its configuration changes. Its entry points let Hilt build each
   * ActivityC and reach the retained lifecycle.
   */
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, GeneratedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
  }

  /**
   * Each *_GeneratedInjector interface gives one activity's Hilt base a method to inject it. The
   * two Hilt entry points supply the activity's default view model factory and the builder for
   * FragmentC.
   */
  public abstract static class ActivityC implements ActivityComponent, GeneratedComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      AddFirendSearchActivity_GeneratedInjector,
      ChallengeInviteActivity_GeneratedInjector,
      ChanngeProgressActivity_GeneratedInjector,
      ChanngeResultActivity_GeneratedInjector,
      ConverMsgActivity_GeneratedInjector,
      ConversationActivity_GeneratedInjector,
      FirendFsSearchActivity_GeneratedInjector,
      FriendFsListActivity_GeneratedInjector,
      MyDataActivity_GeneratedInjector,
      MyFriendActivity_GeneratedInjector,
      MyPersonalCenterActivity_GeneratedInjector,
      PersonalCenterActivity_GeneratedInjector,
      SearchFirendActivity_GeneratedInjector,
      StepRankBoardActivity_GeneratedInjector {
    /**
     * The committed component has no inject method for AddFirendSearchActivity; it has no
     * injected members, so there is nothing to do.
     */
    @Override
    public void injectAddFirendSearchActivity(AddFirendSearchActivity addFirendSearchActivity) {
    }
  }

  /**
   * Same pattern for fragments: the entry point supplies a fragment's default view model factory,
   * and each listed injector serves one fragment class.
   */
  public abstract static class FragmentC implements FragmentComponent, GeneratedComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      FirendWeekRankFragment_GeneratedInjector,
      FriendListFragment_GeneratedInjector,
      FriendMessageFragment_GeneratedInjector,
      PersoalFriendListFragmentFragment_GeneratedInjector {
  }

  public abstract static class ViewModelC implements ViewModelComponent, GeneratedComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint {
  }
}
