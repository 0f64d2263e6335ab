/*
 * Declares the dependency-injection component tree for the app: a root SingletonC and nested
 * subcomponents for retained activity state, activities, view models, views, fragments, views
 * inside fragments and services. Each component reaches its children through the builder entry
 * points it implements. SingletonC hands out builders for ActivityRetainedC and ServiceC,
 * ActivityRetainedC for ActivityC, ActivityC for FragmentC and ViewC, and FragmentC for
 * ViewWithFragmentC. The injector interfaces each component implements decide which Android
 * classes it can fill. Each annotated scope keeps one instance of a scoped binding per component
 * instance.
 */
package com.ixlador.emaonline;

import com.ixlador.fragment.AppUpdateFragment_GeneratedInjector;
import com.ixlador.fragment.FragmentAlbumsByArtist_GeneratedInjector;
import com.ixlador.fragment.FragmentAlbums_GeneratedInjector;
import com.ixlador.fragment.FragmentArtist_GeneratedInjector;
import com.ixlador.fragment.FragmentCategories_GeneratedInjector;
import com.ixlador.fragment.FragmentDownloads_GeneratedInjector;
import com.ixlador.fragment.FragmentFav_GeneratedInjector;
import com.ixlador.fragment.FragmentHome_GeneratedInjector;
import com.ixlador.fragment.FragmentLatest_GeneratedInjector;
import com.ixlador.fragment.FragmentMyPlaylist_GeneratedInjector;
import com.ixlador.fragment.FragmentOFAlbums_GeneratedInjector;
import com.ixlador.fragment.FragmentOFArtist_GeneratedInjector;
import com.ixlador.fragment.FragmentOFPlaylist_GeneratedInjector;
import com.ixlador.fragment.FragmentOFSongs_GeneratedInjector;
import com.ixlador.fragment.FragmentOfficialAlbums_GeneratedInjector;
import com.ixlador.fragment.FragmentPodcast_GeneratedInjector;
import com.ixlador.fragment.FragmentPosts_GeneratedInjector;
import com.ixlador.fragment.FragmentRecentSongs_GeneratedInjector;
import com.ixlador.fragment.FragmentSearchAlbums_GeneratedInjector;
import com.ixlador.fragment.FragmentSearchArtist_GeneratedInjector;
import com.ixlador.fragment.FragmentSearchOfficialAlbums_GeneratedInjector;
import com.ixlador.fragment.FragmentSearchPodcast_GeneratedInjector;
import com.ixlador.fragment.FragmentSearchPosts_GeneratedInjector;
import com.ixlador.fragment.FragmentSearchSociety_GeneratedInjector;
import com.ixlador.fragment.FragmentSearchSong_GeneratedInjector;
import com.ixlador.fragment.FragmentSearchSpecial_GeneratedInjector;
import com.ixlador.fragment.FragmentSearch_GeneratedInjector;
import com.ixlador.fragment.FragmentServerPlaylist_GeneratedInjector;
import com.ixlador.fragment.FragmentSociety_GeneratedInjector;
import com.ixlador.fragment.FragmentSongs_GeneratedInjector;
import com.ixlador.fragment.FragmentSpecial_GeneratedInjector;
import com.ixlador.fragment.ListChangeFragment_GeneratedInjector;
import com.ixlador.fragment.LoginFragment_GeneratedInjector;
import com.ixlador.fragment.NoticeFragment_GeneratedInjector;
import com.ixlador.fragment.PaymentFragment_GeneratedInjector;
import com.ixlador.fragment.RegisterFragment_GeneratedInjector;

import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import javax.inject.Singleton;

/**
 * Serves only as a namespace for the nested component and module declarations; it holds no fields
 * or state.
 */
public final class MyApplication_HiltComponents {
  @Module
  @DisableInstallInCheck
  interface ActivityRetainedCBuilderModule {
  }

  /**
   * Same empty, check-exempt module pattern, paired with ActivityC.
   */
  @Module
  @DisableInstallInCheck
  interface ActivityCBuilderModule {
  }

  /**
   * Same pattern, paired with ViewModelC.
   */
  @Module
  @DisableInstallInCheck
  interface ViewModelCBuilderModule {
  }

  /**
   * Same pattern, paired with ViewC.
   */
  @Module
  @DisableInstallInCheck
  interface ViewCBuilderModule {
  }

