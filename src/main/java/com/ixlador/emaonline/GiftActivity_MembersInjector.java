/*
 * A single static setter that stores the SharedPref dependency in GiftActivity's package-visible
 * pref field, replacing any earlier value.
 */
package com.ixlador.emaonline;

import com.ixlador.utils.SharedPref;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GiftActivity_MembersInjector {
  public static void injectPref(GiftActivity activity, SharedPref pref) {
    activity.pref = pref;
  }
}
