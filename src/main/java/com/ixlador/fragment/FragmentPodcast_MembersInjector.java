/*
 * Injects Methods, DBHelper, ItemUser and ExoPlayer into a FragmentPodcast. The constructor
 * records one provider per dependency. injectMembers asks each for a value and passes it to the
 * static setter that writes the matching field.
 */
package com.ixlador.fragment;

import androidx.media3.exoplayer.ExoPlayer;

import com.ixlador.item.ItemUser;
import com.ixlador.utils.DBHelper;
import com.ixlador.utils.Methods;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class FragmentPodcast_MembersInjector implements MembersInjector<FragmentPodcast> {
  @Override
  public void injectMembers(FragmentPodcast instance) {
    // There are four gets, one per provider, in this fixed order. A get that throws stops the
    // rest, so a failure before the last line leaves exoPlayer unset.
    injectMethods(instance, methodsProvider.get());
    injectDbHelper(instance, dbHelperProvider.get());
    injectItemUser(instance, userProvider.get());
    injectPlayer(instance, playerProvider.get());
  }

  public FragmentPodcast_MembersInjector(Provider<Methods> methodsProvider,
      Provider<DBHelper> dbHelperProvider, Provider<ItemUser> userProvider,
      Provider<ExoPlayer> playerProvider) {
    this.methodsProvider = methodsProvider;
    this.dbHelperProvider = dbHelperProvider;
    this.userProvider = userProvider;
    this.playerProvider = playerProvider;
  }

  private final Provider<Methods> methodsProvider;

  private final Provider<DBHelper> dbHelperProvider;

  private final Provider<ItemUser> userProvider;

  private final Provider<ExoPlayer> playerProvider;

  public static void injectMethods(FragmentPodcast instance, Methods methods) {
    instance.methods = methods;
  }

  public static void injectDbHelper(FragmentPodcast instance, DBHelper dbHelper) {
    instance.dbHelper = dbHelper;
  }

  public static void injectItemUser(FragmentPodcast instance, ItemUser user) {
    instance.user = user;
  }

  /**
   * The player is written to exoPlayer. Whether other fragments receive the same instance depends
   * on how the ExoPlayer binding is scoped.
   */
  public static void injectPlayer(FragmentPodcast instance, ExoPlayer player) {
    instance.exoPlayer = player;
  }
}
