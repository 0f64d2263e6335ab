/*
 * Runs a paginated song search against the server, shows the results in a list, and starts
 * playback through PlayerService when a row is tapped. Submitting a query resets the paging state,
 * stores the escaped query in Constant.statusMessage, clears the list and calls loadSongs.
 * Scrolling near the end calls loadSongs again for the next page. Each LoadSong callback either
 * appends songs, advances page and builds or refreshes the adapter, or records an errorMessage
 * that updateEmptyState turns into one of three error layouts. The loading, loadingMore and
 * endReached flags keep scroll loads from overlapping and stop them after an empty page.
 */
package com.ixlador.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixlador.adapter.AdapterAllSongList
import com.ixlador.asyncTask.LoadSong
import com.ixlador.emaonline.MainActivity
import com.ixlador.emaonline.PlayerService
import com.ixlador.emaonline.R
import com.ixlador.interfaces.ClickListenerPlayList
import com.ixlador.interfaces.SongListener
import com.ixlador.item.ItemSong
import com.ixlador.item.ItemUser
import com.ixlador.utils.Constant
import com.ixlador.utils.DBHelper
import com.ixlador.utils.EndlessRecyclerViewScrollListener
import com.ixlador.utils.Methods
import com.ixlador.utils.Util

import dagger.hilt.android.AndroidEntryPoint

import fr.castorflex.android.circularprogressbar.CircularProgressBar

import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * Hilt injects the lateinit fields when the fragment attaches, so they can be used from
 * onCreateView onward.
 */
@AndroidEntryPoint
class FragmentSearchSpecial : Hilt_FragmentSearchSpecial() {
    @Inject
    lateinit var methods: Methods
    @Inject
    lateinit var exoPlayer: ExoPlayer
    private var recyclerView: RecyclerView? = null
    /**
     * Compared with Constant.currentUrl to tell whether the queue being played came from this
     * search.
     */
    private val searchTag = "searchsong"
    private var adapter: AdapterAllSongList? = null
    /**
     * Holds every loaded page in order, and is cleared only when a new query is submitted.
     */
    private var songs = ArrayList<ItemSong?>()
    private var progressBar: CircularProgressBar? = null
    private var emptyLayout: FrameLayout? = null
    private var errorMessage: String? = null
    /**
     * The 1-based page sent with each request, advanced only after a non-empty page arrives.
     */
    private var page = 1
    /**
     * Set when a page comes back empty, which blocks scroll loads until the next submitted query.
     */
    private var endReached = false
    /**
     * False on the first page, so setupAdapter builds a new adapter. True for scroll loads, so it
     * only refreshes the existing one.
     */
    private var loadingMore = false
    /**
     * Guards scroll-triggered loads. It is cleared when a response is handled or when the device
     * is offline.
     */
    private var loading = false

    @Inject
    lateinit var user: ItemUser
    @Inject
    lateinit var dbHelper: DBHelper

