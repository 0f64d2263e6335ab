package com.ixlador.emaonline

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.ixlador.adapter.AdapterOFSongList
import com.ixlador.emaonline.databinding.ActivitySongByOfflinePlaylistBinding
import com.ixlador.interfaces.ClickListenerPlayList
import com.ixlador.item.ItemMyPlayList
import com.ixlador.item.ItemSong
import com.ixlador.utils.Constant
import com.sothree.slidinguppanel.SlidingUpPanelLayout

class SongByOFFPlaylistActivity : BaseActivity() {
    private lateinit var bind: ActivitySongByOfflinePlaylistBinding
    var selectedPlaylist: ItemMyPlayList? = null
    var songAdapter2: AdapterOFSongList? = null
    private var resumed = false
    var searchView: SearchView? = null
    var songList = ArrayList<ItemSong>()


    private var queueSource: String = "offplay"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Tumhare BaseActivity ka layout hi use karo
        val frame = findViewById<FrameLayout>(R.id.content_frame)

        // Offline playlist layout ko bind karo BaseActivity ke andar
        bind = ActivitySongByOfflinePlaylistBinding.inflate(layoutInflater, frame, true)
        // The navigation drawer stays locked closed on this screen.
        baseBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        // Intent se selected playlist nikalo
        selectedPlaylist = if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra("item", ItemMyPlayList::class.java)
        } else {
            intent.getSerializableExtra("item") as? ItemMyPlayList
        }

        // The source key is "offplay" plus the playlist name, e.g. "offplayRock". startPlayback
        // compares it with Constant.currentUrl to tell whether this playlist already owns the
        // queue. A null name gives "offplaynull".
        queueSource = queueSource + selectedPlaylist?.name

        layoutPlayer.root.visibility = View.GONE


        setSupportActionBar(bind.toolbarPlaylist)
        // BaseActivity ka supportActionBar hi use karo
        supportActionBar?.title = selectedPlaylist?.name
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        bind.collapsingPlay.title = selectedPlaylist?.name
        // RecyclerView ke liye layout + animator
        bind.rvSongByPlaylist.layoutManager = LinearLayoutManager(this)
        bind.rvSongByPlaylist.itemAnimator = DefaultItemAnimator()
        bind.rvSongByPlaylist.isNestedScrollingEnabled = false

        // The "item" extra must be present and hold at least four URLs. Otherwise the !! or the
        // index 3 throws here.
        Glide.with(this)
            .load(Uri.parse(selectedPlaylist!!.arrayListUrl[3])) // Pehle image pe load karo
            .placeholder(R.drawable.placeholder_song) // Error/missing pe placeholder
            .into(bind.ivCollapsePlaylist) // Collapse wale ImageView me dikhao

        Glide.with(this)
            .load(Uri.parse(selectedPlaylist!!.arrayListUrl[3])) // Yaha bhi same hi image set kar diya
            .placeholder(R.drawable.placeholder_song)
            .into(bind.ivCollapsePlaylist2) // Normal wale ImageView me dikhana hai

        // Collapsing toolbar alpha animation
        findViewById<AppBarLayout>(R.id.mainappbar).addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                // Text alpha reduce karo jaise toolbar collapse hota hai
                bind.tvPlaylistNoSong.alpha = (1.0f - Math.abs(verticalOffset / appBarLayout.totalScrollRange.toFloat()))
                // First image alpha reduce karo using absolute value of offset
                bind.ivCollapsePlaylist.alpha = 1 - Math.abs(verticalOffset / appBarLayout.totalScrollRange.toFloat())
                // Second image alpha reduce karo bhi
                bind.ivCollapsePlaylist2.alpha = 1 - Math.abs(verticalOffset / appBarLayout.totalScrollRange.toFloat())

            })

        // Delete playlist button
        bind.llDelete.setOnClickListener {
            showDeleteDialog() // Confirm dialog dikhao
        }

        // Add songs to offline playlist button
        bind.llAdd2OffPlay.setOnClickListener {
            val addIntent = Intent(this, Add2OfflinePlaylistActivity::class.java)
            addIntent.putExtra("pid", selectedPlaylist!!.id) // Playlist ID pass karo
            startActivity(addIntent)
        }

        // Edit songs in offline playlist
        bind.llEdit.setOnClickListener {
            val editIntent = Intent(this, SelectSongActivity::class.java)
            editIntent.putExtra("type", getString(R.string.edit))
            editIntent.putExtra("pid", selectedPlaylist!!.id)
            // The current songList goes along as a serializable extra, so the edit screen starts
            // from what is loaded now.
            editIntent.putExtra("array", songList)
            startActivity(editIntent)
        }

        // Add all songs to queue button
        bind.llAddQueue.setOnClickListener {
            val stringRes = if (songList.size > 0) {
                // If a player is showing or its notification is up, the user confirms a full
                // replace instead. The current queue is not silently extended.
                if (Constant.isVisible || Constant.isNotificationShown) {
                    showQueueAlert()
                    return@setOnClickListener
                }
                // This appends to whatever is already queued; it does not clear it first.
                Constant.queuedSongs.addAll(songList) // Player ke queue me add
                R.string.queue_updated
            } else R.string.no_songs_to_add_queue
            // Toast message show karo
            Toast.makeText(this, getString(stringRes), Toast.LENGTH_SHORT).show()
        }

        // Playlist ke songs load karo
        LoadOfflineSongs().execute()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        // The search item collapses back into an icon when it is closed.
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
        searchView = menu.findItem(R.id.menu_search).actionView as SearchView
        searchView?.setOnQueryTextListener(queryListener)
        searchView?.setOnSearchClickListener {
            // Search open hone pe AppBar collapse kar do
            bind.mainAppBar.setExpanded(false)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Back button press handle karo
        when (item.itemId) {
            // Home is routed through onBackPressed, so it gets the same panel and dialog handling.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        // The first onResume follows onCreate, which has already started a load, so it only sets
        // the flag. Later resumes reload, e.g. after returning from the add or edit screens.
        if (resumed) {
            // Playlist ke songs reload karo
            LoadOfflineSongs().execute()
            // Song count text update karo
            bind.tvPlaylistNoSong.text = "${songList.size} ${getString(R.string.songs)}"
            // Images update karo (glide se load)
            Glide.with(this).load(Uri.parse(selectedPlaylist!!.arrayListUrl[3]))
                .placeholder(R.drawable.placeholder_song)
                .error(R.drawable.placeholder_song)
                .into(bind.ivCollapsePlaylist2)
            Glide.with(this).load(Uri.parse(selectedPlaylist!!.arrayListUrl[3]))
                .placeholder(R.drawable.placeholder_song)
                .error(R.drawable.placeholder_song)
                .into(bind.ivCollapsePlaylist)
        } else resumed = true
        super.onResume()
    }


    private fun showDeleteDialog() {
        val builder = AlertDialog.Builder(this, R.style.ThemeDialog)
        builder.setTitle(getString(R.string.delete))
        builder.setMessage(getString(R.string.sure_delete_playlist))

        // Positive button => delete playlist
        builder.setPositiveButton(getString(R.string.delete)) { _, _ ->
            // Playlist delete karo offline DB se
            dbHelper.deletePlaylist(selectedPlaylist!!.id, false)
            // The screen is closed because the playlist it shows no longer exists.
            finish() // Activity close kar do
        }

        // Negative button => cancel dialog
        builder.setNegativeButton(getString(R.string.txt_cancel)) { _, _ -> }

        builder.show() // Dialog show karo
    }

    private fun showQueueAlert() {
        val builder = AlertDialog.Builder(this, R.style.ThemeDialog)
        builder.setTitle(getString(R.string.add_to_queue))
        builder.setMessage(getString(R.string.off_add_qeue_alert))

        // Positive button => add songs to queue + start playback
        builder.setPositiveButton(getString(R.string.add)) { _, _ ->
            Constant.queuedSongs.clear()
            Constant.queuedSongs.addAll(songList)
            Toast.makeText(this, getString(R.string.queue_updated), Toast.LENGTH_SHORT).show()
            methods.showInterstitialOrRun(this,0,""){
                startPlayback(0,"")
            }
        }

        // Negative button => cancel
        builder.setNegativeButton(getString(R.string.txt_cancel)) { _, _ -> }

        builder.show()
    }


    private fun startPlayback(v:Int, s:String) {
        // Reset before starting the service, so later queue buttons skip the confirm dialog until
        // it is set again.
        Constant.isVisible = false
        // The queue is replaced only when another source owns it. Tapping a second song in the
        // same playlist keeps the queue and only moves playCount.
        if (Constant.currentUrl != queueSource) {
            Constant.queuedSongs.clear()
            Constant.queuedSongs.addAll(songList)
            Constant.currentUrl = queueSource
            Constant.isEnabled = true
        }
        // v is the tapped position, and it becomes the starting index in the queue.
        Constant.playCount = v
        startService(Intent(this, PlayerService::class.java).also {it.action = "action.ACTION_PLAY"})

    }

    inner class LoadOfflineSongs : AsyncTask<String, String, String>() {
        override fun onPreExecute() {
            songList.clear() // pehle clear karo
            super.onPreExecute()
        }

        /**
         * This assigns a new list from the DB rather than filling the old one. That is why the
         * adapter is rebuilt in onPostExecute instead of just notified.
         */
        override fun doInBackground(vararg params: String?): String? {
            // Offline playlist ke songs fetch karo
            songList =
                dbHelper.getPlaylistSongs(selectedPlaylist?.id.toString(), false)
            return null
        }

        override fun onPostExecute(result: String?) {
            // Adapter setup karo
            setupAdapter()
        }
    }

    private fun setupAdapter() {
        // Adapter banao
        songAdapter2 = AdapterOFSongList(
            this,
            methods,
            dbHelper,
            myUser,
            songList,
            object : ClickListenerPlayList() {
                override fun onItemSelected(v: Int) {
                    methods.showInterstitialOrRun(this@SongByOFFPlaylistActivity, v, "") {
                        startPlayback(v, "")
                    }
                }

                override fun onPlayAllClicked() {
                    // A play-all click only refreshes the count and the empty state here.
                    updateEmptyState()
                }
            },
            getString(R.string.playlist)
        )

        // RecyclerView adapter se bind karo
        bind.rvSongByPlaylist.adapter = songAdapter2
        updateEmptyState()
    }

    private fun updateEmptyState() {
        bind.tvPlaylistNoSong.text = "${songList.size} ${getString(R.string.song)}"

        if (songList.size > 0) {
            bind.rvSongByPlaylist.visibility = View.VISIBLE
            bind.flEmpty.visibility = View.GONE
        } else {
            bind.rvSongByPlaylist.visibility = View.GONE
            bind.flEmpty.visibility = View.VISIBLE
            // Old views are removed first, so repeated calls never stack several empty-state
            // layouts.
            bind.flEmpty.removeAllViews()

            val infService = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val v = infService.inflate(R.layout.layout_err_nodata, null)
            // The retry button is hidden because reloading cannot help an empty local playlist.
            v.findViewById<View>(R.id.btn_empty_try).visibility = View.GONE
            bind.flEmpty.addView(v)
        }
    }

    /**
     * Back first collapses an expanded player panel, then dismisses an open description dialog,
     * and only then leaves the screen.
     */
    override fun onBackPressed() {
        // Sliding player open hai to close karo
        if (baseBinding.slidingLayout.panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            baseBinding.slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
            return
        }

        // Dialog open hai to close karo
        val dialog = getDescDialog()
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
            return
        }

        // Default back press
        super.onBackPressed()
    }

    /**
     * The listener is added in onStart and removed in onStop. The player therefore never calls a
     * stopped screen, and registration stays single.
     */
    override fun onStart() {
        super.onStart()
        // Player listener register karo
        exoPlayer.addListener(playerListener3)
    }

    override fun onStop() {
        super.onStop()
        // Player listener remove karo
        exoPlayer.removeListener(playerListener3)
    }

    private val playerListener3 = object : Player.Listener {
        override fun onMediaItemTransition(
            mediaItem: MediaItem?,
            reason: Int
        ) {
            super.onMediaItemTransition(mediaItem, reason)
            // A full refresh lets the adapter move its playing-song mark to the new item.
            songAdapter2?.notifyDataSetChanged() // Song change hone par list refresh karo
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
            songAdapter2?.notifyDataSetChanged() // Play/pause change par refresh karo
        }
    }

    private val queryListener = object : SearchView.OnQueryTextListener {
        // Returning false leaves submit to SearchView's default handling. Filtering already
        // happens on each change.
        override fun onQueryTextSubmit(query: String): Boolean = false

        override fun onQueryTextChange(newText: String): Boolean {
            // Searchbox open ho tabhi filter karo
            if (searchView != null && !searchView!!.isIconified) {
                // Adapter me filter apply karo
                songAdapter2?.filter?.filter(newText)
                songAdapter2?.notifyDataSetChanged()
            }
            return true
        }
    }

}
