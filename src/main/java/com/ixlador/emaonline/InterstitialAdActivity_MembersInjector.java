package com.ixlador.emaonline;

import com.ixlador.utils.Methods;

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
public final class InterstitialAdActivity_MembersInjector {
  // A direct field write, so methods must not be private. There is no null check here.
  public static void injectMethods(InterstitialAdActivity activity, Methods methods) {
    activity.methods = methods;
  }
}
