/*
 * Plays music in the background through an injected ExoPlayer and mirrors its state into a
 * MediaSessionCompat and a playing notification. Commands reach the player from three places:
 * start intents in onStartCommand, media-session callbacks, and receivers for noisy audio and
 * phone-state broadcasts. The player's Listener callbacks then flow back through updateSession,
 * which refreshes the notification, the playback state and the metadata. The queue lives in
 * Constant.queuedSongs and Constant.playCount, which other code shares. Songs without a url are
 * dropped from the player's list, so queue positions and player indexes differ and are converted
 * in both directions. onCreate must run before any command, because it creates the session and
 * registers the listener.
 */
package com.ixlador.emaonline

import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.telephony.TelephonyManager
import android.widget.Toast

import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ixlador.item.ItemSong
import com.ixlador.utils.Constant
import com.ixlador.utils.CustomDataSourceFactory
import com.ixlador.utils.DBHelper
import com.ixlador.utils.JsonUtils
import com.ixlador.utils.MediaButtonIntentReceiver
import com.ixlador.utils.Methods
import com.ixlador.utils.PlayingNotification
import com.ixlador.utils.PlayingNotificationImpl
import com.ixlador.utils.SharedPref
import com.ixlador.utils.Util

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import okhttp3.OkHttpClient

/**
 * Bound clients receive a LocalBinder that has no members, so the service is driven through start
 * intents, the media session and the static isPlaying().
 */
@AndroidEntryPoint
@OptIn(UnstableApi::class)
class PlayerService : Hilt_PlayerService(), Player.Listener {

    @Inject
    lateinit var exoPlayer: ExoPlayer

    @Inject
    lateinit var methods: Methods

    @Inject
    lateinit var sharedPref: SharedPref
    private var wakeLock: PowerManager.WakeLock? = null

    @Inject
    lateinit var dbHelper: DBHelper

    private var playStarted = false
    private var mediaSession: MediaSessionCompat? = null
    private var notification: PlayingNotification? = null

    private var audioManager: AudioManager? = null
    /**
     * Becomes false when a focus loss or a phone call interrupts playback, and returns to true on
     * focus gain or when the call goes idle; the other handlers check it to tell whether an
     * interruption is pending.
     */
    var resumeOnFocus = true

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Holds the action of the most recent start intent, or an empty string for a null intent;
     * while it equals "action.ACTION_STOP", onIsPlayingChanged skips session updates.
     */
    private var lastAction: String = ""

    private val binder = LocalBinder()


