package com.ixlador.utils

import com.ixlador.item.ItemAdvertise
import com.ixlador.item.ItemSong

/**
 * App-wide shared state: the play queue and its position, server settings from app_details and
 * home, login and screen flags, and the targets of an opened push notification. Everything lives
 * for the process only; nothing here is saved.
 */
object Constant {

    /**
     * The songs PlayerService plays. Screens refill this same list object instead of replacing
     * it, so every holder sees the current queue.
     */
    val queuedSongs: ArrayList<ItemSong> = ArrayList()

    /**
     * The same list as queuedSongs, under the name the playlist screens hand to
     * setSongsWithClear.
     */
    val arrayListPlay: ArrayList<ItemSong>
        get() = queuedSongs

    // Index in queuedSongs where playback starts.
    var playCount = 0

    // Key of the list the queue was taken from; "" while no list owns it.
    var currentUrl: String? = ""

    // The queue came from an online list (recents are saved as online).
    var isVisible = false

    // The queue was replaced, so the player rebinds its pages.
    var isEnabled = false

    // The queue came from the downloads list.
    var isNotificationShown = false

    var isPlaying = false

    // Plays through the offline data source.
    var isOffline = false

    // Logged in.
    var isRunning = false

    // Account features (intro, login items, report) are offered.
    var isHapticEnabled = true

    // Search text sent with the search requests (spaces as %20).
    var statusMessage: String? = ""
    var searchText: String? = ""

    // From app_details: banner ads on, interstitial every retryCount-th call, downloads allowed.
    var isSyncEnabled = false
    var retryCount = 1
    var isLocked = false

    // Counts the calls that may show an interstitial.
    var volumeLevel = 0

    // Banner ads (type 1) and interstitial ads from home.
    val recentSongs: ArrayList<ItemAdvertise> = ArrayList()
    val favoriteSongs: ArrayList<ItemAdvertise> = ArrayList()

    // Drawer items from home: ringtone, talent and society.
    var isRepeatOn = false
    var isOfflineMode = false
    var isShuffleOn = false

    // Package name from app_details.
    private var pendingText: String? = null

    // Push notification targets; "0" means none.
    var currentPosition = "0" // song id
    var totalDuration = "0" // category id
    var categoryName: String? = null
    var repeatMode = 0 // category type
    var bufferedPosition = "0" // blog id
    var lastPlayed = "0" // artist id
    var lastArtist: String? = null
    var downloadProgress = "0" // album id
    var errorMessage: String? = null // album name

    // Opened from a push ("ispushnoti") or a notification ("isnoti").
    var isNetworkAvailable = false
    var isDownloading = false

    // The app restarted itself once after the network came back.
    var isAutoPlay = false

    var isFirstLaunch = true
    var isRefreshing = false

    // The profile was edited.
    var isMuted = false

    // warning_alert and payment_key from start.
    var genreName = ""
    var currentTitle = ""

    // Support phone and help URL from user_profile.
    var artistName: String? = null
    var albumName: String? = null

    // Ids of the notices already read.
    val downloadedSongs: MutableList<String> = ArrayList()

    // How many recent songs are listed.
    const val TIMEOUT_SECONDS = "20"
    val timeoutSeconds: String
        get() = TIMEOUT_SECONDS

    // Arguments of SongByCatActivity kept while a purchase runs.
    var shareUrl = ""
    var coverUrl = ""
    var lyricsText = ""
    var selectedIndex = -1

    /**
     * Adds single songs to the end of the play queue.
     */
    val queueHandler = QueueHandler()

    class QueueHandler {
        fun addSong(song: ItemSong?) {
            if (song != null) {
                queuedSongs.add(song)
            }
        }
    }

    fun setPendingText(text: String) {
        pendingText = text
    }

    /**
     * Makes list the play queue. The list holds ItemSong entries.
     */
    fun setSongs(list: List<*>) {
        queuedSongs.clear()
        for (song in list) {
            queuedSongs.add(song as ItemSong)
        }
    }

    fun setSongsWithClear(list: List<ItemSong?>) {
        setSongsWithClear(queuedSongs, list)
    }

    fun setSongsWithClear(target: ArrayList<ItemSong>, list: List<ItemSong?>) {
        target.clear()
        for (song in list) {
            if (song != null) {
                target.add(song)
            }
        }
    }
}
