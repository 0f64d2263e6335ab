/*
 * Sets NoticeActivity's pref field from a SharedPref provider whenever injectMembers runs.
 */
package com.ixlador.emaonline;

import com.ixlador.utils.SharedPref;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class NoticeActivity_MembersInjector implements MembersInjector<NoticeActivity> {
  private final Provider<SharedPref> prefProvider;

  public NoticeActivity_MembersInjector(Provider<SharedPref> prefProvider) {
    this.prefProvider = prefProvider;
  }

  @Override
  public void injectMembers(NoticeActivity instance) {
    injectPref(instance, prefProvider.get());
  }

  /**
   * Assigns the field directly from this class, so pref cannot be private in NoticeActivity.
   */
  public static void injectPref(NoticeActivity instance, SharedPref pref) {
    instance.pref = pref;
  }
}
