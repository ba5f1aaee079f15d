/*
 * Builds the app's Dagger Hilt dependency graph. A singleton component creates the networking and
 * storage stack: Gson, OkHttp, the interceptor configuration, Retrofit, options objects and one
 * shared DataRepository. Components for retained activities, activities, fragments and view models
 * nest beneath it, and each holds references to its parents so lower levels can reach singleton
 * providers. Objects are made on demand by SwitchingProvider classes whose integer id picks a
 * switch case; singleton ones are wrapped in DoubleCheck, so the first get() builds the object and
 * later calls return it. View models are found by class name in a map, and each gets the
 * Application plus a new BaseModel over the single DataRepository.
 */
package com.brilaro.fit.app;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brilaro.fit.mvvm.activity.ChallengeInviteActivity;
import com.brilaro.fit.mvvm.activity.ChanngeProgressActivity;
import com.brilaro.fit.mvvm.activity.ChanngeResultActivity;
import com.brilaro.fit.mvvm.activity.ConverMsgActivity;
import com.brilaro.fit.mvvm.activity.ConversationActivity;
import com.brilaro.fit.mvvm.activity.FirendFsSearchActivity;
import com.brilaro.fit.mvvm.activity.FriendFsListActivity;
import com.brilaro.fit.mvvm.activity.MyDataActivity;
import com.brilaro.fit.mvvm.activity.MyFriendActivity;
import com.brilaro.fit.mvvm.activity.MyPersonalCenterActivity;
import com.brilaro.fit.mvvm.activity.PersonalCenterActivity;
import com.brilaro.fit.mvvm.activity.SearchFirendActivity;
import com.brilaro.fit.mvvm.activity.StepRankBoardActivity;
import com.brilaro.fit.mvvm.fragment.FirendWeekRankFragment;
import com.brilaro.fit.mvvm.fragment.FriendListFragment;
import com.brilaro.fit.mvvm.fragment.FriendMessageFragment;
import com.brilaro.fit.mvvm.fragment.PersoalFriendListFragmentFragment;
import com.brilaro.fit.mvvm.viewmodel.AddFirendSearchViewModel;
import com.brilaro.fit.mvvm.viewmodel.AddFirendSearchViewModel_HiltModules_KeyModule_ProvideFactory;
import com.brilaro.fit.mvvm.viewmodel.ChallengeInviteViewModel;
import com.brilaro.fit.mvvm.viewmodel.ChallengeInviteViewModel_HiltModules_KeyModule_ProvideFactory;
import com.brilaro.fit.mvvm.viewmodel.ChanngeProgressViewModel;
import com.brilaro.fit.mvvm.viewmodel.ChanngeProgressViewModel_HiltModules_KeyModule_ProvideFactory;
import com.brilaro.fit.mvvm.viewmodel.ChanngeResultViewModel;
import com.brilaro.fit.mvvm.viewmodel.ChanngeResultViewModel_HiltModules_KeyModule_ProvideFactory;
import com.brilaro.fit.mvvm.viewmodel.ConversationViewModel;
import com.brilaro.fit.mvvm.viewmodel.ConversationViewModel_HiltModules_KeyModule_ProvideFactory;
import com.brilaro.fit.mvvm.viewmodel.FirendFsSearchViewModel;
import com.brilaro.fit.mvvm.viewmodel.FirendFsSearchViewModel_HiltModules_KeyModule_ProvideFactory;
import com.brilaro.fit.mvvm.viewmodel.FirendMessageViewModel;
import com.brilaro.fit.mvvm.viewmodel.FirendMessageViewModel_HiltModules_KeyModule_ProvideFactory;
import com.brilaro.fit.mvvm.viewmodel.FriendFsListViewModel;
import com.brilaro.fit.mvvm.viewmodel.FriendFsListViewModel_HiltModules_KeyModule_ProvideFactory;
import com.brilaro.fit.mvvm.viewmodel.FriendListViewModel;
import com.brilaro.fit.mvvm.viewmodel.FriendListViewModel_HiltModules_KeyModule_ProvideFactory;
import com.brilaro.fit.mvvm.viewmodel.FriendWeekRankViewModel;
import com.brilaro.fit.mvvm.viewmodel.FriendWeekRankViewModel_HiltModules_KeyModule_ProvideFactory;
import com.brilaro.fit.mvvm.viewmodel.MsgViewModel;
import com.brilaro.fit.mvvm.viewmodel.MsgViewModel_HiltModules_KeyModule_ProvideFactory;
import com.brilaro.fit.mvvm.viewmodel.MyDataViewModel;
import com.brilaro.fit.mvvm.viewmodel.MyDataViewModel_HiltModules_KeyModule_ProvideFactory;
import com.brilaro.fit.mvvm.viewmodel.MyFriendViewModel;
import com.brilaro.fit.mvvm.viewmodel.MyFriendViewModel_HiltModules_KeyModule_ProvideFactory;
import com.brilaro.fit.mvvm.viewmodel.MyPersonalCenterViewModel;
import com.brilaro.fit.mvvm.viewmodel.MyPersonalCenterViewModel_HiltModules_KeyModule_ProvideFactory;
import com.brilaro.fit.mvvm.viewmodel.PersoalFriendListViewModel;
import com.brilaro.fit.mvvm.viewmodel.PersoalFriendListViewModel_HiltModules_KeyModule_ProvideFactory;
import com.brilaro.fit.mvvm.viewmodel.PersonalCenterViewModel;
import com.brilaro.fit.mvvm.viewmodel.PersonalCenterViewModel_HiltModules_KeyModule_ProvideFactory;
import com.brilaro.fit.mvvm.viewmodel.SeartchFirendViewModel;
import com.brilaro.fit.mvvm.viewmodel.SeartchFirendViewModel_HiltModules_KeyModule_ProvideFactory;
import com.brilaro.fit.mvvm.viewmodel.StepRankViewModel;
import com.brilaro.fit.mvvm.viewmodel.StepRankViewModel_HiltModules_KeyModule_ProvideFactory;
import com.king.frame.mvvmframe.base.BaseModel;
import com.king.frame.mvvmframe.base.DataViewModel;
import com.king.frame.mvvmframe.base.DataViewModel_HiltModules_KeyModule_ProvideFactory;
import com.king.frame.mvvmframe.config.AppliesOptions;
import com.king.frame.mvvmframe.data.DataRepository;
import com.king.frame.mvvmframe.data.DataRepository_Factory;
import com.king.frame.mvvmframe.data.DataRepository_MembersInjector;
import com.king.frame.mvvmframe.di.module.ConfigModule;
import com.king.frame.mvvmframe.di.module.ConfigModule_ProvideBaseUrlFactory;
import com.king.frame.mvvmframe.di.module.ConfigModule_ProvideConfigModuleBuilderFactory;
import com.king.frame.mvvmframe.di.module.ConfigModule_ProvideGsonOptionsFactory;
import com.king.frame.mvvmframe.di.module.ConfigModule_ProvideInterceptorConfigOptionsFactory;
import com.king.frame.mvvmframe.di.module.ConfigModule_ProvideOkHttpClientOptionsFactory;
import com.king.frame.mvvmframe.di.module.ConfigModule_ProvideRetrofitOptionsFactory;
import com.king.frame.mvvmframe.di.module.ConfigModule_ProvideRoomDatabaseOptionsFactory;
import com.king.frame.mvvmframe.di.module.HttpModule;
import com.king.frame.mvvmframe.di.module.HttpModule_ProvideClientBuilderFactory;
import com.king.frame.mvvmframe.di.module.HttpModule_ProvideGsonBuilderFactory;
import com.king.frame.mvvmframe.di.module.HttpModule_ProvideGsonFactory;
import com.king.frame.mvvmframe.di.module.HttpModule_ProvideInterceptorConfigBuilderFactory;
import com.king.frame.mvvmframe.di.module.HttpModule_ProvideInterceptorConfigFactory;
import com.king.frame.mvvmframe.di.module.HttpModule_ProvideOkHttpClientFactory;
import com.king.frame.mvvmframe.di.module.HttpModule_ProvideRetrofitBuilderFactory;
import com.king.frame.mvvmframe.di.module.HttpModule_ProvideRetrofitFactory;
import com.king.frame.mvvmframe.http.InterceptorConfig;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Root component for the application, created through builder() and parent of every
 * retained-activity component. Its fields hold the modules that supply configuration and the
 * memoized providers that the switch in SwitchingProvider reads back through the singletonC
 * reference.
 */
