/*
 * Runs a paged podcast search and shows the results in a list, with a search box in the action
 * bar. The search term is stored in Constant.statusMessage. Submitting a query resets the paging
 * state and calls loadSongs, which sends a "song_search" request through LoadSong for the current
 * page. Each non-empty page is appended to songs. A fresh search builds a new adapter, while pages
 * fetched by the scroll listener only notify the existing one. Empty and error states swap an
 * inflated error layout into emptyLayout. Between onStart and onStop an ExoPlayer listener redraws
 * the rows whenever playback changes.
 */
package com.ixlador.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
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

@AndroidEntryPoint
class FragmentSearchPodcast : Hilt_FragmentSearchPodcast() {

    /**
     * Results gathered across all pages of the current search; a new query clears them.
     */
    private var songs: ArrayList<ItemSong?> = ArrayList()
    private var adapter: AdapterAllSongList? = null
    private var progressBar: CircularProgressBar? = null
    private var emptyLayout: FrameLayout? = null
    private var recyclerView: RecyclerView? = null
    private var errorMessage: String? = null
    /**
     * One-based page number sent with each request, raised by one after every non-empty page.
     */
    private var page = 1
    /**
     * Set once a page comes back empty, which stops the scroll listener from asking for more.
     */
    private var reachedEnd = false
    /**
     * True for pages appended by scrolling and false for a fresh search; updateAdapter and the
     * queue refresh branch on it.
     */
    private var paging = false
    /**
     * Set only by the scroll listener and cleared when a response for the current term arrives or
     * when offline, so scrolling cannot start overlapping page loads.
     */
    private var loading = false
    /**
     * Compared with Constant.currentUrl to tell whether the shared play queue came from this
     * search.
     */
    private val queryType = "searchsong"

