/*
 * Shows an online song search as an endlessly scrolling list. Each change to the search box resets
 * paging, stores the encoded text in Constant.statusMessage and calls fetchSongs, which sends a
 * "song_search" request through LoadSong for the current page. An answer for the current text is
 * appended to songs. The first page of a text builds a new adapter, and later pages only refresh
 * it. The flags loading, loadingMore and noData decide whether scrolling may ask for another page.
 * Tapping a row hands the listed songs to Constant and starts PlayerService. Between onStart and
 * onStop, an ExoPlayer listener redraws the rows whenever playback changes.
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
class FragmentSearchSong : Hilt_FragmentSearchSong() {

    /**
     * Read from the fragment arguments in onCreateView and passed unchanged into every search
     * request; they stay null when no arguments are given.
     */
    private var order: String? = null
    private var where: String? = null
    /**
     * When set, onDestroy puts it back as the action bar title.
     */
    private var tag: String? = null
    /**
     * The adapter holds this same list, so it is cleared or extended in place and followed by a
     * notify call rather than being replaced.
     */
    private var songs = ArrayList<ItemSong?>()
    /**
     * The page number sent with each request. It starts at 1 for every new text and goes up by one
     * after each non-empty page.
     */
    private var page = 1
    /**
     * Set only by the scroll listener. It is cleared when the answer for the current text arrives
     * or when the device is offline.
     */
    private var loading = false
    /**
     * False for a text's first page, so setupAdapter builds a fresh adapter. True once scrolling
     * fetches further pages.
     */
    private var loadingMore = false
    /**
     * Set when a page comes back empty, which stops the scroll listener until the text changes.
     */
    private var noData = false
    /**
     * updateView compares this with string resources to pick an error layout, so it must hold one
     * of those exact strings.
     */
    private var errorMessage: String? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: AdapterAllSongList? = null
    private var emptyLayout: FrameLayout? = null
    private var progressBar: CircularProgressBar? = null
    /**
     * Compared with Constant.currentUrl to tell whether playback was started from this screen.
     */
    private val searchType: String = "searchsong"

    @Inject
    lateinit var dbHelper: DBHelper

    @Inject
    lateinit var methods: Methods

    @Inject
    lateinit var user: ItemUser

    @Inject
    lateinit var exoPlayer: ExoPlayer

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.activity_song_by_cat, container, false)
        // Without arguments, where and order stay null and are sent as null in the request.
        if (arguments != null) {
            where = arguments?.getString("where")
            order = arguments?.getString("order")
            tag = arguments?.getString("tag")
        }
        (activity as MainActivity?)?.supportActionBar?.setTitle(getString(R.string.search_songs))
        songs = ArrayList()
        emptyLayout = root.findViewById(R.id.fl_empty)
        progressBar = root.findViewById(R.id.progressbar)
        recyclerView = root.findViewById(R.id.rv_song_by_cat)
        // A vertical list despite the variable name.
        val gridLayoutManager = LinearLayoutManager(activity)
        recyclerView?.layoutManager = gridLayoutManager
        recyclerView?.itemAnimator = DefaultItemAnimator()
        recyclerView?.addOnScrollListener(
            object : EndlessRecyclerViewScrollListener(gridLayoutManager) {
                // The page argument is ignored; the request uses the fragment's own page field.
                override fun onLoadMore(page: Int, totalItemsCount: Int) {
                    if (!noData && !loading) {
                        loading = true
                        lifecycleScope.launch {
                            loadingMore = true
                            fetchSongs()
                        }
                    }
                }
            }
        )
        // The first request uses whatever text Constant.statusMessage already holds.
        fetchSongs()
        setHasOptionsMenu(true)
        return root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears the menu items put there by the activity so that only the search menu is shown.
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)
        MenuItemCompat.setShowAsAction(
            menu.findItem(R.id.menu_search),
            MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW or MenuItemCompat.SHOW_AS_ACTION_IF_ROOM
        )
        val searchView = menu.findItem(R.id.menu_search).actionView as SearchView
        searchView.setOnQueryTextListener(queryListener)
    }

    /**
     * Restores the title of the screen that opened this one by tag, because onCreateView replaced
     * it with the search title.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (tag != null) {
            if (activity != null) {
                val actionBar = (activity as MainActivity?)?.supportActionBar
                actionBar?.setTitle(tag)
            }
        }
    }

    private val queryListener: SearchView.OnQueryTextListener =
        object : SearchView.OnQueryTextListener {
            // Returning false leaves submit handling to the SearchView itself.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // Every keystroke starts a new first-page search.
            override fun onQueryTextChange(newText: String): Boolean {
                if (Util.isNetworkConnected()) {
                    page = 1
                    loadingMore = false
                    noData = false
                    // Only spaces are encoded; for example "love song" becomes "love%20song".
                    Constant.statusMessage = newText.replace(" ", "%20")
                    // Empties the list before the new request so that old results never mix with
                    // the new text.
                    songs.clear()
                    adapter?.notifyDataSetChanged()
                    fetchSongs()
                } else {
                    Toast.makeText(
                        activity,
                        resources.getString(R.string.err_internet_not_conn),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return true
            }
        }

    private fun fetchSongs() {
        // An answer to a text that the box has changed since is dropped: the list was cleared for
        // the new text.
        val query = Constant.statusMessage
        if (Util.isNetworkConnected()) {
            LoadSong(object : SongListener {
                // Only acts when nothing is listed: both content views are hidden and the progress
                // bar is shown.
                override fun onSongFailed() {
                    if (songs.size == 0) {
                        songs.clear()
                        emptyLayout!!.visibility = View.GONE
                        recyclerView!!.visibility = View.GONE
                        progressBar!!.visibility = View.VISIBLE
                    }
                }

                override fun onSongLoaded(
                    homeModels: String,
                    homeModels1: String,
                    error_msg: String,
                    arrayListSong: ArrayList<out Any>
                ) {
                    // If the fragment is detached or the text has changed, the answer is ignored
                    // entirely, and loading and the progress bar keep their values.
                    if (activity != null && query == Constant.statusMessage) {
                        if (homeModels == "1") {
                            // A status of "1" with a second status of "-1" shows the
                            // unauthorized-access alert. Any status other than "1" counts as a
                            // server error.
                            if (homeModels1 == "-1") {
                                methods.showAlert(
                                    requireActivity(),
                                    getString(R.string.error_unauth_access),
                                    error_msg
                                )
                            } else {
                                if (arrayListSong.size != 0) {
                                    songs.addAll(arrayListSong as ArrayList<ItemSong>)
                                    // This runs only for later pages while playback comes from
                                    // this search screen (currentUrl equals searchType). The
                                    // shared queue is then replaced by all songs listed so far.
                                    if (loadingMore && Constant.currentUrl == searchType) {
                                        Constant.queuedSongs.clear()
                                        Constant.queuedSongs.addAll(songs as ArrayList<ItemSong>)
                                    }
                                    // For example, after page 1 is listed, page becomes 2, so the
                                    // next scroll asks for page 2.
                                    page++
                                    setupAdapter()
                                } else {
                                    noData = true
                                    errorMessage = getString(R.string.err_no_songs_found)
                                    updateView()
                                }
                            }
                        } else {
                            errorMessage = getString(R.string.err_server)
                            updateView()
                        }
                        // Hidden in every branch that handles an answer for the current text.
                        progressBar!!.visibility = View.GONE
                        loading = false
                    }
                }
            }, methods.buildRequestBody(
                "song_search",
                page,
                "",
                "",
                Constant.statusMessage,
                "songs",
                where,
                order,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                null
            )).execute()
        } else {
            // Offline: nothing is sent, and the internet error is shown when the list is empty.
            loading = false
            errorMessage = getString(R.string.err_internet_not_conn)
            updateView()
        }
    }

    private fun setupAdapter() {
        // A new text resets loadingMore, so each text's first page gets a new adapter that is
        // bound to the shared songs list.
        if (!loadingMore) {
            adapter = AdapterAllSongList(
                requireContext(), methods, dbHelper, user, songs, object : ClickListenerPlayList() {
                    override fun onItemSelected(position: Int) {
                        Constant.isVisible = true
                        // Passes the whole listed result to Constant and sets playCount to the
                        // tapped row before PlayerService is started with action.ACTION_PLAY.
                        Constant.setSongsWithClear(songs)
                        Constant.playCount = position
                        Constant.isEnabled = true

                        val playIntent = Intent(activity, PlayerService::class.java)
                        playIntent.action = "action.ACTION_PLAY"
                        requireActivity().startService(playIntent)
                    }

                    override fun onPlayAllClicked() {
                    }
                }, "online"
            )
            recyclerView!!.adapter = adapter
            updateView()
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Shows the list when it has songs. Otherwise it shows the error layout that matches
     * errorMessage; for example, err_server gives layout_err_server.
     */
    fun updateView() {
        if (songs.size > 0) {
            recyclerView!!.visibility = View.VISIBLE
            emptyLayout!!.visibility = View.GONE
        } else {
            recyclerView!!.visibility = View.GONE
            emptyLayout!!.visibility = View.VISIBLE
            // Removing the old error view keeps repeated calls from stacking layouts.
            emptyLayout!!.removeAllViews()
            var view: View? = null
            val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            if (errorMessage == getString(R.string.err_no_songs_found)) {
                view = inflater.inflate(R.layout.layout_err_nodata, null)
            } else if (errorMessage == getString(R.string.err_internet_not_conn)) {
                view = inflater.inflate(R.layout.layout_err_internet, null)
            } else if (errorMessage == getString(R.string.err_server)) {
                view = inflater.inflate(R.layout.layout_err_server, null)
            }
            view!!.findViewById<TextView>(R.id.tv_empty_msg).text = errorMessage
            // Retry repeats fetchSongs with the current page and text.
            view.findViewById<View>(R.id.btn_empty_try).setOnClickListener { fetchSongs() }
            emptyLayout!!.addView(view)
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered only while the fragment is started, and always removed in onStop, so the
        // injected player holds no listener for a stopped fragment.
        exoPlayer.addListener(playerListener)
    }

    override fun onStop() {
        exoPlayer.removeListener(playerListener)
        super.onStop()
    }

    private val playerListener = object : Player.Listener {
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            super.onMediaItemTransition(mediaItem, reason)
            // Rebinds every row so the adapter can redraw them against the new media item.
            adapter?.notifyDataSetChanged()
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
            adapter?.notifyDataSetChanged()
        }
    }
}
