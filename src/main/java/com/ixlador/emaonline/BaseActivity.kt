/*
 * Hosts a slide-up music player panel, a navigation drawer and per-song actions (favourite,
 * download, share, playlist, rating) around one injected ExoPlayer. onCreate binds the views,
 * registers listeners and either fills the shared Constant.queuedSongs queue from recent songs or
 * loads a single song by id, then starts PlayerService. While the activity is resumed,
 * playerListener passes item changes and play/pause changes to updateSongInfo and
 * updatePlayPauseState, and these keep the song pager on the player's current index. A position
 * flow checks on every tick whether a restricted song has played 40 seconds and, if so, pauses it
 * and opens a purchase sheet. State is shared through Constant's static fields, and several click
 * actions use the pager's current page as the queue index.
 */
package com.ixlador.emaonline

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.OvershootInterpolator
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.OptIn
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.DefaultTimeBar

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.internal.NavigationMenuView
import com.ixlador.adapter.AdapterSong
import com.ixlador.asyncTask.GetRating
import com.ixlador.asyncTask.LoadRating
import com.ixlador.asyncTask.LoadSong
import com.ixlador.emaonline.databinding.ActivityBaseBinding
import com.ixlador.emaonline.databinding.LayoutMusicPlayerBinding
import com.ixlador.emaonline.databinding.NavHeaderMainBinding
import com.ixlador.fragment.ExitFragment
import com.ixlador.interfaces.RatingListener
import com.ixlador.interfaces.SongListener
import com.ixlador.item.ItemSong
import com.ixlador.utils.Constant
import com.ixlador.utils.DBHelper
import com.ixlador.utils.Extension
import com.ixlador.utils.Methods
import com.ixlador.utils.SharedPref
import com.ixlador.utils.Util
import com.sothree.slidinguppanel.SlidingUpPanelLayout

import dagger.hilt.android.AndroidEntryPoint

import java.util.ArrayList

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import uk.co.deanwild.materialshowcaseview.IShowcaseListener
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView

/**
 * The activity is the click listener for the player's header and bottom-bar buttons, which onClick
 * sorts by view id, and it also listens to the navigation drawer; the opt-in lets it call Media3
 * APIs marked UnstableApi.
 */
