/*
 * Supplies PlayerService with its player, database helper, shared preferences and Methods utility.
 * Each comes from its own provider, and all are assigned together in injectMembers.
 */
package com.ixlador.emaonline;

import androidx.media3.exoplayer.ExoPlayer;

import com.ixlador.utils.DBHelper;
import com.ixlador.utils.Methods;
import com.ixlador.utils.SharedPref;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class PlayerService_MembersInjector implements MembersInjector<PlayerService> {
  private final Provider<ExoPlayer> exoPlayerProvider;

  private final Provider<DBHelper> dbHelperProvider;

  private final Provider<SharedPref> sharedPrefProvider;

  private final Provider<Methods> methodsProvider;

  public PlayerService_MembersInjector(Provider<ExoPlayer> exoPlayerProvider,
      Provider<DBHelper> dbHelperProvider, Provider<SharedPref> sharedPrefProvider,
      Provider<Methods> methodsProvider) {
    this.exoPlayerProvider = exoPlayerProvider;
    this.dbHelperProvider = dbHelperProvider;
    this.sharedPrefProvider = sharedPrefProvider;
    this.methodsProvider = methodsProvider;
  }

  @Override
  public void injectMembers(PlayerService instance) {
    // Fields are set in this fixed order, one get() each. A provider that throws leaves every
    // later field null, so the service must not use them if injection failed.
    injectExoPlayer(instance, exoPlayerProvider.get());
    injectDbHelper(instance, dbHelperProvider.get());
    injectSharedPref(instance, sharedPrefProvider.get());
    injectMethods(instance, methodsProvider.get());
  }

  /**
   * These static setters let callers assign a single field without a provider; each writes the
   * field directly, so none of the four can be private.
   */
  public static void injectExoPlayer(PlayerService instance, ExoPlayer exoPlayer) {
    instance.exoPlayer = exoPlayer;
  }

  public static void injectDbHelper(PlayerService instance, DBHelper dbHelper) {
    instance.dbHelper = dbHelper;
  }

  public static void injectSharedPref(PlayerService instance, SharedPref sharedPref) {
    instance.sharedPref = sharedPref;
  }

  public static void injectMethods(PlayerService instance, Methods methods) {
    instance.methods = methods;
  }
}
