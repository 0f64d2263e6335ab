/*
 * Connects the app's shared objects to its Android entry points through a chain of nested
 * Dagger/Hilt components. An application-wide component sits at the top. Beneath it are
 * activity-retained, activity, fragment, view, view-model and service components, and each one is
 * made by a builder that its parent hands out. Each child keeps references to its ancestors, and
 * every inject method fills fields from the application component's lazily created, cached
 * providers, so screens and services share one SharedPref, ItemUser, DBHelper, Methods, ExoPlayer
 * and Payment. Some inject methods also take a progress dialog from the activity component. The
 * application component must be built with an ApplicationContextModule before any child component
 * can exist.
 */
package com.ixlador.emaonline;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.media3.common.AudioAttributes;
import androidx.media3.exoplayer.ExoPlayer;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.ixlador.di.module.ActivityModule;
import com.ixlador.di.module.ActivityModule_ProvideProgressDialogFactory;
import com.ixlador.di.module.AppModule;
import com.ixlador.di.module.AppModule_ProvideAudioAttributesFactory;
import com.ixlador.di.module.AppModule_ProvideDataStoreManagerFactory;
import com.ixlador.di.module.AppModule_ProvideDatabaseFactory;
import com.ixlador.di.module.AppModule_ProvideExoPlayerFactory;
import com.ixlador.di.module.AppModule_ProvideUserFactory;
import com.ixlador.fragment.AppUpdateFragment;
import com.ixlador.fragment.AppUpdateFragment_MembersInjector;
import com.ixlador.fragment.FragmentAlbums;
import com.ixlador.fragment.FragmentAlbumsByArtist;
import com.ixlador.fragment.FragmentAlbumsByArtist_MembersInjector;
import com.ixlador.fragment.FragmentAlbums_MembersInjector;
import com.ixlador.fragment.FragmentArtist;
import com.ixlador.fragment.FragmentArtist_MembersInjector;
import com.ixlador.fragment.FragmentCategories;
import com.ixlador.fragment.FragmentCategories_MembersInjector;
import com.ixlador.fragment.FragmentDownloads;
import com.ixlador.fragment.FragmentDownloads_MembersInjector;
import com.ixlador.fragment.FragmentFav;
import com.ixlador.fragment.FragmentFav_MembersInjector;
import com.ixlador.fragment.FragmentHome;
import com.ixlador.fragment.FragmentHome_MembersInjector;
import com.ixlador.fragment.FragmentLatest;
import com.ixlador.fragment.FragmentLatest_MembersInjector;
import com.ixlador.fragment.FragmentMyPlaylist;
import com.ixlador.fragment.FragmentMyPlaylist_MembersInjector;
import com.ixlador.fragment.FragmentOFAlbums;
import com.ixlador.fragment.FragmentOFAlbums_MembersInjector;
import com.ixlador.fragment.FragmentOFArtist;
import com.ixlador.fragment.FragmentOFArtist_MembersInjector;
import com.ixlador.fragment.FragmentOFPlaylist;
import com.ixlador.fragment.FragmentOFPlaylist_MembersInjector;
import com.ixlador.fragment.FragmentOFSongs;
import com.ixlador.fragment.FragmentOFSongs_MembersInjector;
import com.ixlador.fragment.FragmentOfficialAlbums;
import com.ixlador.fragment.FragmentOfficialAlbums_MembersInjector;
import com.ixlador.fragment.FragmentPodcast;
import com.ixlador.fragment.FragmentPodcast_MembersInjector;
import com.ixlador.fragment.FragmentPosts;
import com.ixlador.fragment.FragmentPosts_MembersInjector;
import com.ixlador.fragment.FragmentRecentSongs;
import com.ixlador.fragment.FragmentRecentSongs_MembersInjector;
import com.ixlador.fragment.FragmentSearch;
import com.ixlador.fragment.FragmentSearchAlbums;
import com.ixlador.fragment.FragmentSearchAlbums_MembersInjector;
import com.ixlador.fragment.FragmentSearchArtist;
import com.ixlador.fragment.FragmentSearchArtist_MembersInjector;
import com.ixlador.fragment.FragmentSearchOfficialAlbums;
import com.ixlador.fragment.FragmentSearchOfficialAlbums_MembersInjector;
import com.ixlador.fragment.FragmentSearchPodcast;
import com.ixlador.fragment.FragmentSearchPodcast_MembersInjector;
import com.ixlador.fragment.FragmentSearchPosts;
import com.ixlador.fragment.FragmentSearchPosts_MembersInjector;
import com.ixlador.fragment.FragmentSearchSociety;
import com.ixlador.fragment.FragmentSearchSociety_MembersInjector;
import com.ixlador.fragment.FragmentSearchSong;
import com.ixlador.fragment.FragmentSearchSong_MembersInjector;
import com.ixlador.fragment.FragmentSearchSpecial;
import com.ixlador.fragment.FragmentSearchSpecial_MembersInjector;
import com.ixlador.fragment.FragmentSearch_MembersInjector;
import com.ixlador.fragment.FragmentServerPlaylist;
import com.ixlador.fragment.FragmentServerPlaylist_MembersInjector;
import com.ixlador.fragment.FragmentSociety;
import com.ixlador.fragment.FragmentSociety_MembersInjector;
import com.ixlador.fragment.FragmentSongs;
import com.ixlador.fragment.FragmentSongs_MembersInjector;
import com.ixlador.fragment.FragmentSpecial;
import com.ixlador.fragment.FragmentSpecial_MembersInjector;
import com.ixlador.fragment.ListChangeFragment;
import com.ixlador.fragment.ListChangeFragment_MembersInjector;
import com.ixlador.fragment.LoginFragment;
import com.ixlador.fragment.LoginFragment_MembersInjector;
import com.ixlador.fragment.NoticeFragment;
import com.ixlador.fragment.NoticeFragment_MembersInjector;
import com.ixlador.fragment.PaymentFragment;
import com.ixlador.fragment.PaymentFragment_MembersInjector;
import com.ixlador.fragment.RegisterFragment;
import com.ixlador.fragment.RegisterFragment_MembersInjector;
import com.ixlador.item.ItemUser;
import com.ixlador.utils.DBHelper;
import com.ixlador.utils.Methods;
import com.ixlador.utils.Payment;
import com.ixlador.utils.SharedPref;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Map;
import java.util.Set;

/**
 * The outer class only offers a builder. The object graph lives in SingletonCImpl, which build()
 * returns typed as MyApplication_HiltComponents.SingletonC, and every lower-level component is
 * reached by walking down from that instance.
 */
