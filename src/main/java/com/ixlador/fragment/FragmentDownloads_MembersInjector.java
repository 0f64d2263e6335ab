/*
 * Injects five dependencies into a FragmentDownloads: Methods, DBHelper, ItemUser, SharedPref and
 * ExoPlayer. The constructor stores one provider per dependency. injectMembers asks each provider
 * for a value and passes it to the matching static setter, which writes a package-visible field on
 * the fragment.
 */
package com.ixlador.fragment;

import androidx.media3.exoplayer.ExoPlayer;

import com.ixlador.item.ItemUser;
import com.ixlador.utils.DBHelper;
import com.ixlador.utils.Methods;
import com.ixlador.utils.SharedPref;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class FragmentDownloads_MembersInjector implements MembersInjector<FragmentDownloads> {
  @Override
  public void injectMembers(FragmentDownloads instance) {
    // Fields are set in a fixed order, with one get call per provider per injection. If a get
    // throws, the fields after it keep their prior values.
    injectMethods(instance, methodsProvider.get());
    injectDbHelper(instance, dbHelperProvider.get());
    injectItemUser(instance, userProvider.get());
    injectPref(instance, prefProvider.get());
    injectPlayer(instance, playerProvider.get());
  }

  public FragmentDownloads_MembersInjector(Provider<Methods> methodsProvider,
      Provider<DBHelper> dbHelperProvider, Provider<ItemUser> userProvider,
      Provider<SharedPref> prefProvider, Provider<ExoPlayer> playerProvider) {
    this.methodsProvider = methodsProvider;
    this.dbHelperProvider = dbHelperProvider;
    this.userProvider = userProvider;
    this.prefProvider = prefProvider;
    this.playerProvider = playerProvider;
  }

  private final Provider<Methods> methodsProvider;

  private final Provider<DBHelper> dbHelperProvider;

  private final Provider<ItemUser> userProvider;

  private final Provider<SharedPref> prefProvider;

  private final Provider<ExoPlayer> playerProvider;

  public static void injectMethods(FragmentDownloads instance, Methods methods) {
    instance.methods = methods;
  }

  public static void injectDbHelper(FragmentDownloads instance, DBHelper dbHelper) {
    instance.dbHelper = dbHelper;
  }

  public static void injectItemUser(FragmentDownloads instance, ItemUser user) {
    instance.user = user;
  }

  /**
   * Stores into the field pref, whereas AppUpdateFragment uses sharedPref for the same type.
   */
  public static void injectPref(FragmentDownloads instance, SharedPref pref) {
    instance.pref = pref;
  }

  /**
   * The player lands in exoPlayer. Whether other fragments get the same instance depends on how
   * the ExoPlayer binding is scoped.
   */
  public static void injectPlayer(FragmentDownloads instance, ExoPlayer player) {
    instance.exoPlayer = player;
  }
}
