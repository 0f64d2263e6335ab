/*
 * Base for the playback notification shared with PlayerService. attachService must run first,
 * since it sets the lateinit service, fetches the NotificationManager and, on API 26+, creates the
 * channel. Subclasses build the notification in update and pass it to showNotification, which
 * keeps the service in the foreground while the player is playing and otherwise posts it as a
 * plain notification. stop marks isStopped, leaves the foreground and cancels the notification.
 */
package com.ixlador.utils

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.microsoft.appcenter.crashes.Crashes
import com.ixlador.emaonline.PlayerService
import com.ixlador.emaonline.R

abstract class PlayingNotification {

    protected lateinit var service: PlayerService
    /**
     * Lets subclasses drop a notification that finishes building after stop.
     */
    protected var isStopped: Boolean = false
    /**
     * 1 if the last shown notification started the foreground, else 0.
     */
    private var lastForegroundState: Int = 0
    private var notificationManager: NotificationManager? = null
    @Synchronized
    fun attachService(service: PlayerService) {
        this.service = service
        notificationManager =
            service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }
    }

    @Synchronized
    fun stop() {
        isStopped = true
        service.stopForeground(true)
        notificationManager?.cancel(NOTIFICATION_ID)
    }

    @SuppressLint("CheckResult")
    abstract fun update()

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel() {
        // The channel is created once; an existing channel with this id is left unchanged.
        if (notificationManager?.getNotificationChannel(PLAYING_NOTIFICATION_CHANNEL_ID) == null) {
            val notificationChannel = NotificationChannel(
                PLAYING_NOTIFICATION_CHANNEL_ID,
                service.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_LOW
            )
            notificationChannel.description = service.getString(R.string.playing_notification_description)
            notificationChannel.enableLights(false)
            notificationChannel.enableVibration(false)
            notificationChannel.setShowBadge(false)
            notificationManager!!.createNotificationChannel(notificationChannel)
        }
    }

    fun showNotification(notification: Notification) {
        val newForegroundState: Int = if (service.exoPlayer.isPlaying) 1 else 0
        try {
            // For example, going from playing (1) to paused (0) leaves the foreground but keeps
            // the notification, then notify refreshes it; later paused calls only notify.
            if (lastForegroundState != newForegroundState && newForegroundState == 0) {
                service.stopForeground(false)
            }
            if (newForegroundState == 1) {
                service.startForeground(NOTIFICATION_ID, notification)
            } else {
                notificationManager?.notify(NOTIFICATION_ID, notification)
            }
        } catch (e: Exception) {
            // Exceptions are reported and swallowed; the state below is recorded anyway.
            Crashes.trackError(e)
        }
        lastForegroundState = newForegroundState
    }

    companion object {
        /**
         * startForeground and notify share this id, so both update one notification.
         */
        private const val NOTIFICATION_ID = 1
        private const val PLAYING_NOTIFICATION_CHANNEL_ID = "playing_notification"
    }
}
