/*
 * Shows the songs of one server playlist, loaded a page at a time, and starts playback from a
 * tapped row. onCreate reads the playlist from the intent and loads the first page; an
 * endless-scroll listener then asks for later pages, adding a null placeholder row while each
 * request runs. Every response goes through loadSongs, which grows songs, creates or notifies the
 * adapter, and calls refreshView to switch between the list and an error layout. Tapping a row
 * hands songs to the shared Constant queue and starts PlayerService, and a player listener
 * registered between onStart and onStop redraws rows as playback changes.
 */
package com.ixlador.emaonline

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.ixlador.adapter.AdapterAllSongList
import com.ixlador.asyncTask.LoadSong
import com.ixlador.emaonline.databinding.ActivitySongByPlaylistBinding
import com.ixlador.interfaces.ClickListenerPlayList
import com.ixlador.interfaces.SongListener
import com.ixlador.item.ItemServerPlayList
import com.ixlador.item.ItemSong
import com.ixlador.utils.Constant
import com.ixlador.utils.EndlessRecyclerViewScrollListener
import com.ixlador.utils.Util
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import kotlinx.coroutines.launch
import kotlin.math.abs

class SongByServerPlaylistActivity : BaseActivity() {

    private lateinit var bind: ActivitySongByPlaylistBinding

    private var playlist: ItemServerPlayList? = null
    var adapter: AdapterAllSongList? = null
    /**
     * Entries are nullable because a null entry stands for the loading row at the end of the list.
     */
    var songs: ArrayList<ItemSong?> = ArrayList()
    private var type: String? = ""
    /**
     * Gets the playlist name appended in onCreate; when Constant.currentUrl equals it, the shared
     * play queue holds this playlist.
     */
    var playlistKey: String? = "serverplay"
    /**
     * Page number sent with the next request; it starts at 1 and advances only after a page that
     * returned songs.
     */
    var page: Int = 1
    /**
     * Set once the server returns an empty page; after that, scrolling requests no more pages.
     */
    var exhausted: Boolean = false
    /**
     * True while a later page is being fetched, so failure handling knows a placeholder row sits
     * at the end of songs.
     */
    var appending: Boolean = false
    var loading: Boolean = false
    /**
     * Chooses which error layout refreshView inflates when the list is empty.
     */
    var errorMessage: String? = null
    var searchView: SearchView? = null

    /**
     * Always reports that this screen shows the player panel.
     */
    fun hasPlayerPanel(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activityView = findViewById<FrameLayout>(R.id.content_frame)
        bind = ActivitySongByPlaylistBinding.inflate(layoutInflater, activityView, true)

        setProgressBar(bind.progressbar)
        // The side drawer stays shut on this screen.
        baseBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        type = intent.getStringExtra("type")
        // From API 33 the typed overload is used; older versions cast, and a missing or mismatched
        // extra leaves playlist null, so the !! below throws.
        playlist = if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra("item", ItemServerPlayList::class.java)
        } else {
            intent.getSerializableExtra("item") as? ItemServerPlayList
        }
        playlistKey = playlistKey + playlist!!.name

        val window: Window = window
        methods.setRtlLayout(window)

        // The base toolbar is hidden and the playlist toolbar from the binding becomes the action
        // bar.
        toolbar.visibility = View.GONE

        setSupportActionBar(bind.toolbarPlaylist)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = type

        val linearLayoutManager = LinearLayoutManager(this)
        bind.rvSongByPlaylist.layoutManager = linearLayoutManager
        bind.rvSongByPlaylist.itemAnimator = DefaultItemAnimator()
        bind.rvSongByPlaylist.addOnScrollListener(object : EndlessRecyclerViewScrollListener(linearLayoutManager) {
            override fun onLoadMore(currentPage: Int, totalItemsCount: Int) {
                // Stops overlapping requests; loading is cleared when the request ends or cannot
                // be made.
                if (!exhausted && !loading) {
                    loading = true
                    // Placeholder row while the next page loads; onSongFailed removes it when
                    // appending, and so does a request that cannot be made.
                    songs.add(null)
                    adapter!!.notifyItemInserted(songs.size - 1)
                    lifecycleScope.launch {
                        appending = true
                        loadSongs()
                    }
                }
            }
        })

