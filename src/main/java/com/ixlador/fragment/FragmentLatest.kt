/*
 * Shows a paged list of the latest songs fetched through LoadSong, with swipe-to-refresh, endless
 * scrolling, search filtering and playback through PlayerService. onCreateView wires the views and
 * requests the first page. Each response goes through the listener in loadSongs and then into
 * setAdapter or updateEmptyState. The songs list, page counter and the loading, noMoreData and
 * adapterStale flags are shared by these paths. When a song is played, the same list becomes the
 * global queue in Constant, tagged by listType so later pages and refreshes can tell whether that
 * queue came from here.
 */
package com.ixlador.fragment

import android.content.Context
import android.content.Intent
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
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ixlador.adapter.AdapterAllSongList
import com.ixlador.asyncTask.LoadSong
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

import javax.inject.Inject

import kotlinx.coroutines.launch

@AndroidEntryPoint
class FragmentLatest : Hilt_FragmentLatest(), SwipeRefreshLayout.OnRefreshListener {

    @Inject
    lateinit var methods: Methods

    @Inject
    lateinit var user: ItemUser

    @Inject
    lateinit var dbHelper: DBHelper

    @Inject
    lateinit var exoPlayer: ExoPlayer

    private var refreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var emptyLayout: FrameLayout? = null
    private var adapter: AdapterAllSongList? = null
    private var errorMessage: String? = null

    /**
     * Next page to request: it starts at 1, goes up after each non-empty page and is reset by
     * onRefresh.
     */
    private var page = 1
    /**
     * Stops a second scroll-triggered load while one is running. It is set in onLoadMore and
     * cleared once a response is handled or when there is no network.
     */
    private var loading = false

    // Identifies this list in Constant.currentUrl
    private val listType = "lat"
    /**
     * Set when a page comes back empty, which stops further scroll loads until a refresh.
     */
    private var noMoreData = false
    /**
     * When false, the next setAdapter builds a new adapter. When true, it only notifies the
     * existing one and lets new pages sync into the playback queue. Scroll loads set it and
     * onRefresh clears it.
     */
    private var adapterStale = false

    private var searchView: SearchView? = null
    /**
     * Accumulates every loaded page. The adapter holds this same list, and playSong passes it to
     * Constant as the queue.
     */
    private val songs = ArrayList<ItemSong?>()

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menu.clear()
        menuInflater.inflate(R.menu.menu_search, menu)
        MenuItemCompat.setShowAsAction(
            menu.findItem(R.id.menu_search),
            MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW
        )

        // queryListener dereferences searchView, so filtering depends on this menu having been
        // created.
        searchView = menu.findItem(R.id.menu_search).actionView as SearchView?
        searchView!!.setOnQueryTextListener(queryListener)

        super.onCreateOptionsMenu(menu, menuInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_latest, container, false)
        // Needed so onCreateOptionsMenu is called and the search item appears.
        setHasOptionsMenu(true)
        refreshLayout = view.findViewById(R.id.refresh_layout)
        refreshLayout?.setProgressBackgroundColorSchemeResource(R.color.swipe_refresh)
        refreshLayout?.setColorSchemeResources(R.color.red)
        refreshLayout?.setOnRefreshListener(this)

        recyclerView = view.findViewById(R.id.rv_latest)
        val linearLayoutManager = LinearLayoutManager(activity)
        recyclerView?.layoutManager = linearLayoutManager
        recyclerView?.itemAnimator = DefaultItemAnimator()
        emptyLayout = view.findViewById(R.id.fl_empty)

        // pageNo from the scroll listener is ignored; the fragment's own page counter decides what
        // is requested.
        recyclerView?.addOnScrollListener(object : EndlessRecyclerViewScrollListener(linearLayoutManager) {
            override fun onLoadMore(pageNo: Int, totalItemsCount: Int) {
                if (!noMoreData && !loading) {
                    loading = true
                    lifecycleScope.launch {
                        // Set before loading so the response appends to the existing adapter
                        // rather than replacing it.
                        adapterStale = true
                        loadSongs()
                    }
                }
            }
        })

