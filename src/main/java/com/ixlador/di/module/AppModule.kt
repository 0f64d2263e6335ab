/*
 * Provides app-wide Hilt bindings: music audio attributes, the shared preferences wrapper, the
 * database helper, a configured ExoPlayer, the system notification manager, advertise items and a
 * user item. Providers chain through their parameters, so Dagger builds SharedPref before DBHelper
 * and AudioAttributes before ExoPlayer. None of the providers is scoped, so each injection point
 * receives a new instance.
 */
package com.ixlador.di.module

import android.annotation.SuppressLint
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Context.NOTIFICATION_SERVICE
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import com.ixlador.item.ItemAdvertise
import com.ixlador.item.ItemUser
import com.ixlador.utils.DBHelper
import com.ixlador.utils.SharedPref
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named

@Module
@SuppressLint("UnsafeOptInUsageError")
@InstallIn(SingletonComponent::class)
class AppModule {

    @Provides
    fun provideAudioAttributes() : AudioAttributes {
        return AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
            .build()
    }

    @Provides
    fun provideSharedPref(app: Application) : SharedPref {
        return SharedPref(app)
    }

    @Provides
    fun provideDBHelper(app: Application, sharedPref : SharedPref) : DBHelper {
        return DBHelper(app, sharedPref)
    }

    @Provides
    fun provideExoPlayer(@ApplicationContext context: Context, audioAttributes: AudioAttributes) : ExoPlayer {
        // Passing true with the audio attributes lets the player manage audio focus; seek back
        // steps 5 seconds and seek forward 10 seconds.
        return ExoPlayer.Builder(context)
            .setHandleAudioBecomingNoisy(true)
            .setAudioAttributes(audioAttributes, true)
            .setHandleAudioBecomingNoisy(true)
            .setSeekBackIncrementMs(5_000)
            .setSeekForwardIncrementMs(10_000)
            .build()
    }

    @Provides
    fun provideNotificationManager(app : Application) : NotificationManager {
        return app.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    }

    @Provides
    fun provideAdvertise() : ItemAdvertise {
        return ItemAdvertise()
    }

    /**
     * The "default" name keeps this binding apart from the unqualified one above, so both can be
     * injected side by side.
     */
    @Provides
    @Named("default")
    fun provideDefaultAdvertise() : ItemAdvertise {
        return ItemAdvertise()
    }

    @Provides
    fun provideUser() : ItemUser {
        return ItemUser()
    }

}