    @Inject lateinit var methods: Methods
    @Inject lateinit var user: ItemUser
    @Inject lateinit var dbHelper: DBHelper
    @Inject lateinit var exoPlayer: ExoPlayer

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.activity_song_by_cat, container, false)
        (activity as MainActivity?)?.supportActionBar?.setTitle(getString(R.string.search_podcast))

        emptyLayout = v.findViewById(R.id.fl_empty)
        progressBar = v.findViewById(R.id.progressbar)
        recyclerView = v.findViewById(R.id.rv_song_by_cat)
        val gridLayoutManager = LinearLayoutManager(activity)
        recyclerView?.layoutManager = gridLayoutManager
        recyclerView?.itemAnimator = DefaultItemAnimator()
        // The listener's own page argument is ignored; the fragment's page field decides which
        // page is requested.
        recyclerView?.addOnScrollListener(object : EndlessRecyclerViewScrollListener(gridLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                // Load the next page only while more results may exist and no request is running
                if (!reachedEnd && !loading) {
                    loading = true
                    // paging is set inside the coroutine right before the load, so updateAdapter
                    // treats the result as an appended page.
                    lifecycleScope.launch {
                        paging = true
                        loadSongs()
                    }
                }
            }
        })

        // First load runs with whatever term Constant.statusMessage already holds, at page 1 and
        // with paging false.
        loadSongs()

        // Lets onCreateOptionsMenu install the search action.
        setHasOptionsMenu(true)
        return v
    }

    private fun loadSongs() {
        // The term is captured when the request starts so a late response can be matched against
        // the term current at arrival.
        val query = Constant.statusMessage
        if (Util.isNetworkConnected()) {
            // The request asks buildRequestBody for "song_search" at the current page, with the
            // search term and the "podcast" type.
            LoadSong(object : SongListener {
                // While nothing is listed yet, a failure leaves only the progress bar visible; if
                // earlier pages are shown, they stay on screen.
                override fun onSongFailed() {
                    if (songs.size == 0) {
                        songs.clear()
                        emptyLayout!!.visibility = View.GONE
                        recyclerView!!.visibility = View.GONE
                        progressBar!!.visibility = View.VISIBLE
                    }
                }

                override fun onSongLoaded(success: String, code: String, message: String, arrayListSong: ArrayList<out Any>) {
                    // Responses for an older term are dropped, for example a reply to "jazz" that
                    // arrives after "rock" was submitted, as are replies arriving after the
                    // fragment has detached.
                    if (activity != null && query == Constant.statusMessage) {
                        if (success == "1") {
                            // A success flag of "1" with code "-1" means unauthorized access; an
                            // alert is shown and the list is left unchanged.
                            if (code == "-1") {
                                methods.showAlert(requireActivity(), getString(R.string.error_unauth_access), message)
                            } else {
                                if (arrayListSong.size != 0) {
                                    songs.addAll(arrayListSong as ArrayList<ItemSong>)
                                    // When a later page arrives and Constant.currentUrl equals
                                    // "searchsong", the shared queue is replaced with the whole
                                    // list, including the new page's songs.
                                    if (paging && Constant.currentUrl == queryType) {
                                        Constant.queuedSongs.clear()
                                        Constant.queuedSongs.addAll(songs as ArrayList<ItemSong>)
                                    }
                                    // For example, a first page with 10 items moves page from 1 to
                                    // 2, so the next scroll asks for page 2.
                                    page++
                                    updateAdapter()

                                } else {
                                    // An empty page ends paging. The "no podcast" layout only
                                    // appears if the list is still empty, because updateViews
                                    // keeps the list whenever songs has items.
                                    reachedEnd = true
                                    errorMessage = getString(R.string.err_no_podcast_found)
                                    updateViews()
                                }
                            }

                        } else {
                            errorMessage = getString(R.string.err_server)
                            updateViews()
                        }

                        // Runs for every response to the current term, success or not, so the
                        // spinner is hidden and scrolling may load again.
                        progressBar!!.visibility = View.GONE
                        loading = false
                    }

                }
            }, methods.buildRequestBody("song_search", page, "", "", Constant.statusMessage, "podcast", "", "", "", "", "", "", "", "", "", "", "", null)).execute()

        } else {
            // No request is sent while offline; the internet error layout is shown instead.
            loading = false
            errorMessage = getString(R.string.err_internet_not_conn)
            updateViews()
        }
    }

    /**
     * A fresh search gets a new adapter and a visibility update; an appended page only tells the
     * existing adapter that its data changed.
     */
    private fun updateAdapter() {
        if (!paging) {
            // Tapping a row makes the current results the player queue, sets playCount to the
            // tapped position and starts PlayerService with ACTION_PLAY.
            adapter = AdapterAllSongList(requireContext(), methods, dbHelper, user, songs, object : ClickListenerPlayList() {
                override fun onItemSelected(position: Int) {
                    Constant.isVisible = true
                    Constant.setSongsWithClear(songs)
                    Constant.playCount = position
                    Constant.isEnabled = true
                    val `in` = Intent(activity, PlayerService::class.java)
                    `in`.action = "action.ACTION_PLAY"
                    requireActivity().startService(`in`)
                }

                override fun onPlayAllClicked() {

                }
            }, "online")
            recyclerView!!.adapter = adapter
            updateViews()
        } else {
            // Relies on the adapter built by an earlier non-paging load.
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Retrying repeats the same term and page.
     */
    private fun onRetryClick(view: View) {
        loadSongs()
    }

    /**
     * Shows the list when there are results; otherwise it rebuilds the empty area with the error
     * layout that matches errorMessage.
     */
    private fun updateViews() {
        if (songs.size > 0) {
            recyclerView!!.visibility = View.VISIBLE
            emptyLayout!!.visibility = View.GONE
        } else {
            recyclerView!!.visibility = View.GONE
            emptyLayout!!.visibility = View.VISIBLE
            emptyLayout!!.removeAllViews()

            var emptyView: View? = null
            val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            // The layout is chosen by comparing errorMessage with the three error strings.
            if (errorMessage == getString(R.string.err_no_podcast_found)) {
                emptyView = inflater.inflate(R.layout.layout_err_nodata, null)
            } else if (errorMessage == getString(R.string.err_internet_not_conn)) {
                emptyView = inflater.inflate(R.layout.layout_err_internet, null)
            } else if (errorMessage == getString(R.string.err_server)) {
                emptyView = inflater.inflate(R.layout.layout_err_server, null)
            }
            emptyView!!.findViewById<TextView>(R.id.tv_empty_msg).text = errorMessage
            // The retry button on the error layout calls loadSongs again.
            emptyView.findViewById<View>(R.id.btn_empty_try).setOnClickListener { this.onRetryClick(it) }
            emptyLayout!!.addView(emptyView)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears the menu before inflating, so only the search item shows for this screen.
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM or MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
        val searchView = menu.findItem(R.id.menu_search).actionView as SearchView?
        searchView!!.setOnQueryTextListener(queryListener)
    }

    private val queryListener: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener {
        // Returning false leaves typing to the default handling; a search is only sent on submit.
        override fun onQueryTextChange(newText: String): Boolean {
            return false
        }

        override fun onQueryTextSubmit(query: String): Boolean {
            if (Util.isNetworkConnected()) {
                // A new search starts again from page 1 with the end flag cleared.
                page = 1
                paging = false
                reachedEnd = false
                // Spaces are URL-encoded before the term is sent with the request
                Constant.statusMessage = query.replace(" ", "%20")
                // Clearing the list first makes onSongFailed show the progress bar for the new search.
                songs.clear()
                adapter?.notifyDataSetChanged()
                loadSongs()
            } else Toast.makeText(activity, resources.getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show()
            // Returning true marks the submit as handled.
            return true
        }
    }

    override fun onStart() {
        super.onStart()
        // The listener is attached only while the fragment is started and is removed in onStop.
        exoPlayer.addListener(playerListener)
    }

    override fun onStop() {
        exoPlayer.removeListener(playerListener)
        super.onStop()
    }

    /**
     * Redraws every row when the media item or playing state changes, so each row reflects the
     * current playback state.
     */
    private val playerListener: Player.Listener = object : Player.Listener {
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            adapter?.notifyDataSetChanged()
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            adapter?.notifyDataSetChanged()
        }
    }
}