        // The first page is requested with appending still false, so a failure here removes no
        // row.
        loadSongs()

        Glide.with(this).load(playlist!!.image).into(bind.ivCollapsePlaylist)
        Glide.with(this).load(playlist!!.image).into(bind.ivCollapsePlaylist2)

        // Fades the header views as the app bar collapses: with a scroll range of 400 and an
        // offset of -100, alpha is 1 - 100/400 = 0.75, and at full collapse it is 0.
        findViewById<AppBarLayout>(R.id.mainappbar).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout, verticalOffset: Int ->
            bind.tvPlaylistNoSong.alpha = 1 - (abs(verticalOffset.toFloat()) / appBarLayout.totalScrollRange)
            bind.ivCollapsePlaylist.alpha = 1 - (abs(verticalOffset.toFloat()) / appBarLayout.totalScrollRange)
            bind.ivCollapsePlaylist2.alpha = 1 - (abs(verticalOffset.toFloat()) / appBarLayout.totalScrollRange)
        })
    }

    private fun loadSongs() {
        if (Util.isNetworkConnected()) {
            LoadSong(object : SongListener {
                override fun onSongFailed() {
                    if (appending) {
                        // The placeholder is always the last row, so after removing it, songs.size
                        // equals the removed row's index.
                        songs.removeAt(songs.size - 1)
                        adapter!!.notifyItemRemoved(songs.size)
                    }
                    if (songs.size == 0) {
                        songs.clear()
                        bind.flEmpty.visibility = View.GONE
                        bind.rvSongByPlaylist.visibility = View.GONE
                        this@SongByServerPlaylistActivity.hideProgress()
                    }
                }

                override fun onSongLoaded(success: String, message1: String, errorMessage: String, arrayList: ArrayList<out Any>) {
                    // A "1" with message1 "-1" is treated as unauthorised access, and an alert is
                    // shown instead of adding songs.
                    if (success == "1") {
                        if (message1 == "-1") {
                            methods.showAlert(this@SongByServerPlaylistActivity, getString(R.string.error_unauth_access), errorMessage)
                        } else {
                            if (arrayList.size != 0) {
                                // Index of the first new row: with 20 rows and 10 new songs, rows
                                // 20 to 29 are reported as inserted.
                                val start = songs.size
                                songs.addAll(arrayList.filterIsInstance<ItemSong>())
                                // If this playlist is already playing, the player queue is
                                // replaced with the longer list so that playback can continue into
                                // the new page.
                                if (appending && Constant.currentUrl == playlistKey) Constant.setSongsWithClear(Constant.arrayListPlay, songs)
                                page++
                                if (adapter == null) setupAdapter() else {
                                    adapter!!.notifyItemRangeInserted(start, songs.size - start)
                                    refreshView()
                                }
                            } else {
                                // An empty page ends paging and sets the no-data message for
                                // refreshView.
                                exhausted = true
                                this@SongByServerPlaylistActivity.errorMessage = getString(R.string.err_no_songs_found)
                                refreshView()
                            }
                        }
                    } else {
                        this@SongByServerPlaylistActivity.errorMessage = getString(R.string.err_server)
                        refreshView()
                    }
                    // Progress is hidden and loading is cleared after every response, including
                    // server errors and the unauthorised case.
                    hideProgress()
                    loading = false
                }
            }, methods.buildRequestBody(
                "playlist_songs", page, "",
                "", "", "", "", "", "", playlist!!.id,
                "", "", "", "", "", "", "", null
            )
            ).execute()
        } else {
            // No request is made, and page and exhausted keep their values.
            removePlaceholder()
            loading = false
            errorMessage = getString(R.string.err_internet_not_conn)
            refreshView()
        }
    }

    private fun playFrom(position: Int, query: String) {
        Constant.isVisible = true
        // The queue is rebuilt only when another list is playing, so replaying from this playlist
        // keeps the existing queue.
        if (Constant.currentUrl != playlistKey) {
            Constant.setSongsWithClear(Constant.arrayListPlay, songs)
            Constant.currentUrl = playlistKey
            Constant.isEnabled = true
        }

        // The row position is used as the index into the queue, because the queue was copied from
        // songs.
        Constant.playCount = position

        val startService = Intent(this, PlayerService::class.java)
        // The service receives the play action and starts from Constant.playCount.
        startService.action = "action.ACTION_PLAY"
        startService(startService)
    }

    private fun removePlaceholder() {
        // Does nothing unless a later page was in flight and the last row is still the null
        // placeholder; it also clears appending.
        if (appending && songs.isNotEmpty() && songs[songs.size - 1] == null) {
            appending = false
            songs.removeAt(songs.size - 1)
            adapter!!.notifyItemRemoved(songs.size)
        }
    }

    private fun setupAdapter() {
        adapter = AdapterAllSongList(this, methods, dbHelper, myUser, songs, object : ClickListenerPlayList() {
            override fun onItemSelected(position: Int) {
                // playFrom runs as the block handed to methods.showInterstitialOrRun.
                methods.showInterstitialOrRun(this@SongByServerPlaylistActivity, position, "") {
                    playFrom(position, "")
                }
            }

            override fun onPlayAllClicked() {

            }
        }, "online")

        bind.rvSongByPlaylist.adapter = adapter
        refreshView()
    }

    fun refreshView() {
        // The header count is songs.size, so it includes a placeholder row while one is present.
        bind.tvPlaylistNoSong.text = "${songs.size} ${getString(R.string.songs)}"

        if (songs.size > 0) {
            bind.rvSongByPlaylist.visibility = View.VISIBLE
            bind.flEmpty.visibility = View.GONE
        } else {
            bind.rvSongByPlaylist.visibility = View.GONE
            bind.flEmpty.visibility = View.VISIBLE
            bind.flEmpty.removeAllViews()
            val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater

            // The error layout is chosen by comparing errorMessage with the three error strings.
            val errorLayout = if (errorMessage == getString(R.string.err_no_songs_found)) {
                inflater.inflate(R.layout.layout_err_nodata, null)
            } else if (errorMessage == getString(R.string.err_internet_not_conn)) {
                inflater.inflate(R.layout.layout_err_internet, null)
            } else if (errorMessage == getString(R.string.err_server)) {
                inflater.inflate(R.layout.layout_err_server, null)
            } else null

            errorLayout!!.findViewById<TextView>(R.id.tv_empty_msg).text = errorMessage
            errorLayout.findViewById<View>(R.id.btn_empty_try).setOnClickListener {
                // The retry button requests the same page again, because page only advanced on
                // success.
                loadSongs()
            }
            bind.flEmpty.addView(errorLayout)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        // The search item appears in the bar when there is room and collapses its action view when
        // closed.
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM or MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)

        searchView = menu.findItem(R.id.menu_search).actionView as SearchView
        searchView!!.setOnQueryTextListener(queryListener)

        return super.onCreateOptionsMenu(menu)
    }

    private val queryListener: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextChange(query: String): Boolean {
            // Filtering runs only while the search field is expanded, so callbacks while it is
            // iconified leave the list unfiltered.
            if (adapter != null && !searchView!!.isIconified) {
                adapter!!.filter.filter(query)
                adapter!!.notifyDataSetChanged()
            }
            return true
        }

        override fun onQueryTextSubmit(newText: String): Boolean {
            // Returning false leaves submit handling to the SearchView.
            return false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back first collapses an expanded player panel, then dismisses an open description
        // dialog, and only then leaves the screen.
        if (baseBinding.slidingLayout.panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            baseBinding.slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        } else if (getDescDialog() != null && getDescDialog()!!.isShowing) {
            getDescDialog()!!.dismiss()
        } else {
            super.onBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()
        // The listener is attached only while the screen is visible and is removed again in
        // onStop.
        exoPlayer.addListener(playerListener5)
    }

    override fun onStop() {
        super.onStop()
        exoPlayer.removeListener(playerListener5)
    }

    private val playerListener5: Player.Listener = object : Player.Listener {
        // A track change or a play/pause change redraws every row, so each row is rebound against
        // the current player state.
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            if (adapter != null) adapter!!.notifyDataSetChanged()
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (adapter != null) adapter!!.notifyDataSetChanged()
        }
    }
}