        // First load happens with adapterStale false, so its response creates the adapter.
        loadSongs()
        return view
    }

    private fun loadSongs() {
        if (Util.isNetworkConnected()) {
            // The request body carries the "latest" action and the current page number.
            LoadSong(object : SongListener {
                override fun onSongLoaded(
                    success: String,
                    verifyMessage: String,
                    message: String,
                    arrayListLatest: ArrayList<out Any>
                ) {
                    // The response may arrive after the fragment is detached; returning early
                    // avoids requireActivity and getString failing.
                    if (activity == null)
                        return

                    if (success == "1") {
                        // A verify value of "-1" shows the server's message in an alert and leaves
                        // the list unchanged.
                        if (verifyMessage == "-1") {
                            methods.showAlert(requireActivity(), getString(R.string.error_unauth_access), message)
                        } else {
                            if (arrayListLatest.size != 0) {
                                songs.addAll(arrayListLatest as ArrayList<ItemSong>)
                                // If the playing queue came from this list and this is a scroll
                                // page, the queue is replaced with the grown list. For example, a
                                // 10-song queue becomes 20 after page 2 adds 10.
                                if (adapterStale && Constant.currentUrl == listType) {
                                    Constant.setSongsWithClear(songs)
                                }
                                // Only a non-empty page advances the counter, so after the first
                                // page it is 2.
                                page++
                                setAdapter()
                            } else {
                                // An empty page ends paging. The no-data layout appears only if
                                // nothing was loaded before; otherwise the list stays visible.
                                noMoreData = true
                                errorMessage = getString(R.string.err_no_songs_found)
                                updateEmptyState()
                            }
                        }
                    } else {
                        errorMessage = getString(R.string.err_server)
                        updateEmptyState()
                    }

                    // Reached after every handled response, including the unauthorized alert, so
                    // the spinner stops and scrolling may load again.
                    refreshLayout!!.isRefreshing = false
                    loading = false
                }

                override fun onSongFailed() {
                    // Only when nothing has loaded yet does a failure hide both the list and the
                    // empty layout while leaving the refresh spinner showing.
                    if (songs.size == 0) {
                        songs.clear()
                        emptyLayout!!.visibility = View.GONE
                        recyclerView!!.visibility = View.GONE
                        refreshLayout!!.isRefreshing = true
                    }
                }
            }, methods.buildRequestBody("latest", page, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null)).execute()
        } else {
            loading = false
            errorMessage = getString(R.string.err_internet_not_conn)
            updateEmptyState()
            refreshLayout?.isRefreshing = false
        }
    }

    private fun playSong(position: Int, value: String) {
        Constant.isVisible = true
        // If the queue belongs to another list, it is replaced by this one and tagged with
        // listType. Otherwise the existing queue is reused and only the index changes.
        if (Constant.currentUrl != listType) {
            Constant.setSongsWithClear(songs)
            Constant.currentUrl = listType
            Constant.isEnabled = true
        }
        // position is used as the index into the queue, so it must line up with the order of
        // songs.
        Constant.playCount = position
        val intent = Intent(activity, PlayerService::class.java)
        intent.action = "action.ACTION_PLAY"
        requireActivity().startService(intent)
    }

    private fun setAdapter() {
        // A fresh adapter is built on the first load and after a refresh. Scroll pages only notify
        // it, because it already holds the songs list.
        if (!adapterStale) {
            adapter = AdapterAllSongList(requireContext(), methods, dbHelper, user, songs, object :
                ClickListenerPlayList() {
                override fun onItemSelected(position: Int) {
                    // playSong runs as the block handed to methods.showInterstitialOrRun.
                    methods.showInterstitialOrRun(requireActivity(), position, "") {
                        playSong(position, "")
                    }
                }

                override fun onPlayAllClicked() {}
            }, "online")
            recyclerView!!.adapter = adapter
            updateEmptyState()
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }

    private fun onRetryClicked(view: View) {
        loadSongs()
    }

    /**
     * A non-empty list shows the list. An empty one swaps in an error layout chosen by
     * errorMessage, fills in the message and wires the retry button to loadSongs.
     */
    fun updateEmptyState() {
        if (songs.size > 0) {
            recyclerView!!.visibility = View.VISIBLE
            emptyLayout!!.visibility = View.GONE
        } else {
            recyclerView!!.visibility = View.GONE
            emptyLayout!!.visibility = View.VISIBLE
            // Clears the previous error view so repeated calls do not stack layouts.
            emptyLayout!!.removeAllViews()

            val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val nullParent: ViewGroup? = null
            // The choice relies on errorMessage being exactly one of these three localized
            // strings.
            val view: View? = when (errorMessage) {
                getString(R.string.err_no_songs_found) -> inflater.inflate(
                    R.layout.layout_err_nodata,
                    nullParent
                )

                getString(R.string.err_internet_not_conn) -> inflater.inflate(
                    R.layout.layout_err_internet,
                    nullParent
                )

                getString(R.string.err_server) -> inflater.inflate(R.layout.layout_err_server, nullParent)
                else -> null
            }
            view!!.findViewById<TextView>(R.id.tv_empty_msg).text = errorMessage
            view.findViewById<View>(R.id.btn_empty_try).setOnClickListener {
                onRetryClicked(
                    it
                )
            }
            emptyLayout!!.addView(view)
        }
    }

    override fun onRefresh() {
        // Untagging the queue makes the next playSong load the refreshed list instead of keeping
        // the old one.
        if (Constant.currentUrl == listType) Constant.currentUrl = ""
        songs.clear()
        page = 1
        noMoreData = false
        // Reset so the reloaded first page builds a new adapter over the cleared list.
        adapterStale = false
        loadSongs()
    }

    private val queryListener: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextChange(newText: String): Boolean {
            // Filters only once an adapter exists and the search view is expanded.
            if (adapter != null && !searchView!!.isIconified) {
                adapter!!.getFilter().filter(newText)
                adapter!!.notifyDataSetChanged()
            }
            return true
        }

        override fun onQueryTextSubmit(query: String): Boolean {
            // Returning false leaves submit handling to the SearchView's default behaviour.
            return false
        }
    }

    /**
     * Redraws the rows whenever play state or the current item changes.
     */
    private val playerListener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (adapter != null)
                adapter!!.notifyDataSetChanged()
        }

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            if (adapter != null)
                adapter!!.notifyDataSetChanged()
        }
    }

    override fun onStart() {
        super.onStart()
        // The listener is attached only between onStart and onStop, so a stopped fragment receives
        // no player callbacks.
        exoPlayer.addListener(playerListener)
    }

    override fun onStop() {
        exoPlayer.removeListener(playerListener)
        super.onStop()
    }
}
