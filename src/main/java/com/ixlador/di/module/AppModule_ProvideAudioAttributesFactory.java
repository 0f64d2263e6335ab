/*
 * Supplies the media3 AudioAttributes from the module's provideAudioAttributes, the same type the
 * ExoPlayer factory takes as an input; the static method throws if the module returns null.
 */
package com.ixlador.di.module;

import androidx.media3.common.AudioAttributes;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideAudioAttributesFactory implements Factory<AudioAttributes> {
  private AppModule module;

  @Override
  public AudioAttributes get() {
    return provideAudioAttributes(module);
  }

  public static AudioAttributes provideAudioAttributes(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAudioAttributes());
  }
}
