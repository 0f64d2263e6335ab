/*
 * Sets methods, dbHelper, user and exoPlayer on a FragmentRecentSongs. Each comes from its own
 * provider, held since construction. injectMembers calls get once per provider and assigns the
 * results through the matching static setters.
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
public final class FragmentRecentSongs_MembersInjector implements MembersInjector<FragmentRecentSongs> {
  @Override
  public void injectMembers(FragmentRecentSongs instance) {
    // The order is fixed, from Methods to ExoPlayer. When a get throws, no later field is assigned
    // for that call.
    injectMethods(instance, methodsProvider.get());
    injectDbHelper(instance, dbHelperProvider.get());
    injectItemUser(instance, userProvider.get());
    injectPlayer(instance, playerProvider.get());
  }

  /**
   * Providers rather than values are stored, so each injectMembers call asks them again instead of
   * reusing an earlier result.
   */
  public FragmentRecentSongs_MembersInjector(Provider<Methods> methodsProvider,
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

  public static void injectMethods(FragmentRecentSongs instance, Methods methods) {
    instance.methods = methods;
  }

  public static void injectDbHelper(FragmentRecentSongs instance, DBHelper dbHelper) {
    instance.dbHelper = dbHelper;
  }

  public static void injectItemUser(FragmentRecentSongs instance, ItemUser user) {
    instance.user = user;
  }

  /**
   * Writes exoPlayer with plain field access, so the field needs package or wider visibility.
   */
  public static void injectPlayer(FragmentRecentSongs instance, ExoPlayer player) {
    instance.exoPlayer = player;
  }
}
