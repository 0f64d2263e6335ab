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
public final class IntroActivity_MembersInjector {
  // A direct field write, so sharedPref must not be private. There is no null check here.
  public static void injectSharedPref(IntroActivity activity, SharedPref sharedPref) {
    activity.sharedPref = sharedPref;
  }
}
