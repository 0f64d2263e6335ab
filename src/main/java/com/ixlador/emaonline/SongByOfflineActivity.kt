/*
 * Shows the songs of one offline playlist, album or artist picked by intent extras, and starts
 * playback through PlayerService when a row is tapped. onCreate reads type, id and name, builds
 * listId, sets up the list view, then runs LoadOfflineSongs. That task clears songList and shows
 * progress on the main thread, fills songList on a background thread through loadSongs, then
 * builds the adapter and empty state. playSong replaces the shared Constant queue only when listId
 * differs from Constant.currentUrl. A search menu filters the adapter on submit, and a player
 * listener held between onStart and onStop redraws rows.
 */
package com.ixlador.emaonline

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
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
import com.CodeBoy.MediaFacer.MediaFacer
import com.ixlador.adapter.AdapterOFSongList
import com.ixlador.emaonline.databinding.ActivitySongByOfflineBinding
import com.ixlador.interfaces.ClickListenerPlayList
import com.ixlador.item.ItemSong
import com.ixlador.utils.Constant
import com.ixlador.utils.Util
import com.sothree.slidinguppanel.SlidingUpPanelLayout

class SongByOfflineActivity : BaseActivity() {

    private lateinit var bind: ActivitySongByOfflineBinding
    var adapter: AdapterOFSongList? = null
        private set
    var searchView: SearchView? = null
        private set
    var songList: ArrayList<ItemSong> = arrayListOf()
        private set
    private var type: String = ""
    private var id: String? = ""
    private var name: String? = ""
    /**
     * Key that tells playSong whether the shared queue already holds this list; onCreate extends
     * it, and loadSongs overwrites it for playlists.
     */
    private var listId: String = "song_offline"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bind = ActivitySongByOfflineBinding.inflate(layoutInflater, findViewById<FrameLayout>(R.id.content_frame), true)
        baseBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        type = intent.getStringExtra("type") ?: ""
        id = intent.getStringExtra("id")
        name = intent.getStringExtra("name")
        // With type "t" and name "n" this gives "song_offlinet__n"; a null name is appended as the
        // text "null".
        listId += type + "__" + name

        toolbar.title = name
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_forward)

        val mLayoutManager = LinearLayoutManager(this)
        bind.rvSongByOffline.layoutManager = mLayoutManager
        bind.rvSongByOffline.itemAnimator = DefaultItemAnimator()

        LoadOfflineSongs().execute()
    }

    inner class LoadOfflineSongs : AsyncTask<String?, String?, String?>() {
        override fun onPreExecute() {
            // Clearing first matters because the album and artist branches of loadSongs append
            // rather than replace.
            songList.clear()
            bind.emptyLayout.visibility = View.GONE
            bind.rvSongByOffline.visibility = View.GONE
            showProgress()
            super.onPreExecute()
        }

        override fun doInBackground(vararg params: String?): String? {
            // Only songList is filled here; all view work waits for onPostExecute on the main
            // thread.
            loadSongs()
            return null
        }

        override fun onPostExecute(s: String?) {
            setAdapter()
            hideProgress()
        }
    }

    /**
     * The source is chosen by comparing type with string resources; a type matching none leaves
     * songList empty, so the empty layout shows. The playlist branch swaps in a new list object,
     * while the other branches append converted MediaFacer results without nulls, and the !!
     * throws if MediaFacer returns null.
     */
    fun loadSongs() {
        if (type == getString(R.string.playlist)) {
            listId = "offplay" + name
            songList = dbHelper.getPlaylistSongs(id.toString(), false)
        } else if (type == getString(R.string.albums)) {
            songList.addAll(Util.toItemSongs(this, MediaFacer.withAudioContex(this).getAllAudioContentByAlbum(name)!!).filterNotNull())
        } else if (type == getString(R.string.artist)) {
            songList.addAll(Util.toItemSongs(this, MediaFacer.withAudioContex(this).getAllAudioContentByArtist(name)!!).filterNotNull())
        }
    }

    private fun setAdapter() {
        adapter = AdapterOFSongList(this@SongByOfflineActivity,
                methods, dbHelper, myUser, songList,
                object : ClickListenerPlayList() {
                    // Play-all does nothing here; only single-row taps start playback.
                    override fun onPlayAllClicked() {
                    }

                    override fun onItemSelected(position: Int) {
                        // The tapped position is passed on, with playSong given as the action for
                        // showInterstitialOrRun.
                        methods.showInterstitialOrRun(this@SongByOfflineActivity,
                                position, "") { playSong(position, "") }
                    }
                }, type)
        bind.rvSongByOffline.adapter = adapter
        updateEmptyState()
    }

    private fun playSong(i: Int, url: String) {
        Constant.isVisible = false
        // Replace the play queue only when a different list is started
        if (Constant.currentUrl != listId) {
            // Only a different listId rebuilds the queue from songList; tapping another row of the
            // same list keeps the existing queue and just moves playCount.
            Constant.queuedSongs.clear()
            Constant.queuedSongs.addAll(songList)
            Constant.currentUrl = listId
            Constant.isEnabled = true
        }
        // The position is used as an index into Constant.queuedSongs, not into songList directly.
        Constant.playCount = i
        val service = Intent(this, PlayerService::class.java)
        // PlayerService reads the queue and playCount set above when handling this action.
        service.action = "action.ACTION_PLAY"
        startService(service)
    }

    fun updateEmptyState() {
        if (songList.size > 0) {
            bind.rvSongByOffline.visibility = View.VISIBLE
            bind.emptyLayout.visibility = View.GONE
        } else {
            bind.rvSongByOffline.visibility = View.GONE
            bind.emptyLayout.visibility = View.VISIBLE
            // Old children are removed first so repeated calls do not stack several no-data views.
            bind.emptyLayout.removeAllViews()
            val vi = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val v = vi.inflate(R.layout.layout_err_nodata, null)
            // The retry button of the no-data layout stays hidden on this screen.
            v.findViewById<View>(R.id.btn_empty_try).visibility = View.GONE
            bind.emptyLayout.addView(v)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
        searchView = menu.findItem(R.id.menu_search).actionView as SearchView?
        if (searchView != null) {
            searchView!!.setOnQueryTextListener(queryListener)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar arrow goes through onBackPressed, so it also closes an expanded panel or
        // dialog first.
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back closes, in this order, an expanded sliding panel, then a showing description
        // dialog, and only then the activity.
        if (baseBinding.slidingLayout.panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            baseBinding.slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        } else if (getDescDialog() != null && getDescDialog()!!.isShowing()) {
            getDescDialog()!!.dismiss()
        } else {
            super.onBackPressed()
        }
    }

    private val queryListener: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String): Boolean {
            // Filtering runs only on submit while the search view is expanded; onQueryTextChange
            // returns false, so typing alone filters nothing.
            if (searchView != null && !searchView!!.isIconified) {
                if (adapter != null) adapter!!.filter?.filter(query)
                adapter?.notifyDataSetChanged()
            }
            return true
        }

        override fun onQueryTextChange(newText: String): Boolean {
            return false
        }
    }

    /**
     * Every row is redrawn on a track change or play/pause so the adapter can show the current
     * playing state.
     */
    private val playerListener4 = object : Player.Listener {
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            adapter?.notifyDataSetChanged()
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with removal in onStop so the shared player stops calling into this activity
        // while it is not visible.
        exoPlayer.addListener(playerListener4)
    }

    override fun onStop() {
        super.onStop()
        exoPlayer.removeListener(playerListener4)
    }
}