public final class DaggerMyApplication_HiltComponents_SingletonC extends MyApplication_HiltComponents.SingletonC {
  /**
   * Source of the Application and Context objects, and the only module the Builder insists on
   * being given.
   */
  private final ApplicationContextModule applicationContextModule;

  /**
   * Supplies the base URL and the per-library options objects, each derived from the one cached
   * ConfigModule.Builder.
   */
  private final ConfigModule configModule;

  /**
   * Supplies the Gson, OkHttp, interceptor and Retrofit builders and the finished objects made
   * from them.
   */
  private final HttpModule httpModule;

  /**
   * Self reference handed to every nested provider and builder so they can reach this component's
   * fields; it is the same object as this.
   */
  private final DaggerMyApplication_HiltComponents_SingletonC singletonC = this;

  /**
   * Application-wide repository. Because it is cached, every BaseModel made in ViewModelCImpl
   * wraps this one instance.
   */
  private Provider<DataRepository> dataRepositoryProvider;

  /**
   * Read eagerly by injectDataRepository, so creating the repository also creates these options
   * and the ConfigModule.Builder they come from.
   */
  private Provider<AppliesOptions.RoomDatabaseOptions> roomDatabaseOptionsProvider;

  /**
   * Handed to DataRepository only as a Lazy, so the whole Retrofit chain stays unbuilt until the
   * repository first uses it.
   */
  private Provider<Retrofit> retrofitProvider;

  /**
   * Needs the base URL, the OkHttp client, Gson and the interceptor config before it can be built.
   */
  private Provider<Retrofit.Builder> retrofitBuilderProvider;

  private Provider<HttpUrl> baseUrlProvider;

  /**
   * Built once from the application Context and shared by the base URL and every options provider,
   * so all of them read the same configuration.
   */
  private Provider<ConfigModule.Builder> configModuleBuilderProvider;

  /**
   * Built from the client builder plus OkHttpClientOptions.
   */
  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<OkHttpClient.Builder> okHttpClientBuilderProvider;

  /**
   * A single InterceptorConfig reaches both the OkHttp client builder and the Retrofit builder,
   * because both fetch it through this cached provider.
   */
  private Provider<InterceptorConfig> interceptorConfigProvider;