    private val queryListener: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener {
        // Returning false leaves typing to the SearchView, so no request is sent per keystroke.
        override fun onQueryTextChange(query: String): Boolean {
            return false
        }

        override fun onQueryTextSubmit(query: String): Boolean {
            if (Util.isNetworkConnected()) {
                // Start a fresh search from the first page
                page = 1
                loadingMore = false
                endReached = false
                // Spaces become %20, so "rock music" is stored as "rock%20music". The callback
                // later compares this value to drop responses for older queries.
                Constant.statusMessage = query.replace(" ", "%20")
                songs.clear()
                // Clears the rows already on screen before the first page of the new query loads.
                adapter?.notifyDataSetChanged()
                loadSongs()
            } else {
                Toast.makeText(activity, resources.getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show()
            }
            return true
        }
    }

    override fun onStart() {
        super.onStart()
        // The listener is registered only between onStart and onStop, so the player does not
        // refresh an adapter in a stopped fragment.
        exoPlayer.addListener(playerListener)
    }

    override fun onStop() {
        exoPlayer.removeListener(playerListener)
        super.onStop()
    }

    // Refreshes the list when the playing item or the playing state changes
    private val playerListener = object : Player.Listener {
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            super.onMediaItemTransition(mediaItem, reason)
            // Redraws every row whenever the playing item changes. The adapter is null until the
            // first results arrive.
            adapter?.notifyDataSetChanged()
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: android.view.MenuInflater) {
        // Removes items added by the host so only the search item is shown.
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), 9)
        val searchView = menu.findItem(R.id.menu_search).actionView as SearchView
        searchView.setOnQueryTextListener(queryListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView: View = inflater.inflate(R.layout.activity_song_by_cat, container, false)
        (activity as MainActivity?)?.supportActionBar?.setTitle(getString(R.string.search_podcast))

        emptyLayout = rootView.findViewById<View>(R.id.fl_empty) as FrameLayout?
        progressBar = rootView.findViewById<View>(R.id.progressbar) as CircularProgressBar?
        recyclerView = rootView.findViewById<View>(R.id.rv_song_by_cat) as RecyclerView?
        val layoutManager = LinearLayoutManager(activity)
        recyclerView?.setLayoutManager(layoutManager)
        recyclerView?.setItemAnimator(DefaultItemAnimator())
        recyclerView?.addOnScrollListener(object : EndlessRecyclerViewScrollListener(layoutManager) {
            // The listener's page argument is ignored, and the fragment's own page counter is used
            // instead.
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                if (!endReached && !loading) {
                    loading = true
                    lifecycleScope.launch {
                        // Makes the callback append to the existing list instead of creating a new
                        // adapter.
                        loadingMore = true
                        loadSongs()
                    }
                }
            }
        })
        // The first load uses whatever query Constant.statusMessage already holds, which can come
        // from an earlier search.
        loadSongs()
        setHasOptionsMenu(true)
        return rootView
    }

    private fun loadSongs() {
        // Captured so the callback can tell whether the query changed while the request was in
        // flight.
        val query = Constant.statusMessage
        if (Util.isNetworkConnected()) {
            // The request body is built right away from the current page and query.
            LoadSong(object : SongListener {
                override fun onSongFailed() {
                    // Only an empty list switches to the spinner. With songs already shown, a
                    // failure leaves the screen as it is.
                    if (songs.size == 0) {
                        songs.clear()
                        emptyLayout!!.visibility = View.GONE
                        recyclerView!!.visibility = View.GONE
                        progressBar!!.visibility = View.VISIBLE
                    }
                }

                override fun onSongLoaded(success: String, authKey: String, msg: String, arrayListSong: ArrayList<out Any>) {
                    // Skipped when the fragment is detached or a newer query has been submitted
                    // since this request.
                    if (activity != null && query == Constant.statusMessage) {
                        if (success == "1") {
                            // An authKey of "-1" only shows an alert and leaves the list
                            // unchanged.
                            if (authKey == "-1") {
                                methods.showAlert(requireActivity(), getString(R.string.error_unauth_access), msg)
                            } else if (arrayListSong.size != 0) {
                                songs.addAll(arrayListSong as ArrayList<ItemSong>)
                                // Keep the queue in sync when this search is the one being played
                                if (loadingMore && Constant.currentUrl == searchTag) {
                                    Constant.queuedSongs.clear()
                                    Constant.queuedSongs.addAll(songs as ArrayList<ItemSong>)
                                }
                                // For example, page 1 returning 20 songs makes the next scroll
                                // request ask for page 2.
                                page++
                                setupAdapter()
                            } else {
                                // If earlier pages exist, updateEmptyState still shows the list.
                                // Only further loading stops.
                                endReached = true
                                errorMessage = getString(R.string.err_no_songs_found)
                                updateEmptyState()
                            }
                        } else {
                            errorMessage = getString(R.string.err_server)
                            updateEmptyState()
                        }
                        // Runs for every handled response, including errors and the auth alert.
                        progressBar!!.visibility = View.GONE
                        loading = false
                    }
                }
            }, methods.buildRequestBody("song_search", page, "", "", Constant.statusMessage, "special", "", "", "", "", "", "", "", "", "", "", "", null))
                .execute()
        } else {
            loading = false
            errorMessage = getString(R.string.err_internet_not_conn)
            updateEmptyState()
        }
    }

    private fun setupAdapter() {
        if (!loadingMore) {
            // Built only for the first page. Tapping a row makes the current results the play
            // list, with the tapped index as the start, before ACTION_PLAY reaches the service.
            adapter = AdapterAllSongList(requireContext(), methods, dbHelper, user, songs, object : ClickListenerPlayList() {
                override fun onItemSelected(position: Int) {
                    Constant.isVisible = true
                    Constant.setSongsWithClear(songs)
                    Constant.playCount = position
                    Constant.isEnabled = true
                    val intent = Intent(activity, PlayerService::class.java)
                    intent.action = "action.ACTION_PLAY"
                    requireActivity().startService(intent)
                }

                override fun onPlayAllClicked() {}
            }, "online")
            recyclerView!!.setAdapter(adapter)
            updateEmptyState()
        } else {
            // The new songs were already appended to the list the adapter was given, so a refresh
            // is enough.
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Shows the list when there are songs. Otherwise it picks the error layout by comparing
     * errorMessage, which callers set first, with the three string resources.
     */
    fun updateEmptyState() {
        if (songs.size > 0) {
            recyclerView!!.visibility = View.VISIBLE
            emptyLayout!!.visibility = View.GONE
        } else {
            recyclerView!!.visibility = View.GONE
            emptyLayout!!.visibility = View.VISIBLE
            // Clearing first stops repeated calls from stacking error views.
            emptyLayout!!.removeAllViews()
            val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            var emptyView: View? = null
            if (errorMessage == getString(R.string.err_no_songs_found)) {
                emptyView = inflater.inflate(R.layout.layout_err_nodata, null)
            } else if (errorMessage == getString(R.string.err_internet_not_conn)) {
                emptyView = inflater.inflate(R.layout.layout_err_internet, null)
            } else if (errorMessage == getString(R.string.err_server)) {
                emptyView = inflater.inflate(R.layout.layout_err_server, null)
            }
            (emptyView!!.findViewById<View>(R.id.tv_empty_msg) as TextView).setText(errorMessage)
            // Retry repeats the request with the same page and query.
            emptyView.findViewById<View>(R.id.btn_empty_try).setOnClickListener { onRetryClick(it) }
            emptyLayout!!.addView(emptyView)
        }
    }

    private fun onRetryClick(view: View) {
        // The clicked view is not used.
        loadSongs()
    }
}
