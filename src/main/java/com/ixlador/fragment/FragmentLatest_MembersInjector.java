/*
 * Fills four fields of a FragmentLatest: methods, dbHelper, user and exoPlayer. The constructor
 * receives one provider for each. injectMembers obtains a value from each provider and routes it
 * through the matching static inject method.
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
public final class FragmentLatest_MembersInjector implements MembersInjector<FragmentLatest> {
  @Override
  public void injectMembers(FragmentLatest instance) {
    // The order is fixed, with Methods first and ExoPlayer last. A failure in any get leaves the
    // fields after it unassigned.
    injectMethods(instance, methodsProvider.get());
    injectDbHelper(instance, dbHelperProvider.get());
    injectItemUser(instance, userProvider.get());
    injectPlayer(instance, playerProvider.get());
  }

  public FragmentLatest_MembersInjector(Provider<Methods> methodsProvider,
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

  public static void injectMethods(FragmentLatest instance, Methods methods) {
    instance.methods = methods;
  }

  public static void injectDbHelper(FragmentLatest instance, DBHelper dbHelper) {
    instance.dbHelper = dbHelper;
  }

  public static void injectItemUser(FragmentLatest instance, ItemUser user) {
    instance.user = user;
  }

  /**
   * Static setters like this one let a caller assign a single field, here exoPlayer, without
   * constructing the injector or its providers.
   */
  public static void injectPlayer(FragmentLatest instance, ExoPlayer player) {
    instance.exoPlayer = player;
  }
}