  private Provider<InterceptorConfig.Builder> interceptorConfigBuilderProvider;

  private Provider<AppliesOptions.InterceptorConfigOptions> interceptorConfigOptionsProvider;

  private Provider<AppliesOptions.OkHttpClientOptions> okHttpClientOptionsProvider;

  /**
   * Built from GsonBuilder plus GsonOptions, then passed into the Retrofit builder.
   */
  private Provider<Gson> gsonProvider;

  private Provider<GsonBuilder> gsonBuilderProvider;

  private Provider<AppliesOptions.GsonOptions> gsonOptionsProvider;

  private Provider<AppliesOptions.RetrofitOptions> retrofitOptionsProvider;

  /**
   * Private, so instances come only from Builder.build(). The modules are stored before
   * initialize() runs because SwitchingProvider.get() reads them through singletonC.
   */
  private DaggerMyApplication_HiltComponents_SingletonC(
      ApplicationContextModule applicationContextModuleParam, ConfigModule configModuleParam,
      HttpModule httpModuleParam) {
    this.applicationContextModule = applicationContextModuleParam;
    this.httpModule = httpModuleParam;
    this.configModule = configModuleParam;
    // Providers are only created here, not invoked, so nothing in the graph is built until
    // something calls get().
    initialize(applicationContextModuleParam, configModuleParam, httpModuleParam);

  }

