/*
 * Sets four fields of a FragmentOFSongs: methods, dbHelper, user and exoPlayer. Each dependency
 * has a provider stored by the constructor. injectMembers obtains one value from each and passes
 * it to the corresponding static setter, which writes the field directly.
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
public final class FragmentOFSongs_MembersInjector implements MembersInjector<FragmentOFSongs> {
  @Override
  public void injectMembers(FragmentOFSongs instance) {
    // Order matters only on failure. If a get throws, the assignments after it, including
    // exoPlayer, do not happen.
    injectMethods(instance, methodsProvider.get());
    injectDbHelper(instance, dbHelperProvider.get());
    injectItemUser(instance, userProvider.get());
    injectPlayer(instance, playerProvider.get());
  }

  /**
   * Each provider has a distinct type argument, so the four cannot be passed in a swapped order
   * without a compile error.
   */
  public FragmentOFSongs_MembersInjector(Provider<Methods> methodsProvider,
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

  public static void injectMethods(FragmentOFSongs instance, Methods methods) {
    instance.methods = methods;
  }

  public static void injectDbHelper(FragmentOFSongs instance, DBHelper dbHelper) {
    instance.dbHelper = dbHelper;
  }

  public static void injectItemUser(FragmentOFSongs instance, ItemUser user) {
    instance.user = user;
  }

  /**
   * Sets exoPlayer directly, so that field must stay visible within com.ixlador.fragment.
   */
  public static void injectPlayer(FragmentOFSongs instance, ExoPlayer player) {
    instance.exoPlayer = player;
  }
}
