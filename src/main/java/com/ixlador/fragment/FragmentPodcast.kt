/*
 * Shows a paginated podcast list that grows one server page at a time into a single shared list
 * backing the adapter. onCreateView wires the RecyclerView and an endless-scroll listener.
 * fetchPodcasts requests the current page, and its callback appends results, advances page and
 * either builds or refreshes the adapter. updateEmptyView swaps in an error layout whenever the
 * list is empty. The flags page, reachedEnd, isLoading and loadingMore are shared between the
 * scroll listener and the load callbacks and decide whether another page may be requested.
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
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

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

import fr.castorflex.android.circularprogressbar.CircularProgressBar

import javax.inject.Inject

import kotlinx.coroutines.launch

@AndroidEntryPoint
class FragmentPodcast : Hilt_FragmentPodcast() {

    @Inject lateinit var methods: Methods
    @Inject lateinit var user: ItemUser

    @Inject lateinit var dbHelper: DBHelper

    @Inject lateinit var exoPlayer: ExoPlayer

    /**
     * Holds whichever error layout updateEmptyView inflates; it is visible only while songs is
     * empty.
     */
    private var emptyLayout2: FrameLayout? = null
    /**
     * Despite its name this is the song RecyclerView; its visibility is always the opposite of
     * emptyLayout2 after updateEmptyView.
     */
    private var emptyLayout: RecyclerView? = null
    private var progressBar: CircularProgressBar? = null

    /**
     * Nullable so a trailing null can act as the loading footer; the same instance goes to the
     * adapter and to Constant.setSongsWithClear.
     */
    private val songs = ArrayList<ItemSong?>()
    private var adapter: AdapterAllSongList? = null

    /**
     * Compared with Constant.currentUrl to tell whether the player's queue already came from this
     * screen.
     */
    private val category = "all_podcast"
    private var errorMessage: String? = null

    /**
     * Advanced only after a non-empty page, so a failed or empty request asks for the same page
     * again.
     */
    private var page = 1
    /**
     * Set once a page comes back empty and never cleared here, which stops further scroll loads.
     */
    private var reachedEnd = false
    /**
     * Once the first scroll load sets it, nothing here resets it, so every later successful load
     * refreshes the existing adapter instead of creating one.
     */
    private var loadingMore = false
    /**
     * Blocks overlapping requests and a second footer while a page is in flight.
     */
    private var isLoading = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.activity_song_by_cat, container, false)

        emptyLayout2 = root.findViewById(R.id.fl_empty)
        progressBar = root.findViewById(R.id.progressbar)
        emptyLayout = root.findViewById(R.id.rv_song_by_cat)

        val glm = LinearLayoutManager(activity)

        emptyLayout?.layoutManager = glm
        emptyLayout?.itemAnimator = DefaultItemAnimator()

        // Each time the list nears its end, this adds one footer entry and requests the next page,
        // unless loading is finished or already running.
        emptyLayout?.addOnScrollListener(object : EndlessRecyclerViewScrollListener(glm) {
            override fun onLoadMore(pageIndex: Int, totalItemsCount: Int) {
                if (!reachedEnd && !isLoading) {
                    isLoading = true
                    // a null entry shows the loading footer
                    songs.add(null)
                    adapter!!.notifyItemInserted(songs.size - 1)

                    lifecycleScope.launch {
                        loadingMore = true
                        fetchPodcasts()
                    }
                }
            }
        })

        // This is the first page load; loadingMore is still false, so a successful result creates
        // the adapter.
        fetchPodcasts()
        setHasOptionsMenu(true)

        return root
    }

    private fun fetchPodcasts() {
        if (Util.isNetworkConnected()) {
            val loadSong = LoadSong(object : SongListener {
                override fun onSongLoaded(status: String, code: String, packageName: String, arrayListSong: ArrayList<out Any>) {
                    if (activity != null) {
                        // A status of "1" means the server answered; inside it, a code of "-1"
                        // shows the unauthorised-access alert instead of adding songs.
                        if (status == "1") {
                            if (code == "-1") {
                                methods.showAlert(requireActivity(), getString(R.string.error_unauth_access), packageName)
                            } else {
                                if (arrayListSong.size != 0) {
                                    songs.addAll(arrayListSong as ArrayList<ItemSong>)
                                    // If playback already uses this category, the player queue is
                                    // replaced with the grown list so the new items can be
                                    // reached.
                                    if (loadingMore && Constant.currentUrl == category) {
                                        Constant.setSongsWithClear(songs)
                                    }
                                    page++
                                    setAdapter()
                                } else {
                                    // An empty page ends pagination; the error view appears only
                                    // when songs holds nothing at all.
                                    reachedEnd = true
                                    errorMessage = getString(R.string.err_no_podcast_found)
                                    updateEmptyView()
                                }
                            }
                        } else {
                            errorMessage = getString(R.string.err_server)
                            updateEmptyView()
                        }
                        // Reached for success and server errors alike, so the spinner hides and a
                        // new load is allowed either way.
                        progressBar!!.visibility = View.GONE
                        isLoading = false
                    }
                }

                override fun onSongFailed() {
                    // Drops the footer that onLoadMore added. With 11 entries and the footer at
                    // index 10, removal leaves size 10, which is the index passed to
                    // notifyItemRemoved.
                    if (loadingMore) {
                        songs.removeAt(songs.size - 1)
                        adapter!!.notifyItemRemoved(songs.size)
                    }
                    // With nothing loaded, both the list and the error view are hidden and the
                    // spinner is shown again.
                    if (songs.size == 0) {
                        songs.clear()
                        emptyLayout2!!.visibility = View.GONE
                        emptyLayout!!.visibility = View.GONE
                        progressBar!!.visibility = View.VISIBLE
                    }
                }
            }, methods.buildRequestBody("all_podcast", page, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null))
            loadSong.execute()
        } else {
            // The last entry is removed only if it is the null footer, so a retry from the error
            // button cannot drop a real song.
            if (loadingMore && songs.isNotEmpty() && songs[songs.size - 1] == null) {
                songs.removeAt(songs.size - 1)
                adapter?.notifyItemRemoved(songs.size)
            }
            isLoading = false
            errorMessage = getString(R.string.err_internet_not_conn)
            updateEmptyView()
        }
    }

    /**
     * The list is handed to the player only when its queue came from elsewhere; otherwise the
     * queue stays and only the start index in Constant.playCount changes.
     */
    private fun playPodcast(position: Int, url: String) {
        Constant.isVisible = true
        if (Constant.currentUrl != category) {
            Constant.setSongsWithClear(songs)
            Constant.currentUrl = category
            Constant.isEnabled = true
        }
        Constant.playCount = position
        val intent = Intent(activity, PlayerService::class.java)
        intent.action = "action.ACTION_PLAY"
        requireContext().startService(intent)
    }

    /**
     * The first successful load builds the adapter, whose item clicks go through
     * showInterstitialOrRun before playPodcast; later loads only notify the same list.
     */
    private fun setAdapter() {
        if (!loadingMore) {
            adapter = AdapterAllSongList(requireContext(), methods, dbHelper, user, songs, object : ClickListenerPlayList() {
                override fun onItemSelected(pos: Int) { methods.showInterstitialOrRun(requireActivity(), pos, "") { playPodcast(pos, "") } }

                override fun onPlayAllClicked() { }
            }, "online")
            emptyLayout!!.adapter = adapter
            updateEmptyView()
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Picks the error layout by matching errorMessage against the three error strings. Each layout
     * must contain tv_empty_msg and btn_empty_try, and the button re-runs fetchPodcasts for the
     * current page.
     */
    fun updateEmptyView() {
        if (songs.size > 0) {
            emptyLayout!!.visibility = View.VISIBLE
            emptyLayout2!!.visibility = View.GONE
        } else {
            emptyLayout!!.visibility = View.GONE
            emptyLayout2!!.visibility = View.VISIBLE
            // Clears the previous error layout so repeated calls do not stack them.
            emptyLayout2!!.removeAllViews()

            val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view: View? = when (errorMessage) {
                getString(R.string.err_no_podcast_found) -> inflater.inflate(R.layout.layout_err_nodata, null)
                getString(R.string.err_internet_not_conn) -> inflater.inflate(R.layout.layout_err_internet, null)
                getString(R.string.err_server) -> inflater.inflate(R.layout.layout_err_server, null)
                else -> null
            }

            view!!.findViewById<TextView>(R.id.tv_empty_msg).text = errorMessage
            view.findViewById<View>(R.id.btn_empty_try).setOnClickListener {
                fetchPodcasts()
            }

            emptyLayout2!!.addView(view)
        }
    }

    /**
     * Rebinds every row on a track change or play/pause, so rows follow the player's current
     * state.
     */
    private val playerListener = object : Player.Listener {
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            super.onMediaItemTransition(mediaItem, reason)
            adapter?.notifyDataSetChanged()
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Existing items are cleared first so the search item appears only once.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)

        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
        val searchView = menu.findItem(R.id.menu_search).actionView as SearchView?
        searchView!!.setOnQueryTextListener(queryListener)
    }

    override fun onStart() {
        super.onStart()
        // Paired with the removal in onStop, so the ExoPlayer holds this listener only while the
        // fragment is started.
        exoPlayer.addListener(playerListener)
    }

    override fun onStop() {
        exoPlayer.removeListener(playerListener)
        super.onStop()
    }

    private val queryListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextChange(query: String): Boolean {
            return true
        }

        // Passes the query through Constant.statusMessage with spaces encoded, so "morning news"
        // becomes "morning%20news". The fragment at the back-stack-count index is hidden and the
        // search fragment is added under the search tag, so Back returns here. Returning false
        // lets the SearchView also run its default submit handling.
        override fun onQueryTextSubmit(query: String): Boolean {
            Constant.statusMessage = query.replace(" ", "%20")
            val gotoFragment = FragmentSearchPodcast()
            val transaction = fragmentManager!!.beginTransaction()
            // fragment open transition
            transaction.setTransition(4097)
            transaction.hide(requireFragmentManager().fragments[requireFragmentManager().backStackEntryCount] as Fragment)
            transaction.add(R.id.fragment, gotoFragment, getString(R.string.search))
            transaction.addToBackStack(getString(R.string.search))
            transaction.commit()
            return false
        }
    }
}