  /**
   * Entry point for creating the component; the caller must set applicationContextModule before
   * build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Fills the fields of a newly made DataRepository. Retrofit goes in as a Lazy, so building it
   * and the OkHttp and Gson chain beneath it waits until the repository first asks. The
   * Application and the room database options are resolved right away.
   */
  private DataRepository injectDataRepository(DataRepository instance) {
    DataRepository_MembersInjector.injectMRetrofit(instance, DoubleCheck.lazy(retrofitProvider));
    DataRepository_MembersInjector.injectMApplication(instance, ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
    // Resolving this cached provider also builds the ConfigModule.Builder if no earlier call has
    // done so.
    DataRepository_MembersInjector.injectMRoomDatabaseOptions(instance, roomDatabaseOptionsProvider.get());
    return instance;
  }

  /**
   * Wraps each SwitchingProvider in DoubleCheck.provider, so each of these sixteen objects is made
   * at most once per component and later calls return the cached value. Each number pairs a field
   * with a case in SwitchingProvider.get(), so changing one means changing the other. Assignment
   * order does not matter because the cases read sibling fields only when get() runs, after all of
   * them are set.
   */
  private void initialize(final ApplicationContextModule applicationContextModuleParam,
      final ConfigModule configModuleParam, final HttpModule httpModuleParam) {
    this.dataRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DataRepository>(singletonC, 0));
    // Id 15 appears out of sequence. The id, not the line's position, decides which case builds
    // the object.
    this.roomDatabaseOptionsProvider = DoubleCheck.provider(new SwitchingProvider<AppliesOptions.RoomDatabaseOptions>(singletonC, 15));
    this.retrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonC, 1));
    this.retrofitBuilderProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit.Builder>(singletonC, 2));
    this.baseUrlProvider = DoubleCheck.provider(new SwitchingProvider<HttpUrl>(singletonC, 3));
    this.configModuleBuilderProvider = DoubleCheck.provider(new SwitchingProvider<ConfigModule.Builder>(singletonC, 4));
    this.okHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonC, 5));
    this.okHttpClientBuilderProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient.Builder>(singletonC, 6));
    this.interceptorConfigProvider = DoubleCheck.provider(new SwitchingProvider<InterceptorConfig>(singletonC, 7));
    this.interceptorConfigBuilderProvider = DoubleCheck.provider(new SwitchingProvider<InterceptorConfig.Builder>(singletonC, 8));
    this.interceptorConfigOptionsProvider = DoubleCheck.provider(new SwitchingProvider<AppliesOptions.InterceptorConfigOptions>(singletonC, 9));
    this.okHttpClientOptionsProvider = DoubleCheck.provider(new SwitchingProvider<AppliesOptions.OkHttpClientOptions>(singletonC, 10));
    this.gsonProvider = DoubleCheck.provider(new SwitchingProvider<Gson>(singletonC, 11));
    this.gsonBuilderProvider = DoubleCheck.provider(new SwitchingProvider<GsonBuilder>(singletonC, 12));
    this.gsonOptionsProvider = DoubleCheck.provider(new SwitchingProvider<AppliesOptions.GsonOptions>(singletonC, 13));
    this.retrofitOptionsProvider = DoubleCheck.provider(new SwitchingProvider<AppliesOptions.RetrofitOptions>(singletonC, 14));
  }

  /**
   * MyApplication receives no injected fields from this component, so the body does nothing.
   */
  @Override
  public void injectMembers(MyApplication application) {
  }

  /**
   * Returns a new builder on each call, and each ActivityRetainedC built from it gets its own
   * lifecycle object.
   */
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedCBuilder(singletonC);
  }

  /**
   * No module adds a value to this multibinding, so Hilt receives an empty set.
   */
  @Override
  public Set<Boolean> getDisableFragmentGetContextFix() {
    return Collections.<Boolean>emptySet();
  }

  /**
   * Collects modules before construction. Only applicationContextModule can be set from outside;
   * build() creates the other two.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private ConfigModule configModule;

    private HttpModule httpModule;

    private Builder() {
    }

    /**
     * Rejects a null argument with NullPointerException right away, rather than waiting for
     * build().
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Throws IllegalStateException if applicationContextModule was never set. The config and HTTP
     * modules fall back to new default instances when absent.
     */
    public MyApplication_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      if (configModule == null) {
        this.configModule = new ConfigModule();
      }
      if (httpModule == null) {
        this.httpModule = new HttpModule();
      }
      return new DaggerMyApplication_HiltComponents_SingletonC(applicationContextModule, configModule, httpModule);
    }
  }

  /**
   * One class serves every singleton binding, with id choosing what get() builds. It holds the
   * component rather than the objects, so it fetches dependencies through the component's cached
   * providers at call time.
   */
  private static final class SwitchingProvider<T> implements Provider<T> {
    private final DaggerMyApplication_HiltComponents_SingletonC singletonC;

    /**
     * Fixed at construction; only values 0 to 15 have a case.
     */
    private final int id;

    SwitchingProvider(DaggerMyApplication_HiltComponents_SingletonC singletonC, int id) {
      this.singletonC = singletonC;
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      // Example trace: the first retrofitProvider.get() runs case 1, which asks for id 2. Case 2
      // pulls id 3 (which builds id 4 from the Context), id 5 (which needs 6 and 10, where 6 needs
      // 7, and 7 needs 8 and 9), id 11 (which needs 12 and 13), and id 7 again, which now comes
      // from cache. So ConfigModule.Builder and InterceptorConfig are each built once even though
      // several cases ask for them.
      switch (id) {
        case 0: // com.king.frame.mvvmframe.data.DataRepository 
        // The repository is created with no arguments and then has its fields filled by
        // injectDataRepository before it is returned.
        return (T) singletonC.injectDataRepository(DataRepository_Factory.newInstance());

        case 1: // retrofit2.Retrofit 
        // Final Retrofit combines the builder (id 2) with RetrofitOptions (id 14).
        return (T) HttpModule_ProvideRetrofitFactory.provideRetrofit(singletonC.httpModule, singletonC.retrofitBuilderProvider.get(), singletonC.retrofitOptionsProvider.get());

        case 2: // retrofit2.Retrofit.Builder 
        // The base URL, client, Gson and interceptor config all reach the Retrofit builder through
        // cached providers, so each is the same instance used elsewhere in the graph.
        return (T) HttpModule_ProvideRetrofitBuilderFactory.provideRetrofitBuilder(singletonC.httpModule, singletonC.baseUrlProvider.get(), singletonC.okHttpClientProvider.get(), singletonC.gsonProvider.get(), singletonC.interceptorConfigProvider.get());

        case 3: // okhttp3.HttpUrl 
        // The base URL comes from the shared ConfigModule.Builder, so it changes only with that
        // builder's configuration.
        return (T) ConfigModule_ProvideBaseUrlFactory.provideBaseUrl(singletonC.configModule, singletonC.configModuleBuilderProvider.get());

        case 4: // com.king.frame.mvvmframe.di.module.ConfigModule.Builder 
        // Root of all configuration. It needs only the application Context, and every options case
        // below depends on it.
        return (T) ConfigModule_ProvideConfigModuleBuilderFactory.provideConfigModuleBuilder(singletonC.configModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));

        case 5: // okhttp3.OkHttpClient 
        // Combines the client builder (id 6) with OkHttpClientOptions (id 10).
        return (T) HttpModule_ProvideOkHttpClientFactory.provideOkHttpClient(singletonC.httpModule, singletonC.okHttpClientBuilderProvider.get(), singletonC.okHttpClientOptionsProvider.get());

        case 6: // okhttp3.OkHttpClient.Builder 
        // The client builder takes the same InterceptorConfig that case 2 later passes to the
        // Retrofit builder.
        return (T) HttpModule_ProvideClientBuilderFactory.provideClientBuilder(singletonC.httpModule, singletonC.interceptorConfigProvider.get());

        case 7: // com.king.frame.mvvmframe.http.InterceptorConfig 
        // Combines the interceptor builder (id 8) with its options (id 9).
        return (T) HttpModule_ProvideInterceptorConfigFactory.provideInterceptorConfig(singletonC.httpModule, singletonC.interceptorConfigBuilderProvider.get(), singletonC.interceptorConfigOptionsProvider.get());

        case 8: // com.king.frame.mvvmframe.http.InterceptorConfig.Builder 
        // The interceptor config builder and GsonBuilder take nothing but the module, so they end
        // their dependency chains.
        return (T) HttpModule_ProvideInterceptorConfigBuilderFactory.provideInterceptorConfigBuilder(singletonC.httpModule);

        case 9: // com.king.frame.mvvmframe.config.AppliesOptions.InterceptorConfigOptions 
        // Cases 9, 10, 13, 14 and 15 each turn the shared ConfigModule.Builder into one options
        // object for a single library.
        return (T) ConfigModule_ProvideInterceptorConfigOptionsFactory.provideInterceptorConfigOptions(singletonC.configModule, singletonC.configModuleBuilderProvider.get());

        case 10: // com.king.frame.mvvmframe.config.AppliesOptions.OkHttpClientOptions 
        return (T) ConfigModule_ProvideOkHttpClientOptionsFactory.provideOkHttpClientOptions(singletonC.configModule, singletonC.configModuleBuilderProvider.get());

        case 11: // com.google.gson.Gson 
        return (T) HttpModule_ProvideGsonFactory.provideGson(singletonC.httpModule, singletonC.gsonBuilderProvider.get(), singletonC.gsonOptionsProvider.get());

        case 12: // com.google.gson.GsonBuilder 
        return (T) HttpModule_ProvideGsonBuilderFactory.provideGsonBuilder(singletonC.httpModule);

        case 13: // com.king.frame.mvvmframe.config.AppliesOptions.GsonOptions 
        return (T) ConfigModule_ProvideGsonOptionsFactory.provideGsonOptions(singletonC.configModule, singletonC.configModuleBuilderProvider.get());

        case 14: // com.king.frame.mvvmframe.config.AppliesOptions.RetrofitOptions 
        return (T) ConfigModule_ProvideRetrofitOptionsFactory.provideRetrofitOptions(singletonC.configModule, singletonC.configModuleBuilderProvider.get());

        case 15: // com.king.frame.mvvmframe.config.AppliesOptions.RoomDatabaseOptions 
        return (T) ConfigModule_ProvideRoomDatabaseOptionsFactory.provideRoomDatabaseOptions(singletonC.configModule, singletonC.configModuleBuilderProvider.get());

        // Reached only for an id outside 0 to 15, which initialize() never creates.
        default: throw new AssertionError(id);
      }
    }
  }

  /**
   * Takes no seed values; build() returns a new retained component bound to this singleton.
   */
  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final DaggerMyApplication_HiltComponents_SingletonC singletonC;

    private ActivityRetainedCBuilder(DaggerMyApplication_HiltComponents_SingletonC singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public MyApplication_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl(singletonC);
    }
  }

  /**
   * Component for Hilt's activity-retained scope, which outlives configuration changes of an
   * activity. It owns one ActivityRetainedLifecycle and is the parent of each ActivityC built from
   * it.
   */
  private static final class ActivityRetainedCImpl extends MyApplication_HiltComponents.ActivityRetainedC {
    private final DaggerMyApplication_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(DaggerMyApplication_HiltComponents_SingletonC singletonC) {
      this.singletonC = singletonC;
      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // Cached, so getActivityRetainedLifecycle() returns the same object for the life of this
      // component.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonC, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Returns a new ActivityCBuilder per call; the activity must be set on it before build().
      return new ActivityCBuilder(singletonC, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Same switch pattern as the singleton version, with only id 0 defined.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final DaggerMyApplication_HiltComponents_SingletonC singletonC;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(DaggerMyApplication_HiltComponents_SingletonC singletonC,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonC = singletonC;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each retained component gets its own lifecycle instance, because this provider belongs
        // to the component rather than to the singleton.
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Gathers the Activity required to build an ActivityC under the current retained component.
   */
  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final DaggerMyApplication_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(DaggerMyApplication_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // A null activity fails here with NullPointerException instead of at build().
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public MyApplication_HiltComponents.ActivityC build() {
      // Throws IllegalStateException when activity() was not called first.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonC, activityRetainedCImpl, activity);
    }
  }

  /**
   * Component for one activity instance. It hands out fragment builders and the inputs Hilt needs
   * to build the view model factory.
   */
  private static final class ActivityCImpl extends MyApplication_HiltComponents.ActivityC {
    private final DaggerMyApplication_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(DaggerMyApplication_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Each call gives a builder that links the new fragment component to this activity and its
      // retained parent.
      return new FragmentCBuilder(singletonC, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Hilt calls these injection methods when each activity attaches. None of these activities
     * receives fields from this component, so every body is empty.
     */
    @Override
    public void injectConverMsgActivity(ConverMsgActivity converMsgActivity) {
    }

    @Override
    public void injectConversationActivity(ConversationActivity conversationActivity) {
    }

    @Override
    public void injectChallengeInviteActivity(ChallengeInviteActivity challengeInviteActivity) {
    }

    @Override
    public void injectMyPersonalCenterActivity(MyPersonalCenterActivity myPersonalCenterActivity) {
    }

    @Override
    public void injectMyDataActivity(MyDataActivity myDataActivity) {
    }

    @Override
    public void injectMyFriendActivity(MyFriendActivity myFriendActivity) {
    }

    @Override
    public void injectChanngeResultActivity(ChanngeResultActivity changeResultActivity) {
    }

    @Override
    public void injectPersonalCenterActivity(PersonalCenterActivity personalCenterActivity) {
    }

    @Override
    public void injectChanngeProgressActivity(ChanngeProgressActivity changeProgressActivity) {
    }

    @Override
    public void injectFirendFsSearchActivity(FirendFsSearchActivity firendFsSearchActivity) {
    }

    @Override
    public void injectFriendFsListActivity(FriendFsListActivity friendFsListActivity) {
    }

    @Override
    public void injectSearchFirendActivity(SearchFirendActivity searchFirendActivity) {
    }

    @Override
    public void injectStepRankBoardActivity(StepRankBoardActivity stepRankBoardActivity) {
    }

    /**
     * Builds a new InternalFactoryFactory on each call from the Application, the set of Hilt view
     * model keys and a new ViewModelCBuilder. Hilt uses these to create view models for this
     * activity and its fragments.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory(
        ) {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule), getViewModelKeys(), new ViewModelCBuilder(singletonC, activityRetainedCImpl));
    }

    /**
     * Nineteen keys, with SetBuilder sized to 19 up front. Each view model listed here also has an
     * entry in getHiltViewModelMap and a case in its SwitchingProvider, so adding one here without
     * the others leaves it missing from one of the lookups.
     */
    public Set<String> getViewModelKeys() {
      return SetBuilder.<String>newSetBuilder(19).add(AddFirendSearchViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ChallengeInviteViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ChanngeProgressViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ChanngeResultViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ConversationViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(DataViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(FirendFsSearchViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(FirendMessageViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(FriendFsListViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(FriendListViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(FriendWeekRankViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(MsgViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(MyDataViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(MyFriendViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(MyPersonalCenterViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(PersoalFriendListViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(PersonalCenterViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(SeartchFirendViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(StepRankViewModel_HiltModules_KeyModule_ProvideFactory.provide()).build();
    }

    /**
     * Gathers the Fragment required to build a FragmentC under this activity.
     */
    private static final class FragmentCBuilder implements FragmentComponentBuilder {
      private final DaggerMyApplication_HiltComponents_SingletonC singletonC;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private Fragment fragment;

      private FragmentCBuilder(DaggerMyApplication_HiltComponents_SingletonC singletonC,
          ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
        this.singletonC = singletonC;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
      }

      @Override
      public FragmentCBuilder fragment(Fragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
        return this;
      }

      @Override
      public MyApplication_HiltComponents.FragmentC build() {
        // Throws IllegalStateException when fragment() was not called before build().
        Preconditions.checkBuilderRequirement(fragment, Fragment.class);
        return new FragmentCImpl(singletonC, activityRetainedCImpl, activityCImpl, fragment);
      }
    }

    /**
     * Component for one fragment. It holds its activity and retained parents, and it supplies no
     * objects of its own.
     */
    private static final class FragmentCImpl extends MyApplication_HiltComponents.FragmentC {
      private final DaggerMyApplication_HiltComponents_SingletonC singletonC;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private final FragmentCImpl fragmentCImpl = this;

      private FragmentCImpl(DaggerMyApplication_HiltComponents_SingletonC singletonC,
          ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
          Fragment fragmentParam) {
        this.singletonC = singletonC;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;


      }

      /**
       * Delegates to the owning activity, so fragment view models come from the same key set and
       * the same kind of builder.
       */
      @Override
      public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory(
          ) {
        return activityCImpl.getHiltInternalFactoryFactory();
      }

      /**
       * Called by Hilt when each fragment attaches. These fragments receive no fields from this
       * component, so the bodies are empty.
       */
      @Override
      public void injectPersoalFriendListFragmentFragment(
          PersoalFriendListFragmentFragment persoalFriendListFragmentFragment) {
      }

      @Override
      public void injectFriendListFragment(FriendListFragment friendListFragment) {
      }

      @Override
      public void injectFirendWeekRankFragment(FirendWeekRankFragment firendWeekRankFragment) {
      }

      @Override
      public void injectFriendMessageFragment(FriendMessageFragment friendMessageFragment) {
      }
    }

    /**
     * Holds only the singleton and retained components, so the view models it builds see nothing
     * from ActivityCImpl. A SavedStateHandle is required before build().
     */
    private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
      private final DaggerMyApplication_HiltComponents_SingletonC singletonC;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private SavedStateHandle savedStateHandle;

      private ViewModelCBuilder(DaggerMyApplication_HiltComponents_SingletonC singletonC,
          ActivityRetainedCImpl activityRetainedCImpl) {
        this.singletonC = singletonC;
        this.activityRetainedCImpl = activityRetainedCImpl;
      }

      @Override
      public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
        // A null handle fails here with NullPointerException.
        this.savedStateHandle = Preconditions.checkNotNull(handle);
        return this;
      }

      @Override
      public MyApplication_HiltComponents.ViewModelC build() {
        // Throws IllegalStateException if savedStateHandle() was skipped.
        Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
        return new ViewModelCImpl(singletonC, activityRetainedCImpl, savedStateHandle);
      }
    }

    /**
     * Component made for a view model request. Its providers are not wrapped in DoubleCheck, so
     * each get() constructs a new view model object.
     */
    private static final class ViewModelCImpl extends MyApplication_HiltComponents.ViewModelC {
      private final DaggerMyApplication_HiltComponents_SingletonC singletonC;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl = this;

      private Provider<AddFirendSearchViewModel> addFirendSearchViewModelProvider;

      private Provider<ChallengeInviteViewModel> challengeInviteViewModelProvider;

      private Provider<ChanngeProgressViewModel> channgeProgressViewModelProvider;

      private Provider<ChanngeResultViewModel> channgeResultViewModelProvider;

      private Provider<ConversationViewModel> conversationViewModelProvider;

      private Provider<DataViewModel> dataViewModelProvider;

      private Provider<FirendFsSearchViewModel> firendFsSearchViewModelProvider;

      private Provider<FirendMessageViewModel> firendMessageViewModelProvider;

      private Provider<FriendFsListViewModel> friendFsListViewModelProvider;

      private Provider<FriendListViewModel> friendListViewModelProvider;

      private Provider<FriendWeekRankViewModel> friendWeekRankViewModelProvider;

      private Provider<MsgViewModel> msgViewModelProvider;

      private Provider<MyDataViewModel> myDataViewModelProvider;

      private Provider<MyFriendViewModel> myFriendViewModelProvider;

      private Provider<MyPersonalCenterViewModel> myPersonalCenterViewModelProvider;

      private Provider<PersoalFriendListViewModel> persoalFriendListViewModelProvider;

      private Provider<PersonalCenterViewModel> personalCenterViewModelProvider;

      private Provider<SeartchFirendViewModel> seartchFirendViewModelProvider;

      private Provider<StepRankViewModel> stepRankViewModelProvider;

      private ViewModelCImpl(DaggerMyApplication_HiltComponents_SingletonC singletonC,
          ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam) {
        this.singletonC = singletonC;
        this.activityRetainedCImpl = activityRetainedCImpl;


        initialize(savedStateHandleParam);

      }

      // Each view model gets a fresh BaseModel over the shared data repository
      private BaseModel baseModel() {
        return new BaseModel(singletonC.dataRepositoryProvider.get());
      }

      /**
       * Each id from 0 to 18 matches one case in the nested SwitchingProvider. No caching wrapper
       * is applied, unlike in the singleton component.
       */
      @SuppressWarnings("unchecked")
      private void initialize(final SavedStateHandle savedStateHandleParam) {
        this.addFirendSearchViewModelProvider = new SwitchingProvider<AddFirendSearchViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 0);
        this.challengeInviteViewModelProvider = new SwitchingProvider<ChallengeInviteViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 1);
        this.channgeProgressViewModelProvider = new SwitchingProvider<ChanngeProgressViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 2);
        this.channgeResultViewModelProvider = new SwitchingProvider<ChanngeResultViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 3);
        this.conversationViewModelProvider = new SwitchingProvider<ConversationViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 4);
        this.dataViewModelProvider = new SwitchingProvider<DataViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 5);
        this.firendFsSearchViewModelProvider = new SwitchingProvider<FirendFsSearchViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 6);
        this.firendMessageViewModelProvider = new SwitchingProvider<FirendMessageViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 7);
        this.friendFsListViewModelProvider = new SwitchingProvider<FriendFsListViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 8);
        this.friendListViewModelProvider = new SwitchingProvider<FriendListViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 9);
        this.friendWeekRankViewModelProvider = new SwitchingProvider<FriendWeekRankViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 10);
        this.msgViewModelProvider = new SwitchingProvider<MsgViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 11);
        this.myDataViewModelProvider = new SwitchingProvider<MyDataViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 12);
        this.myFriendViewModelProvider = new SwitchingProvider<MyFriendViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 13);
        this.myPersonalCenterViewModelProvider = new SwitchingProvider<MyPersonalCenterViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 14);
        this.persoalFriendListViewModelProvider = new SwitchingProvider<PersoalFriendListViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 15);
        this.personalCenterViewModelProvider = new SwitchingProvider<PersonalCenterViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 16);
        this.seartchFirendViewModelProvider = new SwitchingProvider<SeartchFirendViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 17);
        this.stepRankViewModelProvider = new SwitchingProvider<StepRankViewModel>(singletonC, activityRetainedCImpl, viewModelCImpl, 18);
      }

      /**
       * Keys are fully qualified class names, and the raw Provider casts widen each typed provider
       * to Provider<ViewModel>. Example: a request for StepRankViewModel finds its name, gets
       * stepRankViewModelProvider, and id 18 builds a new StepRankViewModel from the Application
       * and baseModel(). A new map is built on every call.
       */
      @Override
      public Map<String, javax.inject.Provider<ViewModel>> getHiltViewModelMap(
          ) {
        return MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(19).put("com.brilaro.fit.mvvm.viewmodel.AddFirendSearchViewModel", ((Provider) addFirendSearchViewModelProvider)).put("com.brilaro.fit.mvvm.viewmodel.ChallengeInviteViewModel", ((Provider) challengeInviteViewModelProvider)).put("com.brilaro.fit.mvvm.viewmodel.ChanngeProgressViewModel", ((Provider) channgeProgressViewModelProvider)).put("com.brilaro.fit.mvvm.viewmodel.ChanngeResultViewModel", ((Provider) channgeResultViewModelProvider)).put("com.brilaro.fit.mvvm.viewmodel.ConversationViewModel", ((Provider) conversationViewModelProvider)).put("com.king.frame.mvvmframe.base.DataViewModel", ((Provider) dataViewModelProvider)).put("com.brilaro.fit.mvvm.viewmodel.FirendFsSearchViewModel", ((Provider) firendFsSearchViewModelProvider)).put("com.brilaro.fit.mvvm.viewmodel.FirendMessageViewModel", ((Provider) firendMessageViewModelProvider)).put("com.brilaro.fit.mvvm.viewmodel.FriendFsListViewModel", ((Provider) friendFsListViewModelProvider)).put("com.brilaro.fit.mvvm.viewmodel.FriendListViewModel", ((Provider) friendListViewModelProvider)).put("com.brilaro.fit.mvvm.viewmodel.FriendWeekRankViewModel", ((Provider) friendWeekRankViewModelProvider)).put("com.brilaro.fit.mvvm.viewmodel.MsgViewModel", ((Provider) msgViewModelProvider)).put("com.brilaro.fit.mvvm.viewmodel.MyDataViewModel", ((Provider) myDataViewModelProvider)).put("com.brilaro.fit.mvvm.viewmodel.MyFriendViewModel", ((Provider) myFriendViewModelProvider)).put("com.brilaro.fit.mvvm.viewmodel.MyPersonalCenterViewModel", ((Provider) myPersonalCenterViewModelProvider)).put("com.brilaro.fit.mvvm.viewmodel.PersoalFriendListViewModel", ((Provider) persoalFriendListViewModelProvider)).put("com.brilaro.fit.mvvm.viewmodel.PersonalCenterViewModel", ((Provider) personalCenterViewModelProvider)).put("com.brilaro.fit.mvvm.viewmodel.SeartchFirendViewModel", ((Provider) seartchFirendViewModelProvider)).put("com.brilaro.fit.mvvm.viewmodel.StepRankViewModel", ((Provider) stepRankViewModelProvider)).build();
      }

      /**
       * Builds view models by id. It holds the enclosing ViewModelCImpl so it can call
       * baseModel(), and the singleton component so it can reach the Application.
       */
      private static final class SwitchingProvider<T> implements Provider<T> {
        private final DaggerMyApplication_HiltComponents_SingletonC singletonC;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private final ViewModelCImpl viewModelCImpl;

        private final int id;

        SwitchingProvider(DaggerMyApplication_HiltComponents_SingletonC singletonC,
            ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
          this.singletonC = singletonC;
          this.activityRetainedCImpl = activityRetainedCImpl;
          this.viewModelCImpl = viewModelCImpl;
          this.id = id;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
          // Every case passes the same two arguments: the Application from
          // applicationContextModule and a new BaseModel from viewModelCImpl.baseModel(). As a
          // result, all nineteen view models share the one DataRepository but never share a
          // BaseModel.
          switch (id) {
            case 0: // com.brilaro.fit.mvvm.viewmodel.AddFirendSearchViewModel 
            return (T) new AddFirendSearchViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule), viewModelCImpl.baseModel());

            case 1: // com.brilaro.fit.mvvm.viewmodel.ChallengeInviteViewModel 
            return (T) new ChallengeInviteViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule), viewModelCImpl.baseModel());

            case 2: // com.brilaro.fit.mvvm.viewmodel.ChanngeProgressViewModel 
            return (T) new ChanngeProgressViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule), viewModelCImpl.baseModel());

            case 3: // com.brilaro.fit.mvvm.viewmodel.ChanngeResultViewModel 
            return (T) new ChanngeResultViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule), viewModelCImpl.baseModel());

            case 4: // com.brilaro.fit.mvvm.viewmodel.ConversationViewModel 
            return (T) new ConversationViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule), viewModelCImpl.baseModel());

            // DataViewModel is the only entry from the framework package rather than the app's own
            // viewmodel package, yet it is built the same way.
            case 5: // com.king.frame.mvvmframe.base.DataViewModel 
            return (T) new DataViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule), viewModelCImpl.baseModel());

            case 6: // com.brilaro.fit.mvvm.viewmodel.FirendFsSearchViewModel 
            return (T) new FirendFsSearchViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule), viewModelCImpl.baseModel());

            case 7: // com.brilaro.fit.mvvm.viewmodel.FirendMessageViewModel 
            return (T) new FirendMessageViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule), viewModelCImpl.baseModel());

            case 8: // com.brilaro.fit.mvvm.viewmodel.FriendFsListViewModel 
            return (T) new FriendFsListViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule), viewModelCImpl.baseModel());

            case 9: // com.brilaro.fit.mvvm.viewmodel.FriendListViewModel 
            return (T) new FriendListViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule), viewModelCImpl.baseModel());

            case 10: // com.brilaro.fit.mvvm.viewmodel.FriendWeekRankViewModel 
            return (T) new FriendWeekRankViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule), viewModelCImpl.baseModel());

            case 11: // com.brilaro.fit.mvvm.viewmodel.MsgViewModel 
            return (T) new MsgViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule), viewModelCImpl.baseModel());

            case 12: // com.brilaro.fit.mvvm.viewmodel.MyDataViewModel 
            return (T) new MyDataViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule), viewModelCImpl.baseModel());

            case 13: // com.brilaro.fit.mvvm.viewmodel.MyFriendViewModel 
            return (T) new MyFriendViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule), viewModelCImpl.baseModel());

            case 14: // com.brilaro.fit.mvvm.viewmodel.MyPersonalCenterViewModel 
            return (T) new MyPersonalCenterViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule), viewModelCImpl.baseModel());

            case 15: // com.brilaro.fit.mvvm.viewmodel.PersoalFriendListViewModel 
            return (T) new PersoalFriendListViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule), viewModelCImpl.baseModel());

            case 16: // com.brilaro.fit.mvvm.viewmodel.PersonalCenterViewModel 
            return (T) new PersonalCenterViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule), viewModelCImpl.baseModel());

            case 17: // com.brilaro.fit.mvvm.viewmodel.SeartchFirendViewModel 
            return (T) new SeartchFirendViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule), viewModelCImpl.baseModel());

            case 18: // com.brilaro.fit.mvvm.viewmodel.StepRankViewModel 
            return (T) new StepRankViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule), viewModelCImpl.baseModel());

            // Any id outside 0 to 18 lands here, and initialize() never assigns one.
            default: throw new AssertionError(id);
          }
        }
      }
    }
  }
}
