/*
 * Searches online songs filtered by "society" and shows them as a paged list. Each change of the
 * search box text resets paging, clears the list and requests page one, and scrolling near the end
 * requests the next page. Answers arrive through a SongListener callback, which appends them,
 * moves the page counter on and then either builds the adapter or refreshes it.
 * Constant.statusMessage holds the current query and is read both when a request is built and when
 * an answer is checked for staleness. A player listener, registered from onStart to onStop,
 * redraws the rows when playback changes.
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
class FragmentSearchSociety : Hilt_FragmentSearchSociety() {

    private lateinit var emptyLayout: FrameLayout
    private lateinit var recyclerView: RecyclerView
    private var adapter: AdapterAllSongList? = null

    /**
     * This same list instance is handed to the adapter and, on a tap, to the play queue, so it is
     * cleared and filled in place rather than replaced.
     */
    private var songs: ArrayList<ItemSong?> = ArrayList()
    private lateinit var progressBar: CircularProgressBar
    private var errorMessage: String? = null

    /**
     * Compared with Constant.currentUrl to tell whether the player queue came from this search.
     */
    private val searchType = "searchsong"
    /**
     * Starts at 1, goes up after each non-empty page and goes back to 1 when the search text
     * changes.
     */
    private var pageNumber = 1
    /**
     * Set when a page comes back empty, which stops the scroll listener from asking for more.
     */
    private var endReached = false

    /**
     * False makes the next non-empty answer build a new adapter; true makes it refresh the
     * existing one and extend the player queue.
     */
    private var loadMore = false
    /**
     * Keeps scroll events from starting a second request while one is running.
     */
    private var loading = false

    @Inject
    lateinit var methods: Methods

    @Inject
    lateinit var user: ItemUser

    @Inject
    lateinit var dbHelper: DBHelper

    @Inject
    lateinit var exoPlayer: ExoPlayer

    private val queryListener = object : SearchView.OnQueryTextListener {

        // Returning false leaves a submit to the SearchView's own handling, since searching
        // already happens on every change.
        override fun onQueryTextSubmit(query: String): Boolean {
            return false
        }

        // When offline, only a toast is shown and the previous query and results stay. Returning
        // true marks the change as handled.
        override fun onQueryTextChange(newText: String): Boolean {

            if (Util.isNetworkConnected()) {
                pageNumber =  1
                loadMore = false
                endReached = false
                loading = false
                // Spaces are sent encoded, so typing "rock band" stores "rock%20band".
                Constant.statusMessage = newText.replace(" ", "%20")

                songs.clear()
                // The old rows disappear before the new request starts, not when it answers.
                adapter?.notifyDataSetChanged()
                loadSongs()
            } else {
                Toast.makeText(activity, resources.getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show()
            }

            return true
        }
    }

    private val playerListener = object : Player.Listener {

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            adapter?.notifyDataSetChanged()
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears items added by the host activity so that only the search menu shows.
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)

        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search),
            MenuItemCompat.SHOW_AS_ACTION_IF_ROOM or MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)

        val searchView = menu.findItem(R.id.menu_search).actionView as SearchView
        searchView.setOnQueryTextListener(queryListener)

    }

    /**
     * The first load runs with whatever query Constant.statusMessage already holds.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.activity_song_by_cat, container, false)
        (activity as MainActivity?)?.supportActionBar?.title = getString(R.string.search_society)

        emptyLayout = rootView.findViewById(R.id.fl_empty)
        progressBar = rootView.findViewById(R.id.progressbar)
        recyclerView = rootView.findViewById(R.id.rv_song_by_cat)

        val layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()

        recyclerView.addOnScrollListener(object : EndlessRecyclerViewScrollListener(layoutManager) {
            // The page and count arguments are ignored; the request uses pageNumber instead.
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                if (!endReached && !loading) {
                    loading = true
                    lifecycleScope.launch {
                        loadMore = true
                        loadSongs()
                    }
                }
            }
        })

        loadSongs()

        // Without this call, onCreateOptionsMenu would not be invoked.
        setHasOptionsMenu(true)
        return rootView
    }

    /**
     * Requests one page of "song_search" results for "society", using the current pageNumber and
     * Constant.statusMessage.
     */
    private fun loadSongs() {
        // An answer to a text that the box has changed since is dropped: the list was cleared for
        // the new text.
        val query = Constant.statusMessage

        if (Util.isNetworkConnected()) {
            LoadSong(object : SongListener {
                override fun onSongFailed() {
                    // The spinner is shown only while nothing is listed; the loading flag stays as
                    // it is.
                    if (songs.size == 0) {
                        songs.clear()
                        emptyLayout.visibility = View.GONE
                        recyclerView.visibility = View.GONE
                        progressBar.visibility = View.VISIBLE
                    }
                }

                override fun onSongLoaded(success: String, authMsg: String, message: String, arrayListSong: ArrayList<out Any>) {

                    // Answers that arrive after the fragment is detached are also ignored.
                    if (activity != null && query == Constant.statusMessage) {
                        if (success == "1") {
                            // On an unauthorised answer, an alert is shown and no songs are added.
                            if (authMsg == "-1") {
                                methods.showAlert(requireActivity(), getString(R.string.error_unauth_access), message)
                            } else {
                                if (arrayListSong.size != 0) {
                                    songs.addAll(arrayListSong as ArrayList<ItemSong>)

                                    // If the player queue came from this search, this newly loaded
                                    // page is appended to it.
                                    if (loadMore && Constant.currentUrl == searchType) {
                                        Constant.queuedSongs.addAll(arrayListSong as ArrayList<ItemSong>)
                                    }

                                    // For example, page 1 returns ten songs, so pageNumber becomes
                                    // 2 and the next scroll asks for page 2.
                                    pageNumber++
                                    setupAdapter()
                                } else {
                                    // An empty later page leaves the rows already shown, because
                                    // updateEmptyState only shows the error when songs is empty.
                                    endReached = true
                                    errorMessage = getString(R.string.err_no_society_found)
                                    updateEmptyState()
                                }
                            }
                        } else {
                            errorMessage = getString(R.string.err_server)
                            updateEmptyState()
                        }

                        // Only answers for the current query hide the spinner and clear the
                        // loading flag.
                        progressBar.visibility = View.GONE
                        loading = false
                    }
                }

            }, methods.buildRequestBody("song_search", pageNumber, "", "", Constant.statusMessage,
                "society", "", "", "", "", "", "", "",
                "", "", "", "", null)).execute()

        } else {
            // Clearing the flag lets a later scroll try again once the network is back.
            loading = false
            errorMessage = getString(R.string.err_internet_not_conn)
            updateEmptyState()
        }
    }

    private fun setupAdapter() {

        // The first page of a query builds a fresh adapter, while later pages only refresh the
        // existing one.
        if (!loadMore) {
            adapter = AdapterAllSongList(requireContext(), methods, dbHelper, user, songs, object : ClickListenerPlayList() {
                override fun onItemSelected(position: Int) {
                    Constant.isVisible = true
                    // A tap replaces the shared play queue with this search's list and starts
                    // playback at the tapped position.
                    Constant.setSongsWithClear(songs)
                    Constant.playCount = position
                    Constant.isEnabled = true

                    val intent = Intent(activity, PlayerService::class.java)
                    intent.action = "action.ACTION_PLAY"
                    requireActivity().startService(intent)
                }

                override fun onPlayAllClicked() {}
            }, "online")

            // Adding Adapter to recyclerview
            recyclerView.adapter = adapter
            updateEmptyState()
        } else {
            // This relies on the adapter built when the first page of the query loaded.
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Repeats the request with the same page and query.
     */
    private fun onRetryClick(view: View) {
        loadSongs()
    }

    private fun updateEmptyState() {
        if (songs.size > 0) {
            recyclerView.visibility = View.VISIBLE
            emptyLayout.visibility = View.GONE
        } else {
            recyclerView.visibility = View.GONE
            emptyLayout.visibility = View.VISIBLE
            // Clearing first keeps repeated calls from stacking error layouts.
            emptyLayout.removeAllViews()

            val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // The layout is chosen by which of the three known messages errorMessage equals.
            val view =
                if (errorMessage == getString(R.string.err_no_society_found)) inflater.inflate(R.layout.layout_err_nodata, null)
                else if (errorMessage == getString(R.string.err_internet_not_conn)) inflater.inflate(R.layout.layout_err_internet, null)
                else if (errorMessage == getString(R.string.err_server)) inflater.inflate(R.layout.layout_err_server, null)
                else null

            view!!.findViewById<TextView>(R.id.tv_empty_msg).text = errorMessage
            view.findViewById<View>(R.id.btn_empty_try).setOnClickListener { onRetryClick(it) }
            emptyLayout.addView(view)
        }
    }

    override fun onStart() {
        super.onStart()
        // Adding the listener here and removing it in onStop keeps the injected player from
        // redrawing a stopped fragment, and each start adds it only once.
        exoPlayer.addListener(playerListener)
    }

    override fun onStop() {
        exoPlayer.removeListener(playerListener)
        super.onStop()
    }
}