@AndroidEntryPoint
@OptIn(markerClass = [UnstableApi::class])
open class BaseActivity : Hilt_BaseActivity<ActivityBaseBinding>(),
    View.OnClickListener,
    DrawerLayout.DrawerListener {

    @Inject lateinit var pref: SharedPref
    /**
     * A single player instance; the mini header, the full player view, the position flow and
     * playerListener all read and control this one object.
     */
    @Inject lateinit var exoPlayer: ExoPlayer
    @Inject lateinit var dbHelper: DBHelper
    @Inject lateinit var methods: Methods
    /**
     * submitRating's failure callback shows this dialog and its result callback dismisses it if it
     * is showing.
     */
    @Inject lateinit var progressDialog: AlertDialog

    /**
     * A read-only alias of binding, so code outside the class can reach the same layout.
     */
    val baseBinding: ActivityBaseBinding get() = binding
    /**
     * Bound in onCreate from header view 0 of the navigation view, so updateNavHeader works only
     * after onCreate has run.
     */
    lateinit var navHeader: NavHeaderMainBinding
    /**
     * Assigned in onCreate before initPlayerViews and every other player setup step, since all of
     * them read their views through it.
     */
    lateinit var layoutPlayer: LayoutMusicPlayerBinding

    // Shared player UI — initialised once in initPlayerViews()
    lateinit var playButton: FloatingActionButton
    /**
     * Clicks on the mini control are forwarded to playButton, so both buttons share one play/pause
     * handler; updatePlayPauseState sets this icon.
     */
    lateinit var minPlay: ImageView
    lateinit var tvMusicTitle: TextView
    lateinit var tvMusicArtist: TextView
    /**
     * Shows the position in the queue as "index/count", filled in by updateSongInfo.
     */
    lateinit var tvSongCount: TextView
    lateinit var ivMinSong: ShapeableImageView
    lateinit var tvMinTitle: TextView
    lateinit var tvMinArtist: TextView

    /**
     * Runs only hideControlsTask; scheduleAutoHide removes and re-posts the task on this handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Runs 3000 ms after the most recent scheduleAutoHide call.
     */
    private var hideControlsTask: Runnable = Runnable { restorePanelsIfCollapsed() }
    /**
     * Created in onCreate and set on viewPagerSong; syncPlayerPage compares its item count with
     * the player's item count to decide whether to rebind.
     */
    private var songAdapter: AdapterSong? = null
    /**
     * Replaced on every showDescription call; getDescDialog returns the latest one.
     */
    private var descDialog: BottomSheetDialog? = null
    /**
     * Only one sheet is kept: showSubscriptionSheet dismisses the previous sheet before it creates
     * a new one.
     */
    private var subscriptionSheet: ExitFragment? = null
    /**
     * A new dialog is built on every showRateDialog call; submitRating dismisses it with !!, so a
     * rating reply must follow a showRateDialog call.
     */
    private var ratingDialog: Dialog? = null

    /**
     * Set to true when the slide offset reaches the expanded branch and to false at offset 0.
     */
    var isPanelExpanded = false
    /**
     * Cleared in onCreate when the shared player is already playing at that point.
     */
    private var autoPlayEnabled = true
    /**
     * Gates both restorePanelsIfCollapsed and onUserInteraction; while it is false, neither of
     * them starts the panel animations.
     */
    private var miniPlayerAutoHide = false

    /**
     * The four animations are loaded by initAnimations, which runs from setupAds;
     * animatePlayerPanels must not run before that.
     */
    private lateinit var slideUpAnimation: Animation
    private lateinit var slideDownAnimation: Animation
    private lateinit var miniSlideUpAnimation: Animation
    private lateinit var miniSlideDownAnimation: Animation

    /**
     * Taken in onCreate from ivMusicBg's background; onResume starts it only during playback and
     * onPause stops it.
     */
    private var backgroundAnimation: AnimationDrawable? = null
    /**
     * Set in onCreate and used with !! by the volume keys and the volume slider, so both need
     * onCreate to have run first.
     */
    private var audioManager: AudioManager? = null
    /**
     * The device id, sent with !! as the user field of every request body built here.
     */
    private var userId: String? = null

    /**
     * Looks up the full-player controls inside playerView and the mini-player controls inside
     * rlMinHeader, so layoutPlayer must already be assigned.
     */
    private fun initPlayerViews() {
        playButton     = layoutPlayer.playerView.findViewById(R.id.exo_play_pause)
        tvMusicTitle   = layoutPlayer.playerView.findViewById(R.id.tv_music_title)
        tvMusicArtist  = layoutPlayer.playerView.findViewById(R.id.tv_music_artist)
        tvSongCount    = layoutPlayer.playerView.findViewById(R.id.tv_music_song_count)
        minPlay        = layoutPlayer.rlMinHeader.findViewById(R.id.exo_mini_play_pause)
        ivMinSong      = layoutPlayer.rlMinHeader.findViewById(R.id.iv_min_song)
        tvMinTitle     = layoutPlayer.rlMinHeader.findViewById(R.id.tv_min_title)
        tvMinArtist    = layoutPlayer.rlMinHeader.findViewById(R.id.tv_min_artist)

        // The mini header's progress bar has its scrubber hidden, so it only shows progress and
        // offers no seek handle.
        val timeBar = layoutPlayer.rlMinHeader.findViewById<DefaultTimeBar>(
            androidx.media3.ui.R.id.exo_progress
        )
        timeBar.hideScrubber(true)

        minPlay.setOnClickListener { playButton.performClick() }

        // Collects on lifecycleScope, so the loop runs until the activity is destroyed, not only
        // while it is resumed. Each tick passes the elapsed time in whole seconds to
        // checkPreviewLimit; for example, 40.9 s becomes 40, which reaches the limit.
        lifecycleScope.launch {
            Extension.currentPositionFlow(exoPlayer).collect { elapsed ->
                timeBar.setPosition(exoPlayer.currentPosition)
                checkPreviewLimit(elapsed.inWholeSeconds)
            }
        }
    }

    /**
     * While paused the listener is detached, so item changes are missed; onResume re-attaches it
     * and refreshes the song info and play state to catch up.
     */
    override fun onPause() {
        super.onPause()
        exoPlayer.removeListener(playerListener)
        if (backgroundAnimation?.isRunning == true) backgroundAnimation?.stop()
    }

    /**
     * Only the player is moved here; the UI follows through playerListener.onMediaItemTransition
     * while the activity is resumed.
     */
    fun skipToNext() {
        exoPlayer.seekToNext()
    }

    fun skipToPrevious() {
        exoPlayer.seekToPrevious()
    }

    /**
     * Builds a fresh bottom sheet on each call and shows the title and HTML description of the
     * song at exoPlayer.currentMediaItemIndex. That index is read without a bounds check; the
     * popup menu calls this only when the queue is non-empty.
     */
    fun showDescription() {
        val li = layoutInflater
        val dView = li.inflate(R.layout.layout_desc, null)
        descDialog = BottomSheetDialog(this)
        descDialog?.setContentView(dView)
        // Makes the Material sheet container transparent, so the background of the inflated layout
        // is what shows.
        descDialog?.window?.findViewById<View?>(R.id.design_bottom_sheet)
            ?.setBackgroundResource(android.R.color.transparent)
        descDialog?.show()
        val btnClose = descDialog?.findViewById<MaterialButton>(R.id.button_detail_close)
        val tvTitle = descDialog?.findViewById<TextView>(R.id.tv_desc_title)
        tvTitle?.text = Constant.queuedSongs[exoPlayer.currentMediaItemIndex].title
        btnClose?.setOnClickListener { descDialog?.dismiss() }
        // In dark mode the page gets a "#000" background with "#fff" text; otherwise the two
        // colours are swapped.
        val bgColor = if (Util.isDarkMode(this)) "#000" else "#fff"
        val textColor = if (Util.isDarkMode(this)) "#fff" else "#000"
        val webView = descDialog?.findViewById<WebView>(R.id.webView_bottom)
        // The style loads the asset font, aligns text to the right and uses !important so the
        // chosen colours override styles inside the description, which is inserted into the body
        // as markup.
        val htmlContent = (
                "<html><head><style>"
                        + "@font-face {font-family: 'iran_sans';" + "src: url('file:///android_asset/fonts/iran_sans_black.ttf');}"
                        + "  body{font-family: iran_sans;background: " + bgColor + " !important;" + "color: " + textColor + " !important;text-align:right}"
                        + "</style></head><body>" + Constant.queuedSongs[exoPlayer.currentMediaItemIndex].description + "</body></html>")
        webView?.loadDataWithBaseURL("blarg://ignored", htmlContent, "text/html;charset=UTF-8", "utf-8", "")
    }

    /**
     * The base class calls this to inflate the binding that every other method reads through
     * binding.
     */
    override fun createBinding(): ActivityBaseBinding {
        return ActivityBaseBinding.inflate(layoutInflater)
    }

    override fun getTitleValue(): Any? {
        return ""
    }

    /**
     * Removing the task before posting it keeps at most one pending run, so each call restarts the
     * countdown; calls at 0 s and 2 s give one run at 5 s.
     */
    fun scheduleAutoHide() {
        mainHandler.removeCallbacks(hideControlsTask)
        mainHandler.postDelayed(hideControlsTask, 3000)
    }

    override fun onResume() {
        super.onResume()
        // Paired with removeListener in onPause, so the listener is attached at most once at a
        // time.
        exoPlayer.addListener(playerListener)
        // The background animation is restarted only if it was set up in onCreate() and
        // exoPlayer.isPlaying holds. onPause() stops it.
        if (backgroundAnimation != null && exoPlayer.isPlaying) {
            backgroundAnimation?.start()
        }
        // getCurrentSong returns null for an empty queue or an index out of range, and the refresh
        // is then skipped.
        getCurrentSong()?.let { updateSongInfo(it) }
        updatePlayPauseState()
    }

    override fun onCreate(bundle: Bundle?) {
        super@BaseActivity.onCreate(bundle)
        // The warning screen is started on top of this one, but onCreate still runs to the end and
        // this activity is not finished.
        if (pref.versionCode < 70) {
            val i = Intent(this, WarningMessageActivity::class.java)
            startActivity(i)
        }
        // When the shared player is already playing as the activity is created, auto play is
        // turned off.
        if (exoPlayer.isPlaying) autoPlayEnabled = false
        userId = Util.deviceId
        dbHelper.getAbout()
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        // The receiver reacts to connectivity change broadcasts; see connectivityReceiver for what
        // it does.
        ContextCompat.registerReceiver(
            this,
            connectivityReceiver,
            IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"),
            4
        )
        val drawer = binding.drawerLayout
        val toolbar = this.toolbar
        // Ties the drawer to the toolbar's navigation button; syncState below matches the icon to
        // the drawer's current state.
        val toggle = ActionBarDrawerToggle(
            this, drawer, toolbar,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        // Must come before initPlayerViews and every layoutPlayer access below it.
        layoutPlayer = binding.layouyPlayer
        binding.drawerLayout.addDrawerListener(this@BaseActivity)
        toggle.syncState()
        songAdapter = AdapterSong(this@BaseActivity)
        navHeader = NavHeaderMainBinding.bind(binding.navView.getHeaderView(0))
        // The cast requires ivMusicBg's background to be an AnimationDrawable; frames fade in over
        // 5000 ms and out over 4000 ms.
        backgroundAnimation = layoutPlayer.ivMusicBg.background as AnimationDrawable
        backgroundAnimation?.setEnterFadeDuration(5000)
        backgroundAnimation?.setExitFadeDuration(4000)
        layoutPlayer.llMaxHeader.ivMaxOption.setColorFilter(Color.WHITE)
        layoutPlayer.llMaxHeader.ivMaxFav.setColorFilter(Color.WHITE)
        // These and the bottom-bar buttons below use the activity itself as listener and are told
        // apart by view id in onClick.
        layoutPlayer.llMaxHeader.ivMaxFav.setOnClickListener(this)
        layoutPlayer.llMaxHeader.ivMaxOption.setOnClickListener(this)
        layoutPlayer.viewPagerSong.setAdapter(songAdapter)
        initPlayerViews()
        // The mini header and the full player view are bound to the same ExoPlayer, so both show
        // one playback state.
        layoutPlayer.rlMinHeader.setPlayer(exoPlayer)
        layoutPlayer.playerView.setPlayer(exoPlayer)
        layoutPlayer.bottomPlayLayout.ivMusicAddToPlaylist.setOnClickListener(this)
        layoutPlayer.bottomPlayLayout.ivMusicShare.setOnClickListener(this)
        layoutPlayer.bottomPlayLayout.ivMusicDownload.setOnClickListener(this)
        layoutPlayer.bottomPlayLayout.ivMusicRate.setOnClickListener(this)
        layoutPlayer.bottomPlayLayout.ivMusicVolume.setOnClickListener(this)
        // Slide offset 0 is collapsed and 1 is expanded; this listener cross-fades the mini and
        // full headers as the panel moves.
        binding.slidingLayout
            .addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
                override fun onPanelSlide(p: View, i: Float) {
                    // Collapsed: only the mini header can be seen, though the full header keeps
                    // its layout space because it is INVISIBLE, not GONE.
                    if (i == 0f) {
                        isPanelExpanded = false
                        layoutPlayer.rlMinHeader.visibility = View.VISIBLE
                        layoutPlayer.llMaxHeader.root.visibility = View.INVISIBLE
                    } else if (i > 0 && i < 1) {
                        // Mid-slide both headers are visible and their alphas add up to 1; at
                        // offset 0.25 the mini header gets alpha 0.75 and the full header 0.25.
                        layoutPlayer.rlMinHeader.visibility = View.VISIBLE
                        layoutPlayer.llMaxHeader.root.visibility = View.VISIBLE
                        if (isPanelExpanded) {
                            layoutPlayer.rlMinHeader.alpha = 1 - i
                            layoutPlayer.llMaxHeader.root.alpha = i
                        } else {
                            layoutPlayer.rlMinHeader.alpha = 1 - i
                            layoutPlayer.llMaxHeader.root.alpha = i
                        }
                    } else {
                        // Reached at offset 1 and at any offset outside the range 0 to 1.
                        isPanelExpanded = true
                        layoutPlayer.rlMinHeader.visibility = View.INVISIBLE
                        layoutPlayer.llMaxHeader.root.visibility = View.VISIBLE
                    }
                }

                override fun onPanelStateChanged(
                    p: View,
                    previousState: SlidingUpPanelLayout.PanelState,
                    newState: SlidingUpPanelLayout.PanelState,
                ) {
                }
            })
        // A value of "0" means there is no single song to load. In that case the queue is filled
        // from the database's recent songs only when it is empty, and the service starts only
        // then; a non-empty queue is left as it is.
        if (Constant.currentPosition == "0") {
            if (Constant.queuedSongs.size == 0) {
                Constant.queuedSongs.addAll(dbHelper.getRecent(true, Constant.timeoutSeconds))
                startPlaybackService()
            }
        } else {
            // Otherwise Constant.currentPosition is sent as the song id of a "single_song"
            // request, and the reply replaces the queue.
            val loadSong = LoadSong(object : SongListener {
                override fun onSongLoaded(
                    code: String,
                    s1: String,
                    msg: String,
                    songs: ArrayList<out Any>,
                ) {
                    // Success needs code "1", s1 not "-1" and at least one song. s1 "-1" shows the
                    // unauthorised-access alert, and any other failure changes nothing.
                    if (code == "1" && s1 != "-1" && songs.size > 0) {
                        Constant.isVisible = true
                        // Only the ItemSong entries of the reply are kept; playCount is reset
                        // before the service is prepared.
                        Constant.setSongs(ArrayList(songs.filterIsInstance<ItemSong>()))
                        Constant.playCount = 0
                        startPlaybackService()
                    } else if (s1 == "-1") {
                        methods.showAlert(
                            getActivity(),
                            getString(R.string.error_unauth_access),
                            msg
                        )
                    }
                }

                override fun onSongFailed() {
                    // Resetting to "0" makes the next onCreate use the local recent-songs path
                    // instead of asking for this song again.
                    Constant.currentPosition = "0"
                }
            }, methods.buildRequestBody(
                "single_song", 0, userId!!, Constant.currentPosition,
                "", "", "", "", "", "", "", "", "", "", "", "", "", null
            ))
            // Only the request is started here; the queue and the service are updated later in the
            // callbacks.
            loadSong.execute()
        }
        // setupAds loads the panel animations through initAnimations, so it must come before any
        // animatePlayerPanels call that scheduleAutoHide can lead to.
        setupAds()
        scheduleAutoHide()
        initVolumeSlider()
        adjustLayoutForWidth()
    }

    /**
     * Rotation or resizing changes the width in dp, so the width rules are applied again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        adjustLayoutForWidth()
    }

    override fun onDrawerSlide(drawer: View, v: Float) {
    }

    override fun onDrawerOpened(drawer: View) {
        // Casts the navigation view's first child to its internal menu list so the showcases can
        // point at menu rows by child index.
        val nmv = binding.navView.getChildAt(0) as NavigationMenuView
        // Each time the drawer opens, these three items are shown or hidden from the current
        // Constant flags.
        binding.navView.getMenu().findItem(R.id.nav_ringtone).setVisible(Constant.isRepeatOn)
        binding.navView.getMenu().findItem(R.id.nav_talent).setVisible(Constant.isOfflineMode)
        binding.navView.getMenu().findItem(R.id.nav_society).setVisible(Constant.isShuffleOn)
        // Posted so the menu rows are laid out before the showcase tries to find row 3. Once that
        // hint is dismissed, row 7 is used when Constant.isRunning is true and row 5 otherwise.
        binding.navView.post {
            Util.createShowcase(getActivity(), nmv.getChildAt(3), R.string.sub_menu, 8)
                .addShowcaseListener(object : IShowcaseListener {
                    override fun onShowcaseDisplayed(showcaseView: MaterialShowcaseView) {
                    }

                    override fun onShowcaseDismissed(showcaseView: MaterialShowcaseView) {
                        // Chains the next hint once the first one is gone
                        Util.createShowcase(
                            getActivity(),
                            nmv.getChildAt(if (Constant.isRunning) 7 else 5),
                            R.string.suggest_menu,
                            9
                        )
                    }
                })
        }
    }

    override fun onDrawerClosed(drawer: View) {
    }

    override fun onDrawerStateChanged(newState: Int) {
    }

    /**
     * Every key still reaches super.onKeyDown, so this handler only adds behaviour and never
     * consumes the event.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // The volume keys move the slider one step above or below the current music stream
            // volume; the system's own volume handling still runs through super.
            KeyEvent.KEYCODE_VOLUME_UP -> layoutPlayer.seekbarVolume.setProgress(audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC) + 1)
            KeyEvent.KEYCODE_VOLUME_DOWN -> layoutPlayer.seekbarVolume.setProgress(audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC) - 1)
            KeyEvent.KEYCODE_MEDIA_NEXT -> skipToNext()
            KeyEvent.KEYCODE_MEDIA_PREVIOUS -> skipToPrevious()
            // Rewind seeks 5000 ms back and fast-forward seeks 10000 ms ahead of contentPosition;
            // from 30000 ms they go to 25000 and 40000.
            KeyEvent.KEYCODE_MEDIA_REWIND               -> { exoPlayer.seekTo(exoPlayer.contentPosition - 5000) }
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD         -> { exoPlayer.seekTo(exoPlayer.contentPosition + 10000) }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The search item is consumed here with no action, so it does not reach super.
            R.id.menu_search_home -> return true
            android.R.id.home -> {
                onBackPressed()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Every case except favourite and volume works on the song at the pager's current page;
     * favourite toggles the song at the player's index.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Favouriting needs a non-empty queue and Constant.isVisible; if the queue is not
            // empty but isVisible is false, the tap does nothing at all.
            R.id.iv_max_fav -> {
                if (Constant.queuedSongs.size > 0) {
                    if (Constant.isVisible) {
                        methods.animateHeartButton(v)
                        // Flips the header icon's selected state and, when the layout has an
                        // ivLike view, copies that state to it.
                        v.isSelected = !v.isSelected
                        findViewById<View?>(R.id.ivLike)?.setSelected(v.isSelected)
                        toggleFavorite()
                    }
                } else {
                    Toast.makeText(getActivity(), resources.getString(R.string.err_no_songs_selected), Toast.LENGTH_SHORT).show()
                }
            }

            R.id.iv_music_download -> if (Constant.queuedSongs.size > 0) {
                // Download, share, playlist and rating act on the song at the pager's current
                // page, not on exoPlayer.currentMediaItemIndex. syncPlayerPage() keeps the two aligned.
                methods.downloadSong(Constant.queuedSongs[layoutPlayer.viewPagerSong.currentItem])
            } else {
                Toast.makeText(getActivity(), getString(R.string.err_no_songs_selected), Toast.LENGTH_SHORT).show()
            }

            R.id.iv_music_share -> if (Constant.queuedSongs.size > 0) {
                // The third argument is true when either Constant.isVisible or
                // Constant.isNotificationShown is set.
                methods.shareSong(this, Constant.queuedSongs[layoutPlayer.viewPagerSong.currentItem], Constant.isVisible || Constant.isNotificationShown)
            } else {
                Toast.makeText(getActivity(), getString(R.string.err_no_songs_selected), Toast.LENGTH_SHORT).show()
            }
            // With Constant.isVisible set, openPlaylists is used; otherwise showPlaylistDialog is
            // used.
            R.id.iv_music_add2playlist -> if (Constant.queuedSongs.size > 0) {
                if (Constant.isVisible) {
                    methods.openPlaylists(
                        this,
                        Constant.queuedSongs[layoutPlayer.viewPagerSong.currentItem],
                        Constant.isVisible
                    )
                } else {
                    methods.showPlaylistDialog(
                        this,
                        Constant.queuedSongs[layoutPlayer.viewPagerSong.currentItem]
                    )
                }
            } else {
                Toast.makeText(
                    getActivity(),
                    resources.getString(R.string.err_no_songs_selected),
                    Toast.LENGTH_SHORT
                ).show()
            }

            // If the queue is empty, the rate button does nothing and shows no toast.
            R.id.iv_music_rate -> if (Constant.queuedSongs.size > 0) {
                showRateDialog()
            }

            // Reapplies the current stream volume and the slider listeners.
            R.id.iv_music_volume -> initVolumeSlider()
            R.id.iv_max_option -> showPopupMenu()
        }
    }

    /**
     * The popup is anchored to the options icon of the full header, and the report item is shown
     * only while Constant.isHapticEnabled is set.
     */
    private fun showPopupMenu() {
        val popupMenu = PopupMenu(
            getActivity(),
            layoutPlayer.llMaxHeader.ivMaxOption
        )
        popupMenu.menuInflater.inflate(R.menu.popup_base_option, popupMenu.menu)
        val playbackItem = popupMenu.menu.findItem(R.id.popup_base_report)
        if (Constant.isHapticEnabled) {
            playbackItem.setVisible(true)
        } else {
            playbackItem.setVisible(false)
        }
        // The description item opens only when the queue is non-empty, which is the precondition
        // showDescription relies on.
        popupMenu.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.popup_base_desc -> if (Constant.queuedSongs.size > 0) {
                    showDescription()
                }

                R.id.popup_base_report -> startActivity(
                    Intent(
                        getActivity(),
                        ReportActivity::class.java
                    )
                )
            }
            // Returns true for every item, including unknown ones, so no click passes on to other
            // handlers.
            true
        }
        popupMenu.show()
    }

    /**
     * Builds a new dialog on each call for the song on the pager's current page. A stored rating
     * of "" or "0" triggers a server lookup; any other value is shown directly.
     */
    private fun showRateDialog() {
        ratingDialog = Dialog(getActivity())
        ratingDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        ratingDialog?.setContentView(R.layout.layout_review)
        val ivRateClose = ratingDialog!!.findViewById<ImageView>(R.id.iv_rate_close)
        val tvRate = ratingDialog!!.findViewById<TextView>(R.id.tv_rate)
        val rbAdd = ratingDialog!!.findViewById<RatingBar>(R.id.rb_add)
        val btnSubmit = ratingDialog!!.findViewById<Button>(R.id.button_submit_rating)
        val btnLater = ratingDialog!!.findViewById<Button>(R.id.button_later_rating)
        // A step size of 1 limits the bar to whole stars, so the value sent later is an integer.
        rbAdd.setStepSize("1".toFloat())
        val currentSong = Constant.queuedSongs[layoutPlayer.viewPagerSong.currentItem]
        if (currentSong.userRating == "" || currentSong.userRating == "0") {
            val getRating = GetRating(
                object : RatingListener {
                    override fun onRatingSubmitted(
                        code: String,
                        ch: String,
                        msg: String,
                        star: Int,
                    ) {
                        // A star count from the server above 0 fills the bar and shows the thanks
                        // text; 0 sets the bar to one star.
                        if (star > 0) {
                            rbAdd.setRating(star.toFloat())
                            tvRate.text = getString(R.string.thanks_for_rating)
                        } else {
                            rbAdd.rating = 1f
                        }
                        // Stores the fetched star as a string, so later dialogs for a song with a
                        // positive star skip the lookup; a star of 0 becomes "0" and the lookup
                        // runs again.
                        Constant.queuedSongs[layoutPlayer.viewPagerSong.currentItem].userRating =
                            star.toString()
                    }

                    override fun onRatingFailed() {
                    }
                },
                methods.buildRequestBody(
                    "single_song", 0, userId!!,
                    Constant.queuedSongs[layoutPlayer.viewPagerSong.currentItem].id,
                    "", "", "", "", "", "", "", "", "", "", "", "", "", null
                )
            )
            getRating.execute()
        } else {
            // A stored rating of "4" shows four stars and the thanks text.
            rbAdd.rating = if (currentSong.userRating.toInt() != 0 && currentSong.userRating != "") {
                tvRate.text = getString(R.string.thanks_for_rating)
                currentSong.userRating.toInt().toFloat()
            } else {
                1f
            }
        }
        // Zero stars gives a prompt, no network gives an error toast; otherwise the bar value is
        // sent as an integer string, so 3.0 becomes "3".
        btnSubmit.setOnClickListener { view: View? ->
            if (rbAdd.rating == 0f) {
                Toast.makeText(
                    getActivity(), getString(R.string.select_rating),
                    Toast.LENGTH_SHORT
                ).show()
            } else if (Util.isNetworkConnected()) {
                submitRating(rbAdd.rating.toInt().toString())
            } else {
                Toast.makeText(
                    getActivity(), getString(R.string.err_internet_not_conn),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        btnLater.setOnClickListener { view: View? -> ratingDialog?.dismiss() }
        ivRateClose.setOnClickListener { view: View? -> ratingDialog?.dismiss() }
        ratingDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // The window animation style is set before show() so the dialog opens with it, and the
        // window is then stretched to full width with its height fitted to the content.
        val wlp = ratingDialog?.window?.attributes
        wlp?.windowAnimations = R.style.DialogAnimation
        ratingDialog?.show()
        ratingDialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Posts a "song_rating" request with the chosen value in the rate slot and writes the result
     * into the song at the pager's current page when the reply arrives.
     */
    private fun submitRating(rate: String) {
        val loadRating = LoadRating(
            object : RatingListener {
                override fun onRatingSubmitted(
                    st: String,
                    ch: String,
                    msg: String,
                    star: Int,
                ) {
                    // The progress dialog is dismissed when a reply arrives; the failure callback
                    // shows it.
                    if (progressDialog.isShowing) {
                        progressDialog.dismiss()
                    }
                    // st "1" is a successful reply. Within it, ch "1" means the rating was
                    // applied, and only then are the song's fields and the star bar updated; the
                    // server message is shown for any st "1" reply.
                    if (st == "1") {
                        if (ch == "1") {
                            Constant.queuedSongs[layoutPlayer.viewPagerSong.currentItem].averageRating =
                                star.toString()
                            // A missing or non-numeric count is treated as 0, so null becomes "1"
                            // and "12" becomes "13".
                            Constant.queuedSongs[layoutPlayer.viewPagerSong.currentItem].totalRate =
                                ((Constant.queuedSongs[layoutPlayer.viewPagerSong.currentItem].totalRate?.toIntOrNull() ?: 0) + 1)
                                    .toString()
                            Constant.queuedSongs[layoutPlayer.viewPagerSong.currentItem].userRating =
                                rate
                            layoutPlayer.rbMusic.setStar(star)
                        }
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(
                            getActivity(),
                            resources.getString(R.string.server_error), Toast.LENGTH_SHORT
                        ).show()
                    }
                    // Closes the rating dialog after every reply, whether it succeeded or not.
                    ratingDialog!!.dismiss()
                }

                override fun onRatingFailed() {
                    progressDialog.show()
                }
            }, methods.buildRequestBody(
                "song_rating", 0, userId!!,
                Constant.queuedSongs[layoutPlayer.viewPagerSong.currentItem].id,
                "", "", "", "", "", "", rate, "", "", "", "", "", "", null
            )
        )
        loadRating.execute()
    }

    /**
     * Called on every item change and on resume. It fills the mini header, the full header and the
     * player texts, reloads the cover art, sets which action buttons are visible and finally
     * realigns the pager.
     */
    fun updateSongInfo(
        song: ItemSong,
        currentScreen: String = "home",
    ) {
        tvMinTitle.text = song.title
        tvMinArtist.text = song.artist
        layoutPlayer.llMaxHeader.tvMaxTitle.text = song.title
        layoutPlayer.llMaxHeader.tvMaxArtist.text = song.artist
        layoutPlayer.rbMusic.setStar(song.averageRating.toInt())
        tvMusicTitle.text = song.title
        tvMusicArtist.text = song.artist
        // The counter adds 1 to exoPlayer.currentMediaItemIndex, so values of 0 and 7 show "1/7".
        tvSongCount.text = (exoPlayer.currentMediaItemIndex + 1).toString() + "/" + exoPlayer.mediaItemCount
        // The favourite icon reflects whether the song's id is saved in the database.
        updateFavoriteIcon(dbHelper.isSongSaved(song.id.toString()))
        // Glide is given the application context, so these loads follow the application's
        // lifecycle rather than this activity's.
        Glide.with(applicationContext).load(song.imageSmall)
            .placeholder(R.drawable.placeholder_song).into(ivMinSong)
        Glide.with(applicationContext).load(song.imageSmall)
            .centerCrop().placeholder(R.drawable.placeholder_song)
            .into(layoutPlayer.llMaxHeader.ivMaxSong)
        // When Constant.isVisible is set, the rating, favourite, rate and playlist controls are
        // shown, but only when rbMusic is GONE at that point.
        if (Constant.isVisible) {
            if (layoutPlayer.rbMusic.getVisibility() == View.GONE) {
                layoutPlayer.rbMusic.setVisibility(View.VISIBLE)
                layoutPlayer.llMaxHeader.ivMaxFav.setVisibility(View.VISIBLE)
                layoutPlayer.bottomPlayLayout.ivMusicRate.setVisibility(View.VISIBLE)
                layoutPlayer.bottomPlayLayout.viewMusicRate.setVisibility(View.VISIBLE)
                layoutPlayer.bottomPlayLayout.ivMusicAddToPlaylist.setVisibility(View.VISIBLE)
            }
            // The playlist button then depends on Constant.isRunning, which overrides the reveal
            // above.
            if (Constant.isRunning) layoutPlayer.bottomPlayLayout.ivMusicAddToPlaylist.setVisibility(View.VISIBLE)
            else layoutPlayer.bottomPlayLayout.ivMusicAddToPlaylist.setVisibility(View.GONE)
            // Download is offered only when the song is locked, the user is running and the song
            // is not already downloaded; the button and its divider are toggled together.
            if (Constant.isLocked && Constant.isRunning && !dbHelper.isDownloaded(song.id)) {
                layoutPlayer.bottomPlayLayout.ivMusicDownload.setVisibility(View.VISIBLE)
                layoutPlayer.bottomPlayLayout.viewMusicDownload.setVisibility(View.VISIBLE)
            } else {
                layoutPlayer.bottomPlayLayout.ivMusicDownload.setVisibility(View.GONE)
                layoutPlayer.bottomPlayLayout.viewMusicDownload.setVisibility(View.GONE)
            }
        } else {
            // When isVisible is not set, the playlist button is hidden while a notification is
            // shown; the rating, favourite and download controls are hidden only if rbMusic is
            // currently VISIBLE.
            if (Constant.isNotificationShown) layoutPlayer.bottomPlayLayout.ivMusicAddToPlaylist.setVisibility(View.GONE)
            else layoutPlayer.bottomPlayLayout.ivMusicAddToPlaylist.setVisibility(View.VISIBLE)
            if (layoutPlayer.rbMusic.getVisibility() == View.VISIBLE) {
                layoutPlayer.rbMusic.setVisibility(View.INVISIBLE)
                layoutPlayer.llMaxHeader.ivMaxFav.setVisibility(View.INVISIBLE)
                layoutPlayer.bottomPlayLayout.ivMusicRate.setVisibility(View.GONE)
                layoutPlayer.bottomPlayLayout.viewMusicRate.setVisibility(View.GONE)
                layoutPlayer.bottomPlayLayout.ivMusicDownload.setVisibility(View.GONE)
                layoutPlayer.bottomPlayLayout.viewMusicDownload.setVisibility(View.GONE)
            }
        }
        // Runs last so the pager's page matches the song just shown.
        syncPlayerPage()
    }

    /**
     * Sets the mini button's icon and the adapter's playing state from exoPlayer.isPlaying; called
     * on resume, on play/pause changes and after automatic item changes.
     */
    fun updatePlayPauseState() {
        minPlay.setImageResource(
            if (exoPlayer.isPlaying) R.drawable.ic_round_pause
            else R.drawable.ic_round_play_arrow
        )
        if (exoPlayer.isPlaying) {
            songAdapter?.setPlaying()
        } else {
            songAdapter?.setPaused()
        }
    }

    private fun updateFavoriteIcon(isFav: Boolean) {
        layoutPlayer.llMaxHeader.ivMaxFav.setImageResource(
            if (isFav) R.drawable.ic_round_favorite
            else R.drawable.ic_round_favorite_border
        )
    }

    private fun syncPlayerPage() {
        // The adapter is rebound when Constant.isEnabled forces it or when its item count differs
        // from exoPlayer.mediaItemCount. Either way the pager then jumps to exoPlayer.currentMediaItemIndex.
        if (Constant.isEnabled || (songAdapter != null && songAdapter!!.itemCount != exoPlayer.mediaItemCount)
        ) {
            songAdapter?.notifyDataSetChanged()
        }
        layoutPlayer.viewPagerSong.setCurrentItem(exoPlayer.currentMediaItemIndex)
    }

    fun startPlaybackService() {
        // The service is not started when exoPlayer.mediaItemCount is positive while the queue is empty.
        // Otherwise every call sends ACTION_PREPARE again.
        if (exoPlayer.mediaItemCount > 0 && Constant.queuedSongs.isEmpty()) {
            return
        }
        // The service reads the intent action to decide what to do, and the action here is
        // "action.ACTION_PREPARE".
        val intent = Intent(getActivity(), PlayerService::class.java)
        intent.action = "action.ACTION_PREPARE"
        startService(intent)
    }

    /**
     * Below 420 dp the cover is hidden, from 420 up to 480 dp the volume slider is hidden, and
     * from 480 dp both are shown. At 450 dp only the slider is hidden, and the cover keeps
     * whatever visibility it had before.
     */
    fun adjustLayoutForWidth() {
        val screenDp = Util.pxToDp(Util.getScreenWidth().toFloat(), this)
        if (screenDp < 420f) {
            layoutPlayer.constCover.visibility = View.GONE
        } else if (screenDp < 480f) {
            layoutPlayer.seekbarVolume.visibility = View.GONE
        } else {
            layoutPlayer.constCover.visibility = View.VISIBLE
            layoutPlayer.seekbarVolume.visibility = View.VISIBLE
        }
    }

    /**
     * Attaches the banner to llAdView and loads the slide animations that the auto-hide panels
     * need.
     */
    fun setupAds() {
        layoutPlayer.llAdView.setOnClickListener(this)
        methods.showBannerAd(this, layoutPlayer.llAdView)
        initAnimations()
    }

    /**
     * When Constant.isRunning is set, the header shows a greeting with the user's name and the
     * subscription end, or the "no subscription" text when the end is null or empty; otherwise
     * both lines are hidden.
     */
    fun updateNavHeader() {
        if (Constant.isRunning) {
            navHeader.tvName.visibility = View.VISIBLE
            navHeader.tvAvailableAt.visibility = View.VISIBLE
            navHeader.tvName.text = getString(R.string.hi) + " " + myUser.getName()
            val endLabel = getString(R.string.end_subscription)
            navHeader.tvAvailableAt.text = endLabel + " : " + (
                    if (!myUser.getSubscriptionEnd().isNullOrEmpty()) myUser.getSubscriptionEnd()
                    else getString(R.string.not_subscription))
        } else {
            navHeader.tvName.visibility = View.GONE
            navHeader.tvAvailableAt.visibility = View.GONE
        }
    }

    /**
     * Attached in onResume and removed in onPause, so UI updates come only while the activity is
     * resumed.
     */
    private val playerListener: Player.Listener =
        object : Player.Listener {
            override fun onMediaItemTransition(
                mediaItem: MediaItem?,
                reason: Int,
            ) {
                getCurrentSong()?.let { updateSongInfo(it) }
                // After an automatic move to the next item, the play state is refreshed again
                // after a 100 ms delay as well as through onIsPlayingChanged.
                if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO) {
                    lifecycleScope.launch {
                        delay(100)
                        updatePlayPauseState()
                    }
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                updatePlayPauseState()
            }
        }
    /**
     * Registered in onCreate for connectivity broadcasts.
     */
    private val connectivityReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent,
            ) {
                // Acts only when the network is connected, Constant.isAutoPlay is false and the
                // user has no token; then it goes to the splash screen and finishes this activity.
                if (!Constant.isAutoPlay && Util.isNetworkConnected()) {
                    if (myUser.getToken().isNullOrEmpty()) {
                        // Set before the redirect, so later broadcasts skip the block until
                        // something resets the flag.
                        Constant.isAutoPlay = true
                        startActivity(Intent(context, SplashActivity::class.java))
                        finish()
                    }
                }
            }
        }

    /**
     * Sets the slider's range to the music stream's maximum and its position to the current
     * volume, so moving it changes the stream volume directly.
     */
    private fun initVolumeSlider() {
        layoutPlayer.seekbarVolume.setMaxProgress(
            audioManager!!
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        )
        layoutPlayer.seekbarVolume.setProgress(audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC))
        layoutPlayer.seekbarVolume.setProgressGradient(*resources.getIntArray(R.array.progressGradientColors))
        // While the slider is being dragged, the sliding panel stops taking touches so the drag
        // does not move the panel; the stop-tracking handler below turns touches back on.
        layoutPlayer.seekbarVolume.setOnStartTrackingTouch({ i: Int ->
            binding.slidingLayout.setTouchEnabled(false)
        })
        // Flags 0 sets the volume without asking for the system volume panel.
        layoutPlayer.seekbarVolume.setOnProgressChangedListener({ i: Int ->
            audioManager!!.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                i,
                0
            )
        })
        // Swiping the song pager is turned off, so its page changes only through setCurrentItem in
        // syncPlayerPage.
        layoutPlayer.viewPagerSong.setUserInputEnabled(false)
        layoutPlayer.seekbarVolume.setOnStopTrackingTouch({ i: Int ->
            binding.slidingLayout.setTouchEnabled(true)
        })
    }

    /**
     * The ad view and the mini header get separate animation objects because each object carries
     * its own listener that sets the visibility of one view.
     */
    private fun initAnimations() {
        slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up)
        slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down)
        slideUpAnimation.setInterpolator(OvershootInterpolator(0.5f))
        slideDownAnimation.setInterpolator(OvershootInterpolator(0.5f))
        miniSlideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up)
        miniSlideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down)
        miniSlideUpAnimation.setInterpolator(OvershootInterpolator(0.5f))
        miniSlideDownAnimation.setInterpolator(OvershootInterpolator(0.5f))
        // Visibility changes follow the motion: a view is made visible when its slide-up starts
        // and gone when its slide-down ends.
        slideDownAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                layoutPlayer.llAdView.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        slideUpAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                layoutPlayer.llAdView.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
        })
        miniSlideDownAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                layoutPlayer.rlMinHeader.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        miniSlideUpAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                layoutPlayer.rlMinHeader.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    // Pauses a locked song once it has played past the preview limit
    private fun checkPreviewLimit(e: Long) {
        // The song is looked up by exoPlayer.currentMediaItemIndex with no bounds check, unlike getCurrentSong(),
        // so the queue must cover that index on every position tick.
        val currSong = Constant.queuedSongs[exoPlayer.currentMediaItemIndex]
        // Fires for songs with type above 1 that are not album-purchased, once 40 whole seconds
        // have played.
        if (currSong.type > 1 && !currSong.isAlbumPurchase && e >= 40) {
            val isAlbum = currSong.isAlbumOfficial
            // Because isAlbumPurchase is already false here, the inner check reduces to a
            // non-album song. Such a song plays on when autologin is on and availableAt is not
            // empty, as long as pref.special is set or the type is not 3. Example: type 2,
            // availableAt set, special false plays on; type 3 with the same values opens the
            // sheet.
            if (pref.autologin) {
                if (!isAlbum || currSong.isAlbumPurchase) {
                    if (!pref.availableAt.isNullOrEmpty() && (pref.special || currSong.type != 3)) return
                }
            }
            // Checked again on every position tick while the song is at 40 seconds or more.
            showSubscriptionSheet(currSong, isAlbum)
        }
    }

    /**
     * The bounds-safe lookup, returning null when the index is outside the queue, as with an empty
     * queue.
     */
    private fun getCurrentSong(): ItemSong? {
        return Constant.queuedSongs.getOrNull(exoPlayer.currentMediaItemIndex)
    }

    private fun showSubscriptionSheet(
        song: ItemSong,
        isAlbum: Boolean,
    ) {
        // Playback is paused before the sheet opens.
        exoPlayer.pause()
        // Type 3 takes priority over the album case; every other case gets the general
        // subscription tip.
        val txtPurchase = when {
            song.type == 3 -> R.string.tip_subscription3
            isAlbum        -> R.string.tip_subscription4
            else           -> R.string.tip_subscription2
        }
        subscriptionSheet?.dismiss()
        // Album songs get an album-purchase sheet that carries the album's id and name; other
        // songs get the subscription sheet.
        subscriptionSheet = if (isAlbum) {
            ExitFragment.createWithItem(
                3, R.string.purchase_album, txtPurchase, R.string.purchase,
                R.string.txt_never_mind, song.getAlbumIdAlt(), song.getAlbumNameAlt()
            )
        } else {
            ExitFragment.create(
                2, R.string.subscription, txtPurchase, R.string.purchase, R.string.txt_never_mind
            )
        }
        // Added under the ExitFragment simple class name as its tag.
        Util.addFragment(this, subscriptionSheet!!, ExitFragment::class.java.simpleName)
    }

    /**
     * The song is taken at exoPlayer.currentMediaItemIndex. The click handler only checks that the queue is
     * non-empty before calling this.
     */
    private fun toggleFavorite() {
        val song = Constant.queuedSongs[exoPlayer.currentMediaItemIndex]
        if (dbHelper.isSongSaved(song.id.toString())) {
            dbHelper.deleteSong(song.id.toString())
            Toast.makeText(getActivity(), resources.getString(R.string.removed_fav), Toast.LENGTH_SHORT).show()
            updateFavoriteIcon(false)
        } else {
            dbHelper.insertSong(song)
            Toast.makeText(getActivity(), resources.getString(R.string.added_fav), Toast.LENGTH_SHORT).show()
            updateFavoriteIcon(true)
        }
    }

    /**
     * Runs from hideControlsTask. It acts only when miniPlayerAutoHide is set and the panel is
     * collapsed; the ad then slides in and the mini header slides out.
     */
    private fun restorePanelsIfCollapsed() {
        if (miniPlayerAutoHide &&
            binding.slidingLayout.panelState
            == SlidingUpPanelLayout.PanelState.COLLAPSED
        ) animatePlayerPanels(true)
    }

    /**
     * true shows the ad and hides the mini header; false does the reverse. The visibility changes
     * come from the animation listeners set in initAnimations.
     */
    private fun animatePlayerPanels(show: Boolean) {
        if (show) {
            layoutPlayer.llAdView.startAnimation(slideUpAnimation)
            layoutPlayer.rlMinHeader.startAnimation(miniSlideDownAnimation)
        } else {
            layoutPlayer.llAdView.startAnimation(slideDownAnimation)
            layoutPlayer.rlMinHeader.startAnimation(miniSlideUpAnimation)
        }
    }

    /**
     * Returns the last description sheet, or null if none has been opened yet.
     */
    fun getDescDialog(): BottomSheetDialog? {
        return descDialog
    }

    /**
     * Returns the last rating dialog, or null if none has been opened yet.
     */
    fun getRatingDialog(): Dialog? {
        return ratingDialog
    }

    /**
     * After idle time has hidden the mini header, the next touch brings it back 200 ms later and
     * hides the ad.
     */
    override fun onUserInteraction() {
        if (miniPlayerAutoHide
            && this.layoutPlayer.rlMinHeader.visibility == View.GONE
        ) {
            Handler(Looper.getMainLooper())
                .postDelayed({ animatePlayerPanels(false) }, 200)
            super@BaseActivity.onUserInteraction()
        }
        // Every interaction restarts the 3-second countdown, so the panels change only after 3
        // seconds without input.
        scheduleAutoHide()
    }
}