    override fun onPlayerError(error: PlaybackException) {
        exoPlayer.setPlayWhenReady(false)
        // Only a failed network connection shows a message. Every error calls
        // setPlayWhenReady(false) first.
        if (error.errorCodeName == "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED") {
            Toast.makeText(applicationContext, resources.getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    inner class LocalBinder : Binder()

    /**
     * On gain or ducking, this only clears a pending interruption and refreshes the session
     * without resuming playback; on loss it only marks the interruption. Neither branch changes
     * playWhenReady.
     */
    private var audioFocusListener: AudioManager.OnAudioFocusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                if (!resumeOnFocus && !exoPlayer.playWhenReady) {
                    resumeOnFocus = true
                    updateSession(false)
                }
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS -> try {
                if (exoPlayer.playWhenReady) {
                    resumeOnFocus = false
                    updateSession(false)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            else -> {}
        }
    }

    /**
     * Fires when audio output becomes noisy, typically when headphones are unplugged; it pauses
     * only if playback was requested, so a repeated broadcast does nothing.
     */
    private var onNoisyReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (exoPlayer.playWhenReady) {
                    exoPlayer.setPlayWhenReady(false)
                    updateSession(false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Offhook and ringing act only while playWhenReady is true. Idle acts only if a call cleared
     * resumeOnFocus, so a call that interrupted nothing triggers no update.
     */
    private var phoneStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing EXTRA_STATE gives null, which matches none of the comparisons below, so
            // the broadcast is ignored.
            val stringExtra = intent.getStringExtra(TelephonyManager.EXTRA_STATE)
            try {
                if (exoPlayer.playWhenReady) {
                    if (stringExtra == TelephonyManager.EXTRA_STATE_OFFHOOK || stringExtra == TelephonyManager.EXTRA_STATE_RINGING) {
                        resumeOnFocus = false
                        updateSession(false)
                    }
                } else if (!resumeOnFocus && !exoPlayer.playWhenReady && stringExtra == TelephonyManager.EXTRA_STATE_IDLE) {
                    resumeOnFocus = true
                    updateSession(false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    override fun onCreate() {

        super.onCreate()

        // The notification is created before the session exists and is refreshed later through
        // updateSession(true).
        startNotification()

        val mBHeadsetReceiver = ComponentName(applicationContext, MediaButtonIntentReceiver::class.java)
        // Adds FLAG_IMMUTABLE from API 23 onward, because newer platforms reject a PendingIntent
        // with no mutability flag; request code 0 means that FLAG_UPDATE_CURRENT reuses the same
        // intent on every creation.
        val mpendingIntent =
                PendingIntent.getBroadcast(applicationContext, 0, Intent(Intent.ACTION_MEDIA_BUTTON).also { it.component = mBHeadsetReceiver }, (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT))
        // Passing the receiver component routes hardware media buttons to
        // MediaButtonIntentReceiver.
        mediaSession = MediaSessionCompat(this, packageName, mBHeadsetReceiver, mpendingIntent)
        mediaSession?.setCallback(object : MediaSessionCompat.Callback() {
            override fun onFastForward() {
                exoPlayer.seekForward()
            }

            override fun onSeekTo(pos: Long) {
                exoPlayer.seekTo(pos)
            }

            override fun onRewind() {
                exoPlayer.seekBack()
            }

            // Toggles instead of forcing playback, so a play request that arrives while
            // playWhenReady is already true pauses the player.
            override fun onPlay() {
                togglePlayPause()
            }

            override fun onPause() {
                exoPlayer.setPlayWhenReady(false)
            }

            override fun onSkipToNext() {
                super.onSkipToNext()
                skipToNext()
            }

            override fun onSkipToPrevious() {
                super.onSkipToPrevious()
                skipToPrevious()
            }

        })
        mediaSession?.setActive(true)

        mediaSession?.setMediaButtonReceiver(mpendingIntent)


        // Without this registration, onIsPlayingChanged, onMediaItemTransition and onPlayerError
        // would never run, and the session would never update.
        exoPlayer.addListener(this)

        registerReceiver(onNoisyReceiver, IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        registerReceiver(phoneStateReceiver, IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED))

        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        // The lock is not reference counted, so a single release frees it however many times it
        // was acquired.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, PlayerService::class.java.name)
        wakeLock?.setReferenceCounted(false)

    }


    override fun onDestroy() {
        try {
            if (wakeLock != null && wakeLock!!.isHeld) {
                wakeLock!!.release()
            }
            // Every teardown step shares one try, so an exception in any step skips the steps
            // after it, while super.onDestroy still runs.
            exoPlayer.stop()
            audioManager?.abandonAudioFocus(audioFocusListener)
            unregisterReceiver(phoneStateReceiver)
            unregisterReceiver(onNoisyReceiver)
            mediaSession?.setActive(false)
            mediaSession?.release()
            notification?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // After a restart caused by START_STICKY the intent is null, so no branch below matches
        // and nothing is played.
        lastAction = intent?.action ?: ""

        when (lastAction) {
            "action.ACTION_PAUSE" -> exoPlayer.setPlayWhenReady(false)
            "action.ACTION_TOGGLE" -> togglePlayPause()
            "action.ACTION_PLAY" ->{
                play()
            }
            "action.ACTION_NEXT" -> skipToNext()
            "action.ACTION_PREVIOUS" -> skipToPrevious()
            "action.ACTION_PREPARE" -> preparePlaylist()
            "action.ACTION_STOP" -> stopPlayback(intent)
        }

        return START_STICKY
    }

    private fun startNotification() {
        notification = PlayingNotificationImpl(exoPlayer)
        notification!!.attachService(this)
    }

    private fun togglePlayPause() {
        exoPlayer.setPlayWhenReady(!exoPlayer.playWhenReady)
    }

    private fun skipToNext() {
        exoPlayer.seekToNext()
    }

    private fun skipToPrevious() {
        exoPlayer.seekToPrevious()
    }

    private fun preparePlaylist() {
        // Converts the queue position into a player index. For example, with urls [a, null, c, d]
        // and playCount 3, take(3) gives [a, null, c], of which 2 have a url, so the player starts
        // at index 2, which holds d.
        val start = Constant.queuedSongs.take(Constant.playCount).count { !it.url.isNullOrEmpty() }
        if (Constant.isOffline) {
            // Builds a new OkHttpClient and data source factory on every prepare, and wraps each
            // item in a progressive source.
            val cacheDataSourceFactory = CustomDataSourceFactory(this, OkHttpDataSource.Factory(OkHttpClient()))
            val mediaSourceFactory = ProgressiveMediaSource.Factory(cacheDataSourceFactory)
            val mediaItems: ArrayList<MediaItem> = buildMediaItems()
            val mediaSources = ArrayList<MediaSource>()
            for (mediaItem in mediaItems) {
                mediaSources.add(mediaSourceFactory.createMediaSource(mediaItem))
            }
            // Playback starts at queue item Constant.playCount, counted among the songs with a url,
            // position 0, in both branches.
            exoPlayer.setMediaSources(mediaSources, start, 0L)
        } else {
            exoPlayer.setMediaItems(buildMediaItems(), start, 0L)
        }
        // Each call replaces the whole playlist, so the player returns to the start of the chosen
        // item.
        exoPlayer.prepare()
    }

    private fun play() {
        playStarted = true
        preparePlaylist()
        exoPlayer.play()
        if (!Constant.isOffline) {
            // Indexing the url-filtered queue with the player index works because buildMediaItems
            // applies the same filter in the same order.
            dbHelper.insertRecent(Constant.queuedSongs.filter { !it.url.isNullOrEmpty() }[exoPlayer.currentMediaItemIndex], Constant.isVisible)
        }
    }

    private fun stopPlayback(intent: Intent?) {
        // Pausing instead of stopping keeps the playlist loaded, so a later toggle or play can
        // continue from here.
        Constant.isPlaying = false
        exoPlayer.pause()
        notification?.stop()
        // Clearing lastAction lets later onIsPlayingChanged callbacks update the session again.
        lastAction = ""
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        super.onMediaItemTransition(mediaItem, reason)
        // Converts the player index back into a queue position. With urls [a, null, c, d] the
        // filtered indexes are [0, 2, 3], so player index 1 gives playCount 2; an index out of
        // range falls back to the raw player index.
        Constant.playCount = Constant.queuedSongs.withIndex().filter { !it.value.url.isNullOrEmpty() }
            .getOrNull(exoPlayer.currentMediaItemIndex)?.index ?: exoPlayer.currentMediaItemIndex
        // Since && binds tighter than ||, an automatic transition always updates the session, and
        // a seek transition updates it only while the player is not playing; other reasons are
        // left to onIsPlayingChanged.
        if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO || reason == Player.MEDIA_ITEM_TRANSITION_REASON_SEEK && !exoPlayer.isPlaying) {
            updateSession(true)
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        // Stored in the companion object so that isPlaying() can be read without a reference to
        // the service.
        playing = isPlaying
        if (lastAction != "action.ACTION_STOP") {
            updateSession(true)
        }
    }

    /**
     * true also refreshes the notification; the broadcast and focus handlers pass false, so only
     * the playback state and metadata change.
     */
    private fun updateSession(refreshCover: Boolean) {
        if (refreshCover) {
            notification?.update()
        }
        updatePlaybackState()
        updateMediaSessionMetaData()
    }

    fun getMediaSession(): MediaSessionCompat? {
        return mediaSession
    }

    /**
     * Glide's into must be called on the main thread, so metadata loading goes through this
     * handler.
     */
    fun postOnMainThread(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    fun updatePlaybackState() {
        // Reports only PLAYING or PAUSED at speed 1, with the position captured at the moment of
        // the call, which lets the system extrapolate progress.
        val stateBuilder = PlaybackStateCompat.Builder().setActions((PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SEEK_TO or PlaybackStateCompat.ACTION_PLAY_PAUSE))
            .setState(if (exoPlayer.isPlaying) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED,
                exoPlayer.currentPosition, 1f)
        mediaSession?.setPlaybackState(stateBuilder.build())
    }

    private fun updateMediaSessionMetaData() {

        val localMediaItem = exoPlayer.currentMediaItem
        // The tag is the ItemSong built in buildMediaItems; with no current item it is null, and
        // every text field below becomes null.
        val songInfo = localMediaItem?.localConfiguration?.tag as ItemSong?

        val metaData = MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, songInfo?.title)
            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, songInfo?.artist)
            .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, songInfo?.artist)
            .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, songInfo?.getAlbumNameAlt())
            .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, (exoPlayer.currentMediaItemIndex + 1).toLong())
            .putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, exoPlayer.mediaItemCount.toLong())
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, exoPlayer.duration)
            .putLong(MediaMetadataCompat.METADATA_KEY_YEAR, 1402L)
            .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, null)

        // The metadata reaches the session only after Glide finishes, whether it succeeds or
        // fails, so the title appears only once the image request resolves.
        val requestBuilder = Glide.with(this).asBitmap().load(songInfo?.imageSmall)
        postOnMainThread(Runnable {
            requestBuilder.into(object : CustomTarget<Bitmap?>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                    // Hands the session its own copy of the bitmap, because Glide keeps ownership
                    // of the resource it delivers; if copyBitmap returns null, the art stays
                    // empty.
                    metaData.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, copyBitmap(resource))
                    mediaSession?.setMetadata(metaData.build())
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    mediaSession?.setMetadata(metaData.build())
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        })

        // Reports the played song to the server in the background
        Thread {
            // Runs on every metadata refresh, including pauses caused by focus loss, the noisy
            // receiver or calls, not only on song changes; songInfo?.id is null when there is no
            // current item.
            JsonUtils.postRequest("http://service.example/api.php",
                methods.buildRequestBody("single_song", 0, Util.deviceId, songInfo?.id, "", "", "", "", "", "", "", "", "", "", "", "", "", null))
        }.start()

    }

    companion object {
        private var playing = false

        /**
         * Makes an immutable copy with the same config; if memory runs out, it returns null
         * instead of throwing.
         */
        private fun copyBitmap(bitmap: Bitmap): Bitmap? {
            return try {
                val config = bitmap.config
                bitmap.copy(config, false)
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                null
            }
        }

        fun isPlaying(): Boolean {
            return playing
        }
    }

    /**
     * Keeps queue order and skips songs with a null or empty url, so index i of the result is the
     * i-th song that has a url. Each tag is a new ItemSong that carries only the fields read by
     * the session and notification code.
     */
    private fun buildMediaItems(): ArrayList<MediaItem> {
        val mediaItemList = ArrayList<MediaItem>()
        val songArrayList = ArrayList<ItemSong>()

        for (item in Constant.queuedSongs) {
            if (!item.url.isNullOrEmpty()) {
                songArrayList.add(item)
            }
        }

        for (song in songArrayList) {
            val mediaItem = MediaItem.Builder().setMediaId(song.id.toString())
                .setUri(song.url)
                .setTag(ItemSong(song.id, title = song.title, artist = song.artist, albumName = song.getAlbumNameAlt(), imageSmall = song.imageSmall, averageRating = song.averageRating)).build()
            mediaItemList.add(mediaItem)
        }
        return mediaItemList
    }
}
