/*
 * Lists the audio files found on the device, lets the user filter them by search and starts
 * playback of a tapped song. onCreateView binds the views and starts an AsyncTask that refills
 * songList off the main thread; its onPostExecute builds the adapter and chooses between the list
 * and an empty message. A player listener, registered between onStart and onStop, redraws the rows
 * whenever the track or play state changes. A tap copies songList into the shared Constant queue
 * if that queue came from another list, stores the start index and sends a play action to
 * PlayerService.
 */
package com.ixlador.fragment

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixlador.adapter.AdapterOFSongList
import com.ixlador.emaonline.PlayerService
import com.ixlador.emaonline.R
import com.ixlador.interfaces.ClickListenerPlayList
import com.ixlador.item.ItemSong
import com.ixlador.item.ItemUser
import com.ixlador.utils.Constant
import com.ixlador.utils.DBHelper
import com.ixlador.utils.Methods
import com.ixlador.utils.Util

import dagger.hilt.android.AndroidEntryPoint

import fr.castorflex.android.circularprogressbar.CircularProgressBar

import javax.inject.Inject

@AndroidEntryPoint
class FragmentOFSongs : Hilt_FragmentOFSongs() {

    /**
     * View references stay null until onCreateView assigns them, and the later !! calls depend on
     * that having run.
     */
    private var rvSongByCat: RecyclerView? = null
    private var adapterOFSongList: AdapterOFSongList? = null
    private var progressBar: CircularProgressBar? = null
    private var flEmpty: FrameLayout? = null

    private var mSearchView: SearchView? = null
    @Inject
    lateinit var methods: Methods
    @Inject
    lateinit var exoPlayer:  ExoPlayer
    @Inject
    lateinit var user: ItemUser
    @Inject
    lateinit var dbHelper: DBHelper
    /**
     * Filled from a string resource in onCreateView and shown by updateEmptyState when no songs
     * load.
     */
    private var emptyerr: String = ""
    /**
     * The adapter receives this same list instance, so doInBackground's clear and refill changes
     * what the adapter shows.
     */
    private var songList = ArrayList<ItemSong>()
    /**
     * Tag stored in Constant.currentUrl, so startPlayback can tell whether the shared queue
     * already holds this list.
     */
    private val url = "offSong"

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears the passed menu before inflating, so the only items left are those from
        // menu_search.
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)
        MenuItemCompat.setShowAsAction(
            menu.findItem(R.id.menu_search),
            MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW
        )
        // The cast allows null, but the next line uses !!, so menu_search must supply a SearchView
        // action view.
        mSearchView = menu.findItem(R.id.menu_search).actionView as SearchView?
        mSearchView!!.setOnQueryTextListener(queryListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.activity_song_by_cat, container, false)

        emptyerr = getString(R.string.err_no_songs_found)
        progressBar = view.findViewById(R.id.progressbar)
        flEmpty = view.findViewById(R.id.fl_empty)
        rvSongByCat = view.findViewById(R.id.rv_song_by_cat)
        val layoutManager = LinearLayoutManager(activity)
        rvSongByCat?.layoutManager = layoutManager
        rvSongByCat?.itemAnimator = DefaultItemAnimator()
        // onPreExecute runs at once on this thread, hiding the list and empty frame and showing
        // the progress bar before loading starts.
        LoadOfflineSongs().execute()

        setHasOptionsMenu(true)
        return view
    }

    override fun onStart() {
        super.onStart()
        // Paired with removal in onStop, so player events reach the adapter only while the
        // fragment is started.
        exoPlayer.addListener(playerListener)
    }

    override fun onStop() {
        exoPlayer.removeListener(playerListener)
        super.onStop()
    }

    inner class LoadOfflineSongs : AsyncTask<String, String, String>() {
        override fun onPreExecute() {
            flEmpty!!.visibility = View.GONE
            rvSongByCat!!.visibility = View.GONE
            progressBar!!.visibility = View.VISIBLE
            super.onPreExecute()
        }

        override fun doInBackground(vararg strings: String): String? {
            // Runs off the main thread and replaces the contents of songList.
            val loaded = Util.loadAudioSongs(requireContext()).filterNotNull()
            songList.clear()
            songList.addAll(loaded)
            return null
        }

        override fun onPostExecute(s: String?) {
            // If the fragment has lost its activity before loading ends, the adapter is not built
            // and the progress bar stays as it was.
            if (activity != null) {
                setAdapter()
                progressBar!!.visibility = View.GONE
            }
        }
    }

    private val queryListener: SearchView.OnQueryTextListener =
        object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(s: String): Boolean {
                if (adapterOFSongList != null) {
                    // Queries are applied only while the search view is expanded. Changes while it
                    // is collapsed are ignored.
                    if (!mSearchView!!.isIconified) {
                        val filter = adapterOFSongList!!.nameFilter
                        filter.filter(s)
                        adapterOFSongList!!.notifyDataSetChanged()
                    }
                }
                return true
            }

            override fun onQueryTextSubmit(s: String): Boolean {
                // Returning false leaves submit handling to the SearchView's default behaviour.
                return false
            }
        }

    private fun startPlayback(current: Int, title: String?) {
        try {
            Constant.isVisible = false
            // Replace the player queue only when it came from another list
            if (Constant.currentUrl != url) {
                // The queue is a copy taken when the tap happens. Later taps on this list reuse it
                // and only move the start index.
                Constant.queuedSongs.clear()
                Constant.queuedSongs.addAll(songList)
                Constant.currentUrl = url
                Constant.isEnabled = true
            }
            // For example, tapping the fourth row sets playCount to 3, whether or not the queue
            // was replaced.
            Constant.playCount = current
            val startIntent = Intent(activity, PlayerService::class.java)
            startIntent.action = "action.ACTION_PLAY"
            activity?.startService(startIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setAdapter() {
        adapterOFSongList = AdapterOFSongList(
            requireActivity(), methods, dbHelper, user, songList, object : ClickListenerPlayList() {
                override fun onItemSelected(position: Int) {
                    // Playback waits for the callback passed to methods.showInterstitialOrRun.
                    methods.showInterstitialOrRun(requireActivity(), position,"") {
                        startPlayback(position,"")
                    }
                }
                override fun onPlayAllClicked() {}
            }, ""
        )

        rvSongByCat!!.adapter = adapterOFSongList
        updateEmptyState()
    }

    fun updateEmptyState() {
        if (songList.size > 0) {
            rvSongByCat!!.visibility = View.VISIBLE
            flEmpty!!.visibility = View.GONE
        } else {
            rvSongByCat!!.visibility = View.GONE
            flEmpty!!.visibility = View.VISIBLE
            // Clearing first keeps repeated calls from stacking several empty views in the frame.
            flEmpty!!.removeAllViews()
            // Needs an attached context, because casting a null result to LayoutInflater throws.
            val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val convertView = inflater.inflate(R.layout.layout_err_nodata, null)
            convertView.findViewById<TextView>(R.id.tv_empty_msg).text = emptyerr
            // The retry button is hidden, so the empty view offers no action.
            convertView.findViewById<View>(R.id.btn_empty_try).visibility = View.GONE
            flEmpty!!.addView(convertView)
        }
    }

    private val playerListener = object : Player.Listener {
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            // Redraws every row so the adapter can reflect the new current item.
            adapterOFSongList?.notifyDataSetChanged()
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            adapterOFSongList?.notifyDataSetChanged()
        }
    }

    companion object {
        fun newInstance(sortType: Int): FragmentOFSongs {
            // Returns a new fragment with no arguments set.
            val fragment = FragmentOFSongs()
            return fragment
        }
    }
}
