/*
 * Shows the songs of one saved playlist, received as the "item" intent extra, in a searchable list
 * and starts playback of a tapped song through PlayerService. The song list is handed both to
 * AdapterAllSongList for display and to the shared Constant state when playback starts.
 * Long-clicked positions are gathered into a result intent for the caller. A player listener,
 * attached only between onStart and onStop, refreshes the rows when play state or the current
 * track changes.
 */
package com.ixlador.emaonline

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixlador.adapter.AdapterAllSongList
import com.ixlador.emaonline.databinding.ActivityBaseBinding
import com.ixlador.emaonline.databinding.ActivitySongByPlaylistBinding
import com.ixlador.interfaces.ClickListenerPlayList
import com.ixlador.item.ItemServerPlayList
import com.ixlador.item.ItemSong
import com.ixlador.utils.Constant
import com.sothree.slidinguppanel.SlidingUpPanelLayout

class SongByMyPlaylistActivity : BaseActivity() {
    private lateinit var bind: ActivitySongByPlaylistBinding
    var adapter: AdapterAllSongList? = null
        private set
    var searchView: SearchView? = null
        private set
    private var playlist: ItemServerPlayList? = null
    /**
     * Taken from the "position" extra, -1 when absent, and sent back unchanged in the result
     * intent alongside the removed positions.
     */
    var position = 0
        private set
    private var songs: ArrayList<ItemSong?> = ArrayList()
    override fun onBackPressed() {
        // Back is handled in order: an expanded player panel is collapsed first, then an open
        // description dialog is dismissed, and only otherwise does the activity close.
        if ((baseBinding as ActivityBaseBinding).slidingLayout.panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            (baseBinding as ActivityBaseBinding).slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        } else if (getDescDialog() != null && getDescDialog()!!.isShowing) {
            getDescDialog()!!.dismiss()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fl = findViewById<FrameLayout>(R.id.content_frame)
        // Inflates this screen into the base layout's content_frame, so the base binding's drawer
        // and sliding panel stay around it.
        bind = ActivitySongByPlaylistBinding.inflate(layoutInflater, fl, true)
        (baseBinding as ActivityBaseBinding).drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        val bundle = intent
        // From API 33 the typed overload is used; on older versions a missing extra or one of
        // another type becomes null through the safe cast.
        playlist = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getSerializableExtra("item", ItemServerPlayList::class.java)
        } else {
            bundle.getSerializableExtra("item") as? ItemServerPlayList
        }
        position = intent.getIntExtra("position", -1)
        // Appends the playlist name to "myplay", so a playlist named "Road" gives "myplayRoad";
        // startPlayback compares this key against Constant.currentUrl.
        sourceKey += playlist?.name
        val window = window
        methods.setRtlLayout(window)
        toolbar.visibility = View.GONE
        bind.toolbarPlaylist.title = playlist!!.name
        setSupportActionBar(bind.toolbarPlaylist)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        val linearLayoutManager = LinearLayoutManager(this)
        bind.rvSongByPlaylist.layoutManager = linearLayoutManager
        bind.rvSongByPlaylist.itemAnimator = DefaultItemAnimator()
        songs = playlist?.songs as ArrayList<ItemSong?>
        setAdapter()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        val searchItem = menu.findItem(R.id.menu_search)
        MenuItemCompat.setShowAsAction(searchItem, 9)
        val searchView = menu.findItem(R.id.menu_search).actionView as SearchView?
        this.searchView = searchView
        searchView?.setOnQueryTextListener(queryListener)
        // Opening the search field collapses the app bar so the filtered list has more room.
        this.searchView?.setOnSearchClickListener { bind.mainAppbar.setExpanded(false) }
        return super.onCreateOptionsMenu(menu)
    }

    private var queryListener: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextChange(newText: String): Boolean {
            // Filtering runs only once the adapter exists and searchView.isIconified is false.
            if (adapter != null && !searchView!!.isIconified) {
                adapter?.filter?.filter(newText)
                adapter?.notifyDataSetChanged()
            }
            return true
        }

        override fun onQueryTextSubmit(query: String): Boolean {
            // Returning false leaves submit to the SearchView's default handling, since filtering
            // already happens on each text change.
            return false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Routing home through onBackPressed gives it the same panel and dialog handling as
            // the back key.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setAdapter() {
        adapter = AdapterAllSongList(this, methods, dbHelper, myUser, songs, object :
            ClickListenerPlayList() {
            override fun onItemSelected(pos: Int) {
                // startPlayback runs as the callback given to showInterstitialOrRun, with the
                // tapped adapter position as the queue index.
                methods.showInterstitialOrRun(this@SongByMyPlaylistActivity, pos, "") {
                    startPlayback(pos, "")
                }
            }

            override fun onPlayAllClicked() {
                updateEmptyState()
            }

            override fun onItemLongClicked(pos: Int) {
                // Positions accumulate as given, duplicates included, and nothing is removed from
                // songs here; each long click replaces the result with the whole list so far.
                removedIds.add(pos)
                val intent = Intent()
                intent.putExtra("position", position)
                intent.putExtra("removed", removedIds)
                setResult(Activity.RESULT_OK, intent)
            }
        }, "playlist")
        adapter!!.setPlaylist(playlist)
        bind.rvSongByPlaylist.adapter = adapter
        updateEmptyState()
    }

    override fun onStart() {
        super.onStart()
        // Registered here and removed in onStop so the listener only updates the adapter while the
        // screen is visible.
        exoPlayer.addListener(playerListener)
    }

    override fun onStop() {
        super.onStop()
        exoPlayer.removeListener(playerListener)
    }

    var removedIds = ArrayList<Int>()
        private set
    private var sourceKey = "myplay"
    private val playerListener: Player.Listener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            adapter?.notifyDataSetChanged()
        }
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            adapter?.notifyDataSetChanged()
        }
    }

    fun updateEmptyState() {
        // With 3 songs the header reads "3 " followed by the songs string.
        bind.tvPlaylistNoSong.text = songs.size.toString() + " " + getString(R.string.songs)
        if (songs.size > 0) {
            bind.rvSongByPlaylist.visibility = View.VISIBLE
            bind.flEmpty.visibility = View.GONE
        } else {
            bind.rvSongByPlaylist.visibility = View.GONE
            bind.flEmpty.visibility = View.VISIBLE
            // Clearing first keeps repeated calls from stacking several empty-state views.
            bind.flEmpty.removeAllViews()
            val infalInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val v2: View = infalInflater.inflate(R.layout.layout_err_nodata, null)
            val btnEmptyTry = v2.findViewById<View>(R.id.btn_empty_try)
            // The retry button is hidden because there is nothing to reload for a local playlist.
            btnEmptyTry.visibility = View.GONE
            bind.flEmpty.addView(v2)
        }
    }

    private fun startPlayback(index: Int, android: String) {
        Constant.isOffline = true

        // The queue is replaced only when another source is loaded; tapping index 2 while
        // currentUrl is already "myplayRoad" just sets playCount to 2 and restarts playback.
        if (Constant.currentUrl != sourceKey) {
            // Load this playlist into the player queue only when the source changed
            Constant.setSongsWithClear(songs)
            Constant.currentUrl = sourceKey
            Constant.isEnabled = true

        }

        Constant.playCount = index

        val intent = Intent(this, PlayerService::class.java)
        // The action string tells PlayerService to start playing the song at Constant.playCount.
        intent.action = "action.ACTION_PLAY"
        startService(intent)
    }

}