  /**
   * Same pattern, paired with FragmentC.
   */
  @Module
  @DisableInstallInCheck
  interface FragmentCBuilderModule {
  }

  /**
   * Same pattern, paired with ViewWithFragmentC.
   */
  @Module
  @DisableInstallInCheck
  interface ViewWithFragmentCBuilderModule {
  }

  /**
   * Same pattern, paired with ServiceC.
   */
  @Module
  @DisableInstallInCheck
  interface ServiceCBuilderModule {
  }

  @Component
  @Singleton
  public abstract static class SingletonC implements MyApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  @Subcomponent
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    /**
     * Extending Hilt's builder type lets the component manager create this subcomponent without
     * naming the class.
     */
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * One instance per activity; each listed injector adds an inject method for that activity type.
   * The entry points supply the default view-model factories, HiltViewModelFactory creation, and
   * builders for FragmentC and ViewC.
   */
  @Subcomponent
  @ActivityScoped
  public abstract static class ActivityC implements AboutActivity_GeneratedInjector,
      Add2OfflinePlaylistActivity_GeneratedInjector,
      AuthActivity_GeneratedInjector,
      BaseActivity_GeneratedInjector,
      ForgotPasswordActivity_GeneratedInjector,
      GiftActivity_GeneratedInjector,
      InterstitialAdActivity_GeneratedInjector,
      IntroActivity_GeneratedInjector,
      NoticeActivity_GeneratedInjector,
      PaymentLogActivity_GeneratedInjector,
      PostActivity_GeneratedInjector,
      ProfileActivity_GeneratedInjector,
      ProfileEditActivity_GeneratedInjector,
      ReportActivity_GeneratedInjector,
      SelectSongActivity_GeneratedInjector,
      SettingActivity_GeneratedInjector,
      SongByCatActivity_GeneratedInjector,
      SplashActivity_GeneratedInjector,
      SubscriptionPlanActivity_GeneratedInjector,
      SuggestionActivity_GeneratedInjector,
      VerificationCodeActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  @Subcomponent
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Used for views attached directly to an activity, and it lists no per-view injectors.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * One instance per fragment; each listed injector adds an inject method for that fragment type.
   * It supplies the default view-model factories and builders for ViewWithFragmentC.
   */
  @Subcomponent
  @FragmentScoped
  public abstract static class FragmentC implements AppUpdateFragment_GeneratedInjector,
      FragmentAlbumsByArtist_GeneratedInjector,
      FragmentAlbums_GeneratedInjector,
      FragmentArtist_GeneratedInjector,
      FragmentCategories_GeneratedInjector,
      FragmentDownloads_GeneratedInjector,
      FragmentFav_GeneratedInjector,
      FragmentHome_GeneratedInjector,
      FragmentLatest_GeneratedInjector,
      FragmentMyPlaylist_GeneratedInjector,
      FragmentOFAlbums_GeneratedInjector,
      FragmentOFArtist_GeneratedInjector,
      FragmentOFPlaylist_GeneratedInjector,
      FragmentOFSongs_GeneratedInjector,
      FragmentOfficialAlbums_GeneratedInjector,
      FragmentPodcast_GeneratedInjector,
      FragmentPosts_GeneratedInjector,
      FragmentRecentSongs_GeneratedInjector,
      FragmentSearchAlbums_GeneratedInjector,
      FragmentSearchArtist_GeneratedInjector,
      FragmentSearchOfficialAlbums_GeneratedInjector,
      FragmentSearchPodcast_GeneratedInjector,
      FragmentSearchPosts_GeneratedInjector,
      FragmentSearchSociety_GeneratedInjector,
      FragmentSearchSong_GeneratedInjector,
      FragmentSearchSpecial_GeneratedInjector,
      FragmentSearch_GeneratedInjector,
      FragmentServerPlaylist_GeneratedInjector,
      FragmentSociety_GeneratedInjector,
      FragmentSongs_GeneratedInjector,
      FragmentSpecial_GeneratedInjector,
      ListChangeFragment_GeneratedInjector,
      LoginFragment_GeneratedInjector,
      NoticeFragment_GeneratedInjector,
      PaymentFragment_GeneratedInjector,
      RegisterFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Per-service component with inject methods for DownloadService and PlayerService.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements DownloadService_GeneratedInjector,
      PlayerService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
