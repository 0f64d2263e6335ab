/*
 * Injects Methods, DBHelper, ItemUser and ExoPlayer into a FragmentFav. The constructor keeps one
 * provider per dependency. injectMembers draws a value from each and hands it to the matching
 * static setter, which writes a same-package field of the fragment.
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
public final class FragmentFav_MembersInjector implements MembersInjector<FragmentFav> {
  @Override
  public void injectMembers(FragmentFav instance) {
    // Assignments run in the order Methods, DBHelper, user, player. If one provider's get throws,
    // the later fields are not set.
    injectMethods(instance, methodsProvider.get());
    injectDbHelper(instance, dbHelperProvider.get());
    injectItemUser(instance, userProvider.get());
    injectPlayer(instance, playerProvider.get());
  }

  public FragmentFav_MembersInjector(Provider<Methods> methodsProvider,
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

  public static void injectMethods(FragmentFav instance, Methods methods) {
    instance.methods = methods;
  }

  public static void injectDbHelper(FragmentFav instance, DBHelper dbHelper) {
    instance.dbHelper = dbHelper;
  }

  public static void injectItemUser(FragmentFav instance, ItemUser user) {
    instance.user = user;
  }

  /**
   * The player goes into exoPlayer. Whether FragmentFav shares it with other fragments depends on
   * how the ExoPlayer binding is scoped.
   */
  public static void injectPlayer(FragmentFav instance, ExoPlayer player) {
    instance.exoPlayer = player;
  }
}