@DaggerGenerated
public final class DaggerMyApplication_HiltComponents_SingletonC {
  /**
   * Each call returns a new, empty builder. Calling build() on two builders gives two separate
   * component trees, each with its own cached SharedPref, DBHelper, ExoPlayer and the rest, so the
   * app should hold exactly one application component.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * No setter writes this field, so it stays null until build() replaces it with a default
     * AppModule made through its no-argument constructor.
     */
    private AppModule appModule;

    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder setApplicationContextModule(ApplicationContextModule applicationContextModule) {
      // Dagger's checkNotNull throws NullPointerException at once for a null module. The failure
      // therefore points at this call rather than surfacing later inside build().
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * The order inside build() matters only for the error: AppModule is filled first, then the
     * context module is checked, and only when both are present is SingletonCImpl constructed,
     * which also sets up all seven providers.
     */
    public MyApplication_HiltComponents.SingletonC build() {
      if (this.appModule == null) {
        this.appModule = new AppModule();
      }
      // checkBuilderRequirement throws IllegalStateException naming ApplicationContextModule when
      // setApplicationContextModule was never called. No component is created in that case, and
      // nothing that needs the Application object can be provided.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(appModule, applicationContextModule);
    }
  }

  /**
   * Builds the activity-retained component. It needs nothing beyond the application component, so
   * build() can be called without any setter, and each call produces a new retained component with
   * its own lifecycle provider.
   */
  private static final class ActivityRetainedCBuilder implements MyApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public MyApplication_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl(singletonCImpl);
    }
  }

  /**
   * Builds an activity component. The Activity must be supplied through activity() before build();
   * otherwise build() throws IllegalStateException naming Activity.class.
   */
  private static final class ActivityCBuilder implements MyApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Starts as null and is only filled through activity(), which rejects null. build() checks it
     * again so a builder whose setter was skipped cannot produce a component.
     */
    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public MyApplication_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // A new ActivityModule is created for every activity component. Nothing held in that module
      // is shared between two activities, and the dialog factory always receives the module
      // instance that belongs to this activity.
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, new ActivityModule(), activity);
    }
  }

  /**
   * Builds a fragment component. It carries all three ancestors, so the fragment component can
   * reach application singletons through singletonCImpl and the host activity's dialog factory
   * through activityCImpl.
   */
  private static final class FragmentCBuilder implements MyApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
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
      // A fragment must be passed through fragment() first. A builder used without it fails here
      // with IllegalStateException naming Fragment.class.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Builds the component for a view created inside a fragment. The fragment component is passed
   * along, so this component's ancestor chain runs view, fragment, activity, retained,
   * application.
   */
  private static final class ViewWithFragmentCBuilder implements MyApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public MyApplication_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Builds the component for a view attached straight to an activity. There is no fragment in this
   * chain, only the activity and the levels above it.
   */
  private static final class ViewCBuilder implements MyApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public MyApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * A view-model component needs both a SavedStateHandle and a ViewModelLifecycle. Each setter
   * rejects null, and build() checks both before constructing anything.
   */
  private static final class ViewModelCBuilder implements MyApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public MyApplication_HiltComponents.ViewModelC build() {
      // The handle is checked before the lifecycle. When both are missing, the
      // IllegalStateException names SavedStateHandle, and the lifecycle check is never reached.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Builds a service component. It hangs directly off the application component and skips the
   * activity levels, so services can only receive application-wide objects, never an activity's
   * dialog.
   */
  private static final class ServiceCBuilder implements MyApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public MyApplication_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * No bindings are declared at this level. The component keeps its ancestor references so that
   * any lookup made through it resolves against the fragment, activity and application above it.
   */
  private static final class ViewWithFragmentCImpl extends MyApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Each component stores itself in a field named like its class. Builders and providers created
     * from inside can then be passed this component with the same field names every level uses.
     */
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Fragment component. Each inject overload forwards to a private method that sets that
   * fragment's fields one injector call at a time. Application-wide values come through
   * singletonCImpl, and the progress dialog comes through activityCImpl.
   */
  private static final class FragmentCImpl extends MyApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Delegating to the activity component means a fragment and its host activity use one
     * view-model factory setup, with the same empty key set and the same kind of
     * ViewModelCBuilder.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * A new builder is made on every call, bound to this fragment component. Each view created
     * inside this fragment therefore gets its own view component, all linked to this fragment.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * The overload is chosen by the argument's declared type. The private method returns the same
     * instance it was given, and that return value is dropped here because injection only mutates
     * fields.
     */
    @Override
    public void inject(ListChangeFragment listChangeFragment) {
      injectListChangeFragment(listChangeFragment);
    }

    @Override
    public void inject(LoginFragment loginFragment) {
      injectLoginFragment(loginFragment);
    }

    @Override
    public void inject(NoticeFragment noticeFragment) {
      injectNoticeFragment(noticeFragment);
    }

    @Override
    public void inject(PaymentFragment paymentFragment) {
      injectPaymentFragment(paymentFragment);
    }

    @Override
    public void inject(RegisterFragment registerFragment) {
      injectRegisterFragment(registerFragment);
    }

    @Override
    public void inject(AppUpdateFragment appUpdateFragment) {
      injectAppUpdateFragment(appUpdateFragment);
    }

    @Override
    public void inject(FragmentAlbums fragmentAlbums) {
      injectFragmentAlbums(fragmentAlbums);
    }

    @Override
    public void inject(FragmentPodcast fragmentPodcast) {
      injectFragmentPodcast(fragmentPodcast);
    }

    @Override
    public void inject(FragmentAlbumsByArtist fragmentAlbumsByArtist) {
      injectFragmentAlbumsByArtist(fragmentAlbumsByArtist);
    }

    @Override
    public void inject(FragmentArtist fragmentArtist) {
      injectFragmentArtist(fragmentArtist);
    }

    @Override
    public void inject(FragmentCategories fragmentCategories) {
      injectFragmentCategories(fragmentCategories);
    }

    @Override
    public void inject(FragmentDownloads fragmentDownloads) {
      injectFragmentDownloads(fragmentDownloads);
    }

    @Override
    public void inject(FragmentFav fragmentFav) {
      injectFragmentFav(fragmentFav);
    }

    @Override
    public void inject(FragmentHome fragmentHome) {
      injectFragmentHome(fragmentHome);
    }

    @Override
    public void inject(FragmentLatest fragmentLatest) {
      injectFragmentLatest(fragmentLatest);
    }

    @Override
    public void inject(FragmentMyPlaylist fragmentMyPlaylist) {
      injectFragmentMyPlaylist(fragmentMyPlaylist);
    }

    @Override
    public void inject(FragmentOFAlbums fragmentOFAlbums) {
      injectFragmentOFAlbums(fragmentOFAlbums);
    }

    @Override
    public void inject(FragmentOFArtist fragmentOFArtist) {
      injectFragmentOFArtist(fragmentOFArtist);
    }

    @Override
    public void inject(FragmentOFPlaylist fragmentOFPlaylist) {
      injectFragmentOFPlaylist(fragmentOFPlaylist);
    }

    @Override
    public void inject(FragmentOFSongs fragmentOFSongs) {
      injectFragmentOFSongs(fragmentOFSongs);
    }

    @Override
    public void inject(FragmentOfficialAlbums fragmentOfficialAlbums) {
      injectFragmentOfficialAlbums(fragmentOfficialAlbums);
    }

    @Override
    public void inject(FragmentPosts fragmentPosts) {
      injectFragmentPosts(fragmentPosts);
    }

    @Override
    public void inject(FragmentRecentSongs fragmentRecentSongs) {
      injectFragmentRecentSongs(fragmentRecentSongs);
    }

    @Override
    public void inject(FragmentSearch fragmentSearch) {
      injectFragmentSearch(fragmentSearch);
    }

    @Override
    public void inject(FragmentSearchAlbums fragmentSearchAlbums) {
      injectFragmentSearchAlbums(fragmentSearchAlbums);
    }

    @Override
    public void inject(FragmentSearchArtist fragmentSearchArtist) {
      injectFragmentSearchArtist(fragmentSearchArtist);
    }

    @Override
    public void inject(FragmentSearchOfficialAlbums fragmentSearchOfficialAlbums) {
      injectFragmentSearchOfficialAlbums(fragmentSearchOfficialAlbums);
    }

    @Override
    public void inject(FragmentSearchPodcast fragmentSearchPodcast) {
      injectFragmentSearchPodcast(fragmentSearchPodcast);
    }

    @Override
    public void inject(FragmentSearchPosts fragmentSearchPosts) {
      injectFragmentSearchPosts(fragmentSearchPosts);
    }

    @Override
    public void inject(FragmentSearchSociety fragmentSearchSociety) {
      injectFragmentSearchSociety(fragmentSearchSociety);
    }

    @Override
    public void inject(FragmentSearchSong fragmentSearchSong) {
      injectFragmentSearchSong(fragmentSearchSong);
    }

    @Override
    public void inject(FragmentSearchSpecial fragmentSearchSpecial) {
      injectFragmentSearchSpecial(fragmentSearchSpecial);
    }

    @Override
    public void inject(FragmentServerPlaylist fragmentServerPlaylist) {
      injectFragmentServerPlaylist(fragmentServerPlaylist);
    }

    @Override
    public void inject(FragmentSociety fragmentSociety) {
      injectFragmentSociety(fragmentSociety);
    }

    @Override
    public void inject(FragmentSongs fragmentSongs) {
      injectFragmentSongs(fragmentSongs);
    }

    @Override
    public void inject(FragmentSpecial fragmentSpecial) {
      injectFragmentSpecial(fragmentSpecial);
    }

    /**
     * Only the SharedPref field is set. The value comes from the application component's cached
     * provider, so this fragment sees the same SharedPref object as MyApplication and every
     * activity.
     */
    private AppUpdateFragment injectAppUpdateFragment(AppUpdateFragment instance) {
      AppUpdateFragment_MembersInjector.injectPref(instance, singletonCImpl.sharedPrefProvider.get());
      return instance;
    }

    /**
     * Even a fragment that only takes Methods can trigger a chain on first use. If nothing has
     * asked for Methods yet, DBHelper, SharedPref and ItemUser are created before Methods itself.
     */
    private FragmentAlbums injectFragmentAlbums(FragmentAlbums instance) {
      FragmentAlbums_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      return instance;
    }

    private FragmentAlbumsByArtist injectFragmentAlbumsByArtist(FragmentAlbumsByArtist instance) {
      FragmentAlbumsByArtist_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      return instance;
    }

    private FragmentArtist injectFragmentArtist(FragmentArtist instance) {
      FragmentArtist_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      return instance;
    }

    private FragmentCategories injectFragmentCategories(FragmentCategories instance) {
      FragmentCategories_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      return instance;
    }

    /**
     * The widest fragment injection sets five application-wide fields. On the very first
     * exoPlayerProvider.get() in the app, AudioAttributes is also created, because the player
     * factory takes it as an argument.
     */
    private FragmentDownloads injectFragmentDownloads(FragmentDownloads instance) {
      FragmentDownloads_MembersInjector.injectDbHelper(instance, singletonCImpl.dbHelperProvider.get());
      FragmentDownloads_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      FragmentDownloads_MembersInjector.injectPref(instance, singletonCImpl.sharedPrefProvider.get());
      FragmentDownloads_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      FragmentDownloads_MembersInjector.injectPlayer(instance, singletonCImpl.exoPlayerProvider.get());
      return instance;
    }

    /**
     * The player handed to this fragment is the single cached ExoPlayer. Playback state it changes
     * is seen by every other fragment, activity and service holding the player.
     */
    private FragmentFav injectFragmentFav(FragmentFav instance) {
      FragmentFav_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      FragmentFav_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      FragmentFav_MembersInjector.injectDbHelper(instance, singletonCImpl.dbHelperProvider.get());
      FragmentFav_MembersInjector.injectPlayer(instance, singletonCImpl.exoPlayerProvider.get());
      return instance;
    }

    private FragmentHome injectFragmentHome(FragmentHome instance) {
      FragmentHome_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      FragmentHome_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      FragmentHome_MembersInjector.injectDbHelper(instance, singletonCImpl.dbHelperProvider.get());
      FragmentHome_MembersInjector.injectPlayer(instance, singletonCImpl.exoPlayerProvider.get());
      return instance;
    }

    private FragmentLatest injectFragmentLatest(FragmentLatest instance) {
      FragmentLatest_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      FragmentLatest_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      FragmentLatest_MembersInjector.injectDbHelper(instance, singletonCImpl.dbHelperProvider.get());
      FragmentLatest_MembersInjector.injectPlayer(instance, singletonCImpl.exoPlayerProvider.get());
      return instance;
    }

    /**
     * This fragment also takes a dialog from the activity component, so it must be injected
     * through a fragment component that has a live activity component as its parent.
     */
    private FragmentMyPlaylist injectFragmentMyPlaylist(FragmentMyPlaylist instance) {
      FragmentMyPlaylist_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      FragmentMyPlaylist_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      FragmentMyPlaylist_MembersInjector.injectDbHelper(instance, singletonCImpl.dbHelperProvider.get());
      // getProgressDialog keeps no cached copy. This field is filled by a separate
      // provideProgressDialog call, distinct from the call that filled the host activity's dialog
      // field.
      FragmentMyPlaylist_MembersInjector.injectDialog(instance, activityCImpl.getProgressDialog());
      return instance;
    }

    private FragmentOFAlbums injectFragmentOFAlbums(FragmentOFAlbums instance) {
      FragmentOFAlbums_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      FragmentOFAlbums_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      FragmentOFAlbums_MembersInjector.injectDbHelper(instance, singletonCImpl.dbHelperProvider.get());
      return instance;
    }

    private FragmentOFArtist injectFragmentOFArtist(FragmentOFArtist instance) {
      FragmentOFArtist_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      FragmentOFArtist_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      FragmentOFArtist_MembersInjector.injectDbHelper(instance, singletonCImpl.dbHelperProvider.get());
      return instance;
    }

    private FragmentOFPlaylist injectFragmentOFPlaylist(FragmentOFPlaylist instance) {
      FragmentOFPlaylist_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      FragmentOFPlaylist_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      FragmentOFPlaylist_MembersInjector.injectDbHelper(instance, singletonCImpl.dbHelperProvider.get());
      return instance;
    }

    private FragmentOFSongs injectFragmentOFSongs(FragmentOFSongs instance) {
      FragmentOFSongs_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      FragmentOFSongs_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      FragmentOFSongs_MembersInjector.injectDbHelper(instance, singletonCImpl.dbHelperProvider.get());
      FragmentOFSongs_MembersInjector.injectPlayer(instance, singletonCImpl.exoPlayerProvider.get());
      return instance;
    }

    private FragmentOfficialAlbums injectFragmentOfficialAlbums(FragmentOfficialAlbums instance) {
      FragmentOfficialAlbums_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      FragmentOfficialAlbums_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      FragmentOfficialAlbums_MembersInjector.injectDbHelper(instance, singletonCImpl.dbHelperProvider.get());
      return instance;
    }

    private FragmentPodcast injectFragmentPodcast(FragmentPodcast instance) {
      FragmentPodcast_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      FragmentPodcast_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      FragmentPodcast_MembersInjector.injectDbHelper(instance, singletonCImpl.dbHelperProvider.get());
      FragmentPodcast_MembersInjector.injectPlayer(instance, singletonCImpl.exoPlayerProvider.get());
      return instance;
    }

    private FragmentPosts injectFragmentPosts(FragmentPosts instance) {
      FragmentPosts_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      FragmentPosts_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      FragmentPosts_MembersInjector.injectDbHelper(instance, singletonCImpl.dbHelperProvider.get());
      return instance;
    }

    private FragmentRecentSongs injectFragmentRecentSongs(FragmentRecentSongs instance) {
      FragmentRecentSongs_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      FragmentRecentSongs_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      FragmentRecentSongs_MembersInjector.injectDbHelper(instance, singletonCImpl.dbHelperProvider.get());
      FragmentRecentSongs_MembersInjector.injectPlayer(instance, singletonCImpl.exoPlayerProvider.get());
      return instance;
    }

    /**
     * Search fragments use injectUser and injectDBHelper rather than injectItemUser and
     * injectDbHelper. The method names differ, but they receive the same cached ItemUser and
     * DBHelper objects as the other fragments.
     */
    private FragmentSearch injectFragmentSearch(FragmentSearch instance) {
      FragmentSearch_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      FragmentSearch_MembersInjector.injectUser(instance, singletonCImpl.itemUserProvider.get());
      FragmentSearch_MembersInjector.injectDBHelper(instance, singletonCImpl.dbHelperProvider.get());
      return instance;
    }

    private FragmentSearchAlbums injectFragmentSearchAlbums(FragmentSearchAlbums instance) {
      FragmentSearchAlbums_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      FragmentSearchAlbums_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      FragmentSearchAlbums_MembersInjector.injectDbHelper(instance, singletonCImpl.dbHelperProvider.get());
      return instance;
    }

    private FragmentSearchArtist injectFragmentSearchArtist(FragmentSearchArtist instance) {
      FragmentSearchArtist_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      FragmentSearchArtist_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      FragmentSearchArtist_MembersInjector.injectDBHelper(instance, singletonCImpl.dbHelperProvider.get());
      return instance;
    }

    private FragmentSearchOfficialAlbums injectFragmentSearchOfficialAlbums(
        FragmentSearchOfficialAlbums instance) {
      FragmentSearchOfficialAlbums_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      FragmentSearchOfficialAlbums_MembersInjector.injectUser(instance, singletonCImpl.itemUserProvider.get());
      FragmentSearchOfficialAlbums_MembersInjector.injectDBHelper(instance, singletonCImpl.dbHelperProvider.get());
      return instance;
    }

    /**
     * Podcast search also takes the shared ExoPlayer, so any track it starts plays on the same
     * player that the songs screens and PlayerService use.
     */
    private FragmentSearchPodcast injectFragmentSearchPodcast(FragmentSearchPodcast instance) {
      FragmentSearchPodcast_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      FragmentSearchPodcast_MembersInjector.injectUser(instance, singletonCImpl.itemUserProvider.get());
      FragmentSearchPodcast_MembersInjector.injectDBHelper(instance, singletonCImpl.dbHelperProvider.get());
      FragmentSearchPodcast_MembersInjector.injectExoPlayer(instance, singletonCImpl.exoPlayerProvider.get());
      return instance;
    }

    private FragmentSearchPosts injectFragmentSearchPosts(FragmentSearchPosts instance) {
      FragmentSearchPosts_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      FragmentSearchPosts_MembersInjector.injectUser(instance, singletonCImpl.itemUserProvider.get());
      FragmentSearchPosts_MembersInjector.injectDBHelper(instance, singletonCImpl.dbHelperProvider.get());
      return instance;
    }

    private FragmentSearchSociety injectFragmentSearchSociety(FragmentSearchSociety instance) {
      FragmentSearchSociety_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      FragmentSearchSociety_MembersInjector.injectUser(instance, singletonCImpl.itemUserProvider.get());
      FragmentSearchSociety_MembersInjector.injectDBHelper(instance, singletonCImpl.dbHelperProvider.get());
      FragmentSearchSociety_MembersInjector.injectExoPlayer(instance, singletonCImpl.exoPlayerProvider.get());
      return instance;
    }

    private FragmentSearchSong injectFragmentSearchSong(FragmentSearchSong instance) {
      FragmentSearchSong_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      FragmentSearchSong_MembersInjector.injectUser(instance, singletonCImpl.itemUserProvider.get());
      FragmentSearchSong_MembersInjector.injectDBHelper(instance, singletonCImpl.dbHelperProvider.get());
      FragmentSearchSong_MembersInjector.injectExoPlayer(instance, singletonCImpl.exoPlayerProvider.get());
      return instance;
    }

    private FragmentSearchSpecial injectFragmentSearchSpecial(FragmentSearchSpecial instance) {
      FragmentSearchSpecial_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      FragmentSearchSpecial_MembersInjector.injectUser(instance, singletonCImpl.itemUserProvider.get());
      FragmentSearchSpecial_MembersInjector.injectDBHelper(instance, singletonCImpl.dbHelperProvider.get());
      FragmentSearchSpecial_MembersInjector.injectExoPlayer(instance, singletonCImpl.exoPlayerProvider.get());
      return instance;
    }

    private FragmentServerPlaylist injectFragmentServerPlaylist(FragmentServerPlaylist instance) {
      FragmentServerPlaylist_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      FragmentServerPlaylist_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      FragmentServerPlaylist_MembersInjector.injectDBHelper(instance, singletonCImpl.dbHelperProvider.get());
      return instance;
    }

    private FragmentSociety injectFragmentSociety(FragmentSociety instance) {
      FragmentSociety_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      FragmentSociety_MembersInjector.injectUser(instance, singletonCImpl.itemUserProvider.get());
      FragmentSociety_MembersInjector.injectDBHelper(instance, singletonCImpl.dbHelperProvider.get());
      FragmentSociety_MembersInjector.injectExoPlayer(instance, singletonCImpl.exoPlayerProvider.get());
      return instance;
    }

    private FragmentSongs injectFragmentSongs(FragmentSongs instance) {
      FragmentSongs_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      FragmentSongs_MembersInjector.injectUser(instance, singletonCImpl.itemUserProvider.get());
      FragmentSongs_MembersInjector.injectDBHelper(instance, singletonCImpl.dbHelperProvider.get());
      FragmentSongs_MembersInjector.injectExoPlayer(instance, singletonCImpl.exoPlayerProvider.get());
      return instance;
    }

    private FragmentSpecial injectFragmentSpecial(FragmentSpecial instance) {
      FragmentSpecial_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      FragmentSpecial_MembersInjector.injectUser(instance, singletonCImpl.itemUserProvider.get());
      FragmentSpecial_MembersInjector.injectDBHelper(instance, singletonCImpl.dbHelperProvider.get());
      FragmentSpecial_MembersInjector.injectExoPlayer(instance, singletonCImpl.exoPlayerProvider.get());
      return instance;
    }

    /**
     * Three application-wide fields are set. None of them depends on a value set by an earlier
     * call in this method, so the order of these calls does not change the result.
     */
    private ListChangeFragment injectListChangeFragment(ListChangeFragment instance) {
      ListChangeFragment_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      ListChangeFragment_MembersInjector.injectUser(instance, singletonCImpl.itemUserProvider.get());
      ListChangeFragment_MembersInjector.injectDbHelper(instance, singletonCImpl.dbHelperProvider.get());
      return instance;
    }

    /**
     * Five fields are set. Four come from the application component, and the progress dialog is
     * built for the activity that owns this fragment's component.
     */
    private LoginFragment injectLoginFragment(LoginFragment instance) {
      LoginFragment_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      LoginFragment_MembersInjector.injectUser(instance, singletonCImpl.itemUserProvider.get());
      LoginFragment_MembersInjector.injectDbHelper(instance, singletonCImpl.dbHelperProvider.get());
      LoginFragment_MembersInjector.injectSharedPref(instance, singletonCImpl.sharedPrefProvider.get());
      LoginFragment_MembersInjector.injectProgressDialog(instance, activityCImpl.getProgressDialog());
      return instance;
    }

    private NoticeFragment injectNoticeFragment(NoticeFragment instance) {
      NoticeFragment_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      NoticeFragment_MembersInjector.injectUser(instance, singletonCImpl.itemUserProvider.get());
      NoticeFragment_MembersInjector.injectDbHelper(instance, singletonCImpl.dbHelperProvider.get());
      return instance;
    }

    /**
     * The first payment injection in the app builds Payment from Methods. If Methods does not
     * exist yet, it is created first, together with DBHelper, SharedPref and ItemUser.
     */
    private PaymentFragment injectPaymentFragment(PaymentFragment instance) {
      PaymentFragment_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      PaymentFragment_MembersInjector.injectUser(instance, singletonCImpl.itemUserProvider.get());
      PaymentFragment_MembersInjector.injectPayment(instance, singletonCImpl.paymentProvider.get());
      PaymentFragment_MembersInjector.injectDbHelper(instance, singletonCImpl.dbHelperProvider.get());
      PaymentFragment_MembersInjector.injectSharedPref(instance, singletonCImpl.sharedPrefProvider.get());
      return instance;
    }

    private RegisterFragment injectRegisterFragment(RegisterFragment instance) {
      RegisterFragment_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      RegisterFragment_MembersInjector.injectUser(instance, singletonCImpl.itemUserProvider.get());
      RegisterFragment_MembersInjector.injectDbHelper(instance, singletonCImpl.dbHelperProvider.get());
      RegisterFragment_MembersInjector.injectSharedPref(instance, singletonCImpl.sharedPrefProvider.get());
      RegisterFragment_MembersInjector.injectProgressDialog(instance, activityCImpl.getProgressDialog());
      return instance;
    }
  }

  /**
   * Component for views attached directly to an activity. No bindings are declared here; it keeps
   * its ancestors for lookups that pass through it.
   */
  private static final class ViewCImpl extends MyApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Activity component. It holds the Activity and its ActivityModule so dialogs can be built
   * against that activity, and it forwards every other dependency to the application component.
   */
  private static final class ActivityCImpl extends MyApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityModule activityModule;

    private final Activity activity;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityModule activityModuleParam,
        Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityModule = activityModuleParam;
      this.activity = activityParam;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // The factory is given an empty key set, so no view-model class is marked for Hilt here. A
      // new ViewModelCBuilder is created each time this method runs.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ImmutableSet.of(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Set<String> getViewModelKeys() {
      // Empty, matching the empty key set above and the empty map returned by ViewModelCImpl.
      return ImmutableSet.<String>of();
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // A fresh builder is returned on every call. Its savedStateHandle and viewModelLifecycle
      // fields are never shared between two view-model components.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Each call gives a new fragment builder bound to this activity component. Every fragment
      // component built from it links back to the activity it was requested from, which is where
      // its dialog comes from.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Like the fragment overloads, each activity overload only forwards to its private inject
     * method and ignores the returned instance.
     */
    @Override
    public void inject(AboutActivity aboutActivity) {
      injectAboutActivity(aboutActivity);
    }

    @Override
    public void inject(Add2OfflinePlaylistActivity add2OfflinePlaylistActivity) {
      injectAdd2OfflinePlaylistActivity(add2OfflinePlaylistActivity);
    }

    @Override
    public void inject(AuthActivity authActivity) {
      injectAuthActivity(authActivity);
    }

    @Override
    public void inject(BaseActivity baseActivity) {
      injectBaseActivity(baseActivity);
    }

    @Override
    public void inject(ForgotPasswordActivity forgotPasswordActivity) {
      injectForgotPasswordActivity(forgotPasswordActivity);
    }

    @Override
    public void inject(GiftActivity giftActivity) {
      injectGiftActivity(giftActivity);
    }

    @Override
    public void inject(InterstitialAdActivity interstitialAdActivity) {
      injectInterstitialAdActivity(interstitialAdActivity);
    }

    @Override
    public void inject(IntroActivity introActivity) {
      injectIntroActivity(introActivity);
    }

    @Override
    public void inject(NoticeActivity noticeActivity) {
      injectNoticeActivity(noticeActivity);
    }

    @Override
    public void inject(PaymentLogActivity paymentLogActivity) {
      injectPaymentLogActivity(paymentLogActivity);
    }

    @Override
    public void inject(PostActivity postActivity) {
      injectPostActivity(postActivity);
    }

    @Override
    public void inject(ProfileActivity profileActivity) {
      injectProfileActivity(profileActivity);
    }

    @Override
    public void inject(ProfileEditActivity profileEditActivity) {
      injectProfileEditActivity(profileEditActivity);
    }

    @Override
    public void inject(ReportActivity reportActivity) {
      injectReportActivity(reportActivity);
    }

    @Override
    public void inject(SelectSongActivity selectSongActivity) {
      injectSelectSongActivity(selectSongActivity);
    }

    @Override
    public void inject(SettingActivity settingActivity) {
      injectSettingActivity(settingActivity);
    }

    @Override
    public void inject(SongByCatActivity songByCatActivity) {
      injectSongByCatActivity(songByCatActivity);
    }

    @Override
    public void inject(SplashActivity splashActivity) {
      injectSplashActivity(splashActivity);
    }

    @Override
    public void inject(SubscriptionPlanActivity subscriptionPlanActivity) {
      injectSubscriptionPlanActivity(subscriptionPlanActivity);
    }

    @Override
    public void inject(SuggestionActivity suggestionActivity) {
      injectSuggestionActivity(suggestionActivity);
    }

    @Override
    public void inject(VerificationCodeActivity verificationCodeActivity) {
      injectVerificationCodeActivity(verificationCodeActivity);
    }

    /**
     * Most activity inject methods first set ItemUser through PrimaryActivity_MembersInjector and
     * then their own fields. Passing each instance to that injector shows the activity is
     * assignable to PrimaryActivity, so the parent's field is set before the subclass's.
     */
    private Add2OfflinePlaylistActivity injectAdd2OfflinePlaylistActivity(
        Add2OfflinePlaylistActivity instance) {
      PrimaryActivity_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      Add2OfflinePlaylistActivity_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      Add2OfflinePlaylistActivity_MembersInjector.injectDbHelper(instance, singletonCImpl.dbHelperProvider.get());
      return instance;
    }

    private AboutActivity injectAboutActivity(AboutActivity instance) {
      PrimaryActivity_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      AboutActivity_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      AboutActivity_MembersInjector.injectDbHelper(instance, singletonCImpl.dbHelperProvider.get());
      return instance;
    }

    /**
     * AuthActivity receives only the ItemUser field, set through the parent injector.
     */
    private AuthActivity injectAuthActivity(AuthActivity instance) {
      PrimaryActivity_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      return instance;
    }

    /**
     * BaseActivity receives six fields, including the shared ExoPlayer and a dialog built for this
     * activity.
     */
    private BaseActivity injectBaseActivity(BaseActivity instance) {
      PrimaryActivity_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      BaseActivity_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      BaseActivity_MembersInjector.injectDbHelper(instance, singletonCImpl.dbHelperProvider.get());
      BaseActivity_MembersInjector.injectPref(instance, singletonCImpl.sharedPrefProvider.get());
      BaseActivity_MembersInjector.injectPlayer(instance, singletonCImpl.exoPlayerProvider.get());
      // The dialog is built from the Activity stored in this component, never the Application.
      // Injecting an activity through another activity's component would give it a dialog tied to
      // that other activity.
      BaseActivity_MembersInjector.injectProgressDialog(instance, getProgressDialog());
      return instance;
    }

    private ForgotPasswordActivity injectForgotPasswordActivity(ForgotPasswordActivity instance) {
      PrimaryActivity_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      ForgotPasswordActivity_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      ForgotPasswordActivity_MembersInjector.injectProgressDialog(instance, getProgressDialog());
      return instance;
    }

    private GiftActivity injectGiftActivity(GiftActivity instance) {
      PrimaryActivity_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      GiftActivity_MembersInjector.injectPref(instance, singletonCImpl.sharedPrefProvider.get());
      return instance;
    }

    private InterstitialAdActivity injectInterstitialAdActivity(InterstitialAdActivity instance) {
      PrimaryActivity_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      InterstitialAdActivity_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      return instance;
    }

    /**
     * IntroActivity is the only activity here that is not passed through
     * PrimaryActivity_MembersInjector. It gets SharedPref alone, so no ItemUser is set on it by
     * this method.
     */
    private IntroActivity injectIntroActivity(IntroActivity instance) {
      IntroActivity_MembersInjector.injectSharedPref(instance, singletonCImpl.sharedPrefProvider.get());
      return instance;
    }

    private NoticeActivity injectNoticeActivity(NoticeActivity instance) {
      PrimaryActivity_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      NoticeActivity_MembersInjector.injectPref(instance, singletonCImpl.sharedPrefProvider.get());
      return instance;
    }

    private PaymentLogActivity injectPaymentLogActivity(PaymentLogActivity instance) {
      PrimaryActivity_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      PaymentLogActivity_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      return instance;
    }

    private PostActivity injectPostActivity(PostActivity instance) {
      PrimaryActivity_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      PostActivity_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      return instance;
    }

    /**
     * ItemUser is set twice, once by the parent injector and once by injectUser. Both calls hand
     * over the same cached object, so the two fields refer to one instance.
     */
    private ProfileActivity injectProfileActivity(ProfileActivity instance) {
      PrimaryActivity_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      ProfileActivity_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      ProfileActivity_MembersInjector.injectUser(instance, singletonCImpl.itemUserProvider.get());
      // The dialog goes into the field that injectAlertDialog sets. It is built by the same
      // progress-dialog factory the other activities use.
      ProfileActivity_MembersInjector.injectAlertDialog(instance, getProgressDialog());
      return instance;
    }

    private ProfileEditActivity injectProfileEditActivity(ProfileEditActivity instance) {
      PrimaryActivity_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      ProfileEditActivity_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      ProfileEditActivity_MembersInjector.injectSharedPref(instance, singletonCImpl.sharedPrefProvider.get());
      ProfileEditActivity_MembersInjector.injectUser(instance, singletonCImpl.itemUserProvider.get());
      ProfileEditActivity_MembersInjector.injectProgressDialog(instance, getProgressDialog());
      return instance;
    }

    private ReportActivity injectReportActivity(ReportActivity instance) {
      PrimaryActivity_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      ReportActivity_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      ReportActivity_MembersInjector.injectUser(instance, singletonCImpl.itemUserProvider.get());
      ReportActivity_MembersInjector.injectProgressDialog(instance, getProgressDialog());
      return instance;
    }

    private SelectSongActivity injectSelectSongActivity(SelectSongActivity instance) {
      PrimaryActivity_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      SelectSongActivity_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      SelectSongActivity_MembersInjector.injectDbHelper(instance, singletonCImpl.dbHelperProvider.get());
      return instance;
    }

    private SettingActivity injectSettingActivity(SettingActivity instance) {
      PrimaryActivity_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      SettingActivity_MembersInjector.injectSharedPref(instance, singletonCImpl.sharedPrefProvider.get());
      SettingActivity_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      SettingActivity_MembersInjector.injectDbHelper(instance, singletonCImpl.dbHelperProvider.get());
      return instance;
    }

    /**
     * SongByCatActivity is passed to BaseActivity_MembersInjector for five fields, so it is
     * assignable to BaseActivity. Its own Payment field is set last, after all parent fields, in
     * the same parent-first order as BaseActivity's own injection.
     */
    private SongByCatActivity injectSongByCatActivity(SongByCatActivity instance) {
      PrimaryActivity_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      BaseActivity_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      BaseActivity_MembersInjector.injectDbHelper(instance, singletonCImpl.dbHelperProvider.get());
      BaseActivity_MembersInjector.injectPref(instance, singletonCImpl.sharedPrefProvider.get());
      BaseActivity_MembersInjector.injectPlayer(instance, singletonCImpl.exoPlayerProvider.get());
      BaseActivity_MembersInjector.injectProgressDialog(instance, getProgressDialog());
      SongByCatActivity_MembersInjector.injectPayment(instance, singletonCImpl.paymentProvider.get());
      return instance;
    }

    /**
     * SplashActivity also receives ItemUser twice, through the parent injector and through
     * injectUser. Both calls reach the same cached object.
     */
    private SplashActivity injectSplashActivity(SplashActivity instance) {
      PrimaryActivity_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      SplashActivity_MembersInjector.injectSharedPref(instance, singletonCImpl.sharedPrefProvider.get());
      SplashActivity_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      SplashActivity_MembersInjector.injectDbHelper(instance, singletonCImpl.dbHelperProvider.get());
      SplashActivity_MembersInjector.injectUser(instance, singletonCImpl.itemUserProvider.get());
      return instance;
    }

    /**
     * This activity takes Payment and a progress dialog. If no one has used Payment yet, its first
     * get() creates Methods and the objects Methods depends on.
     */
    private SubscriptionPlanActivity injectSubscriptionPlanActivity(
        SubscriptionPlanActivity instance) {
      PrimaryActivity_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      SubscriptionPlanActivity_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      SubscriptionPlanActivity_MembersInjector.injectUser(instance, singletonCImpl.itemUserProvider.get());
      SubscriptionPlanActivity_MembersInjector.injectPref(instance, singletonCImpl.sharedPrefProvider.get());
      SubscriptionPlanActivity_MembersInjector.injectPayment(instance, singletonCImpl.paymentProvider.get());
      SubscriptionPlanActivity_MembersInjector.injectProgressDialog(instance, getProgressDialog());
      return instance;
    }

    private SuggestionActivity injectSuggestionActivity(SuggestionActivity instance) {
      PrimaryActivity_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      SuggestionActivity_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      SuggestionActivity_MembersInjector.injectUser(instance, singletonCImpl.itemUserProvider.get());
      SuggestionActivity_MembersInjector.injectProgressDialog(instance, getProgressDialog());
      return instance;
    }

    private VerificationCodeActivity injectVerificationCodeActivity(
        VerificationCodeActivity instance) {
      PrimaryActivity_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      VerificationCodeActivity_MembersInjector.injectSharedPref(instance, singletonCImpl.sharedPrefProvider.get());
      VerificationCodeActivity_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      VerificationCodeActivity_MembersInjector.injectProgressDialog(instance, getProgressDialog());
      VerificationCodeActivity_MembersInjector.injectUser(instance, singletonCImpl.itemUserProvider.get());
      return instance;
    }

    /**
     * Every call reaches provideProgressDialog anew with this component's ActivityModule and
     * Activity, and nothing is cached here. BaseActivity, LoginFragment and every other requester
     * each receive the result of their own call.
     */
    private AlertDialog getProgressDialog() {
      return ActivityModule_ProvideProgressDialogFactory.provideProgressDialog(activityModule, activity);
    }
  }

  /**
   * View-model component. It keeps its ancestor references and its map of view-model providers is
   * empty.
   */
  private static final class ViewModelCImpl extends MyApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public Map getHiltViewModelMap() {
      // An empty map means no view model is created with injected constructor arguments through
      // this component.
      return ImmutableMap.of();
    }
  }

  /**
   * Service component. It has only the application component as an ancestor, so the dependencies
   * its inject methods can hand out come only from singletonCImpl.
   */
  private static final class ServiceCImpl extends MyApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    /**
     * DownloadService gets DBHelper, Methods and ItemUser, the same cached instances the screens
     * use. Records it writes through that DBHelper go through the same helper object the downloads
     * screen reads with.
     */
    @Override
    public void inject(DownloadService downloadService) {
      injectDownloadService(downloadService);
    }

    @Override
    public void inject(PlayerService playerService) {
      injectPlayerService2(playerService);
    }

    private DownloadService injectDownloadService(DownloadService instance) {
      DownloadService_MembersInjector.injectDbHelper(instance, singletonCImpl.dbHelperProvider.get());
      DownloadService_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      DownloadService_MembersInjector.injectItemUser(instance, singletonCImpl.itemUserProvider.get());
      return instance;
    }

    /**
     * PlayerService receives the same ExoPlayer instance as the fragments and activities. A player
     * prepared in the service is the one the screens hold.
     */
    private PlayerService injectPlayerService2(PlayerService instance) {
      PlayerService_MembersInjector.injectMethods(instance, singletonCImpl.methodsProvider.get());
      PlayerService_MembersInjector.injectDbHelper(instance, singletonCImpl.dbHelperProvider.get());
      PlayerService_MembersInjector.injectSharedPref(instance, singletonCImpl.sharedPrefProvider.get());
      PlayerService_MembersInjector.injectExoPlayer(instance, singletonCImpl.exoPlayerProvider.get());
      return instance;
    }
  }

  /**
   * Activity-retained component. Under Hilt it outlives configuration changes of its activity, and
   * here it only supplies its lifecycle object and builders for activity components.
   */
  private static final class ActivityRetainedCImpl extends MyApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Assigned in initialize(), which the constructor calls, so the field is set before any caller
     * can reach getActivityRetainedLifecycle().
     */
    private javax.inject.Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;

      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // DoubleCheck caches the first result. getActivityRetainedLifecycle therefore returns one
      // lifecycle object per retained component, across as many activity instances as are built
      // beneath it.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each call returns a new builder bound to this retained component, so every activity
      // component built from it shares this retained component's lifecycle.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * The id chooses which factory get() runs. This component defines only id 0, the retained
     * lifecycle.
     */
    private static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      private SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // An id with no case means the provider was constructed with a value outside the ones
          // defined above. The AssertionError carries that id for diagnosis.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Application component. It holds both modules and seven cached providers, and every lower
   * component reads these provider fields directly through its singletonCImpl reference.
   */
  private static final class SingletonCImpl extends MyApplication_HiltComponents.SingletonC {
    private final AppModule appModule;

    private final ApplicationContextModule applicationContextModule;

    /**
     * Passed to each SwitchingProvider so the cases can read the modules and the other provider
     * fields.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Each provider field wraps a SwitchingProvider in DoubleCheck. The object is created on first
     * get() and then the same object is returned for the life of this component; locking ensures
     * two threads racing on the first get() still end with one instance.
     */
    private javax.inject.Provider<SharedPref> sharedPrefProvider;

    private javax.inject.Provider<ItemUser> itemUserProvider;

    private javax.inject.Provider<DBHelper> dbHelperProvider;

    private javax.inject.Provider<Methods> methodsProvider;

    private javax.inject.Provider<AudioAttributes> audioAttributesProvider;

    /**
     * The player is cached like the other singletons. Every holder of this provider, from
     * fragments to PlayerService, shares one ExoPlayer for the lifetime of this component.
     */
    private javax.inject.Provider<ExoPlayer> exoPlayerProvider;

    private javax.inject.Provider<Payment> paymentProvider;

    private SingletonCImpl(AppModule appModuleParam,
        ApplicationContextModule applicationContextModuleParam) {
      this.appModule = appModuleParam;
      this.applicationContextModule = applicationContextModuleParam;
      // All providers are assigned inside the constructor, before the component reaches any
      // caller, so no get() can see a null provider field.
      initialize(appModuleParam, applicationContextModuleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final AppModule appModuleParam,
        final ApplicationContextModule applicationContextModuleParam) {
      // Assignment order does not follow the ids: DBHelper uses 3 and is assigned before Methods,
      // which uses 2. This is harmless, because providers only look each other up when get() runs,
      // by which time all seven fields are set.
      this.sharedPrefProvider = DoubleCheck.provider(new SwitchingProvider<SharedPref>(singletonCImpl, 0));
      this.itemUserProvider = DoubleCheck.provider(new SwitchingProvider<ItemUser>(singletonCImpl, 1));
      this.dbHelperProvider = DoubleCheck.provider(new SwitchingProvider<DBHelper>(singletonCImpl, 3));
      this.methodsProvider = DoubleCheck.provider(new SwitchingProvider<Methods>(singletonCImpl, 2));
      this.audioAttributesProvider = DoubleCheck.provider(new SwitchingProvider<AudioAttributes>(singletonCImpl, 5));
      // ExoPlayer uses id 4 and its AudioAttributes input uses id 5. The ids only select a case in
      // get() and say nothing about creation order.
      this.exoPlayerProvider = DoubleCheck.provider(new SwitchingProvider<ExoPlayer>(singletonCImpl, 4));
      this.paymentProvider = DoubleCheck.provider(new SwitchingProvider<Payment>(singletonCImpl, 6));
    }

    @Override
    public void inject(MyApplication application) {
      // Sets the application's own fields from the cached providers, the same way the activity and
      // fragment inject methods do.
      injectMyApplication(application);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // The set is empty, so no value is bound for this option and the library's default behaviour
      // applies.
      return ImmutableSet.of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call returns a new builder. Each retained component built from it gets its own cached
      // lifecycle, independent of the others.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Each call returns a new builder tied only to this application component, so every service
      // component sees the same singletons.
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * SharedPref (id 0) and ItemUser (id 1) are fetched here. If this injection runs before any
     * other request, these are the first objects the providers create, and later requests reuse
     * them.
     */
    private MyApplication injectMyApplication(MyApplication instance) {
      MyApplication_MembersInjector.injectPref(instance, sharedPrefProvider.get());
      MyApplication_MembersInjector.injectUser(instance, itemUserProvider.get());
      return instance;
    }

    /**
     * Same switching scheme as the retained component, keyed by the ids given in initialize().
     */
    private static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      private SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Worked example of a first paymentProvider.get(). Case 6 calls methodsProvider.get(),
        // which enters case 2. That calls dbHelperProvider.get() (case 3), which calls
        // sharedPrefProvider.get() (case 0). Back in case 2, the cached SharedPref is reused and
        // itemUserProvider.get() enters case 1. Methods is then built, and finally Payment. A
        // second paymentProvider.get() returns the cached Payment without entering this switch.
        switch (id) {
          case 0: // com.ixlador.utils.SharedPref 
          // SharedPref needs only AppModule and the Application. It is at the bottom of the
          // dependency chain, so any chain started by DBHelper, Methods or Payment reaches it
          // first.
          return (T) AppModule_ProvideDataStoreManagerFactory.provideDataStoreManager(singletonCImpl.appModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          // ItemUser is built from AppModule alone and needs no other provider.
          case 1: // com.ixlador.item.ItemUser 
          return (T) AppModule_ProvideUserFactory.provideUser(singletonCImpl.appModule);

          case 2: // com.ixlador.utils.Methods 
          // Methods is constructed directly with Application, DBHelper, SharedPref and ItemUser.
          // Java evaluates these arguments left to right, so on the first call DBHelper, and
          // through it SharedPref, exists before ItemUser is requested.
          return (T) new Methods(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.dbHelperProvider.get(), singletonCImpl.sharedPrefProvider.get(), singletonCImpl.itemUserProvider.get());

          case 3: // com.ixlador.utils.DBHelper 
          // DBHelper needs SharedPref. Whichever of them is requested first, SharedPref is always
          // created before DBHelper.
          return (T) AppModule_ProvideDatabaseFactory.provideDatabase(singletonCImpl.appModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.sharedPrefProvider.get());

          case 4: // androidx.media3.exoplayer.ExoPlayer 
          // The player factory gets the context from provideContext, unlike the Application-based
          // cases. AudioAttributes comes through its own cached provider, so the player and any
          // other user share one attributes object.
          return (T) AppModule_ProvideExoPlayerFactory.provideExoPlayer(singletonCImpl.appModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.audioAttributesProvider.get());

          case 5: // androidx.media3.common.AudioAttributes 
          // AudioAttributes comes from AppModule alone and is the only input the player needs from
          // another provider.
          return (T) AppModule_ProvideAudioAttributesFactory.provideAudioAttributes(singletonCImpl.appModule);

          case 6: // com.ixlador.utils.Payment 
          // Payment is constructed directly from Methods. Its first creation can start the whole
          // Methods chain traced above.
          return (T) new Payment(singletonCImpl.methodsProvider.get());

          // Any id not listed above was never assigned in initialize(). Reaching this line means a
          // provider was made with an undefined id, and the AssertionError reports it.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
