/*
 * Builds the media-style playback notification for ExoPlayer's current item. update reads the play
 * state and the ItemSong tag and prepares the open and stop intents. It then loads the song's
 * small image through Glide on the main thread. Success and failure both end in
 * buildAndShowNotification, which adds previous, play/pause, next and close actions and hands the
 * result to showNotification. Each update clears the previous cover target first, so only the
 * latest load posts a notification, and a build that completes after stop is dropped.
 */
package com.ixlador.utils

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.core.text.HtmlCompat
import androidx.media.session.MediaButtonReceiver
import androidx.media3.exoplayer.ExoPlayer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.ixlador.emaonline.PlayerService
import com.ixlador.emaonline.R
import com.ixlador.emaonline.SplashActivity
import com.ixlador.item.ItemSong

class PlayingNotificationImpl(private val exoPlayer: ExoPlayer) : PlayingNotification() {
    /**
     * Latest Glide target, kept so the next update can clear it.
     */
    private var coverTarget: Target<*>? = null
    @Synchronized
    override fun update() {
        // Calling update again after stop re-enables posting.
        isStopped = false
        val isPlaying = exoPlayer.isPlaying
        val item = exoPlayer.currentMediaItem ?: return

        // Returns without a notification when there is no current item or its tag is null.
        val song = item.localConfiguration?.tag as ItemSong? ?: return

        // Captured now, so the button shows pause while playing and play while paused, as of this
        // call.
        var action = if (isPlaying) R.drawable.ic_round_pause else R.drawable.ic_round_play_arrow

        val intent = Intent(service, SplashActivity::class.java)
        intent.action = Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.putExtra("isnoti", true)
        // Tapping the notification opens SplashActivity as a launcher start with the isnoti extra.
        // FLAG_IMMUTABLE is only added from API 23, where it exists.
        val clickIntent = PendingIntent.getActivity(
            service, 0, intent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT)

        val intent2 = Intent(service, PlayerService::class.java).setAction("action.ACTION_STOP")
        // FLAG_CANCEL_CURRENT replaces the earlier stop PendingIntent on each update; the same
        // intent backs both the close action and the delete intent.
        val stopIntent = PendingIntent.getService(service, 0, intent2, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_CANCEL_CURRENT)

        // Used for both target width and height, so with centerCrop the cover is a square of this
        // size.
        val bigNotificationImageSize = service.resources.getDimensionPixelSize(R.dimen.notification_big_image_size)
        // Glide targets are set on the main thread, so the load is posted there.
        service.postOnMainThread {
            if (coverTarget != null) Glide.with(service).clear(coverTarget)

            coverTarget = Glide.with(service)
                .asBitmap()
                .centerCrop()
                .load(song.imageSmall)
                .into(object : CustomTarget<Bitmap>(bigNotificationImageSize, bigNotificationImageSize) {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        buildAndShowNotification(resource, Util.getPaletteColor(null, 0))
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        // A failed load still shows the notification, with the app icon as art and
                        // color 0.
                        buildAndShowNotification(null, 0)
                    }

                    // Clearing the target leaves the posted notification as it is.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    fun buildAndShowNotification(art: Bitmap?, color: Int) {


                        val originalArt = art ?: BitmapFactory.decodeResource(service.resources,
                            R.drawable.ic_notification)

                        val stopAction = NotificationCompat.Action(
                            R.drawable.ic_round_close,
                            service.getString(R.string.close),
                            stopIntent
                        )
                        val playPauseAction = NotificationCompat.Action(
                            action,
                            service.getString(R.string.action_play_pause),
                            getActionIntent("action.ACTION_TOGGLE")
                        )
                        val previousAction = NotificationCompat.Action(
                            R.drawable.ic_round_skip_previous,
                            service.getString(R.string.action_previous),
                            getActionIntent("action.ACTION_PREVIOUS")
                        )
                        val nextAction = NotificationCompat.Action(
                            R.drawable.ic_round_skip_next,
                            service.getString(R.string.action_next),
                            getActionIntent("action.ACTION_NEXT")
                        )

                        // The channel id matches the private constant in PlayingNotification,
                        // whose channel attachService creates. setOngoing(isPlaying) lets a paused
                        // notification be swiped away, which fires stopIntent. Compact view
                        // indexes 0, 1 and 2 are previous, play/pause and next in addAction order,
                        // so close appears only when expanded.
                        val builder = NotificationCompat.Builder(service, "playing_notification")
                            .setSmallIcon(R.drawable.ic_notification)
                            .setLargeIcon(originalArt)
                            .setContentIntent(clickIntent)
                            .setDeleteIntent(stopIntent)
                            .setContentTitle(HtmlCompat.fromHtml("<b>${song.title}</b>", HtmlCompat.FROM_HTML_MODE_LEGACY))
                            .setContentText(song.artist)
                            .setSubText(HtmlCompat.fromHtml("<b>${song.getAlbumNameAlt()}</b>", HtmlCompat.FROM_HTML_MODE_LEGACY))
                            .setOngoing(isPlaying)
                            .setShowWhen(false)
                            .addAction(previousAction)
                            .addAction(playPauseAction)
                            .addAction(nextAction)
                            .addAction(
                                    stopAction
                            )
                            .setStyle(
                                androidx.media.app.NotificationCompat.MediaStyle()
                                    .setMediaSession(service.getMediaSession()?.sessionToken)
                                    .setShowCancelButton(true)
                                    .setShowActionsInCompactView(0, 1, 2)
                                    .setCancelButtonIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(
                                        service,
                                        PlaybackStateCompat.ACTION_STOP
                                    ))
                            )
                            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

                        // The color is only set up to API 26 inclusive.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                            builder.setColor(color)
                        }

                        // If stop ran while the cover was loading, nothing is posted.
                        if (isStopped) return

                        showNotification(builder.build())
                    }
                })
        }
    }
    /**
     * Sends the given action to PlayerService by explicit component. All these intents share
     * request code 0 but differ by action, so each gets its own PendingIntent, which
     * FLAG_UPDATE_CURRENT reuses.
     */
    private fun getActionIntent(action: String): PendingIntent {
        val serviceName = ComponentName(service, PlayerService::class.java)
        val intent = Intent(action)
        intent.component = serviceName
        var flags = PendingIntent.FLAG_UPDATE_CURRENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = flags or PendingIntent.FLAG_IMMUTABLE
        }
        return PendingIntent.getService(service, 0, intent, flags)
    }
}
