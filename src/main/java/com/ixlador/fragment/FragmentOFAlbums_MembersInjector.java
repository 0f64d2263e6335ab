/*
 * Sets three fields of a FragmentOFAlbums from three providers: methods, dbHelper and user.
 * injectMembers reads each provider once and passes the value to the matching static setter.
 * Unlike FragmentOFSongs, no ExoPlayer is injected.
 */
package com.ixlador.fragment;

import com.ixlador.item.ItemUser;
import com.ixlador.utils.DBHelper;
import com.ixlador.utils.Methods;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class FragmentOFAlbums_MembersInjector implements MembersInjector<FragmentOFAlbums> {
  @Override
  public void injectMembers(FragmentOFAlbums instance) {
    // Runs Methods, DBHelper, then ItemUser. If a get throws, the fields after it stay as they
    // were.
    injectMethods(instance, methodsProvider.get());
    injectDbHelper(instance, dbHelperProvider.get());
    injectItemUser(instance, userProvider.get());
  }

  public FragmentOFAlbums_MembersInjector(Provider<Methods> methodsProvider,
      Provider<DBHelper> dbHelperProvider, Provider<ItemUser> userProvider) {
    this.methodsProvider = methodsProvider;
    this.dbHelperProvider = dbHelperProvider;
    this.userProvider = userProvider;
  }

  private final Provider<Methods> methodsProvider;

  private final Provider<DBHelper> dbHelperProvider;

  private final Provider<ItemUser> userProvider;

  public static void injectMethods(FragmentOFAlbums instance, Methods methods) {
    instance.methods = methods;
  }

  public static void injectDbHelper(FragmentOFAlbums instance, DBHelper dbHelper) {
    instance.dbHelper = dbHelper;
  }

  /**
   * Writes user directly, while FragmentPosts names this field currentUser.
   */
  public static void injectItemUser(FragmentOFAlbums instance, ItemUser user) {
    instance.user = user;
  }
}
