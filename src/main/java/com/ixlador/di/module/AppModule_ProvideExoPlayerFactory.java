/*
 * Assembles an ExoPlayer by resolving a Context and an AudioAttributes from their providers and
 * passing both to the module's provideExoPlayer.
 */
package com.ixlador.di.module;

import android.content.Context;

import androidx.media3.common.AudioAttributes;
import androidx.media3.exoplayer.ExoPlayer;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideExoPlayerFactory implements Factory<ExoPlayer> {
  private AppModule module;

  private Provider<Context> contextProvider;

  private Provider<AudioAttributes> audioAttributesProvider;

  @Override
  public ExoPlayer get() {
    return provideExoPlayer(module, contextProvider.get(), audioAttributesProvider.get());
  }

  public static ExoPlayer provideExoPlayer(AppModule instance, Context context,
      AudioAttributes audioAttributes) {
    return Preconditions.checkNotNullFromProvides(instance.provideExoPlayer(context, audioAttributes));
  }
}
