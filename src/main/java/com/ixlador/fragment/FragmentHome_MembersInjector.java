/*
 * Supplies a FragmentHome with four dependencies: Methods, DBHelper, ItemUser and ExoPlayer. Each
 * has its own provider captured by the constructor. injectMembers reads one value per provider and
 * writes it through a static setter that assigns a package-visible field.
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
public final class FragmentHome_MembersInjector implements MembersInjector<FragmentHome> {
  @Override
  public void injectMembers(FragmentHome instance) {
    // Each provider is read once per injectMembers call, in this order. An exception from one get
    // stops the remaining assignments.
    injectMethods(instance, methodsProvider.get());
    injectDbHelper(instance, dbHelperProvider.get());
    injectItemUser(instance, userProvider.get());
    injectPlayer(instance, playerProvider.get());
  }

  public FragmentHome_MembersInjector(Provider<Methods> methodsProvider,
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

  public static void injectMethods(FragmentHome instance, Methods methods) {
    instance.methods = methods;
  }

  public static void injectDbHelper(FragmentHome instance, DBHelper dbHelper) {
    instance.dbHelper = dbHelper;
  }

  /**
   * Stores the ItemUser under the field name user, so that field cannot be private in
   * FragmentHome.
   */
  public static void injectItemUser(FragmentHome instance, ItemUser user) {
    instance.user = user;
  }

  public static void injectPlayer(FragmentHome instance, ExoPlayer player) {
    instance.exoPlayer = player;
  }
}
