/*
 * Fills an AppUpdateFragment's sharedPref field from a SharedPref provider. injectMembers pulls
 * one value from the provider and hands it to the static injectPref.
 */
package com.ixlador.fragment;

import com.ixlador.utils.SharedPref;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class AppUpdateFragment_MembersInjector implements MembersInjector<AppUpdateFragment> {
  @Override
  public void injectMembers(AppUpdateFragment instance) {
    injectPref(instance, this.prefProvider.get());
  }

  public AppUpdateFragment_MembersInjector(Provider<SharedPref> prefProvider) {
    this.prefProvider = prefProvider;
  }

  private final Provider<SharedPref> prefProvider;

  /**
   * Writes the field named sharedPref, not pref, by plain field access, so that field cannot be
   * private in AppUpdateFragment.
   */
  public static void injectPref(AppUpdateFragment instance, SharedPref pref) {
    instance.sharedPref = pref;
  }
}
