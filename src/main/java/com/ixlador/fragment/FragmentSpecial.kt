/*
 * Shows a paged list of songs from the "all_special" request, fetching the next page as the user
 * scrolls, opening a search screen from the toolbar and starting playback through a service.
 * fetchSongs requests the current page; on success it appends to songs, advances page and calls
 * setAdapter, while an empty page or an error goes to updateEmptyState, which shows an error
 * layout with a retry button. The scroll listener adds a null row and sets isLoading and
 * isLoadingMore before fetching, so a second page request cannot start while one is running.
 * Between onStart and onStop the fragment listens to the injected player and redraws its rows.
 */
package com.ixlador.fragment

import android.annotation.SuppressLint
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

import androidx.annotation.OptIn
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.FragmentTransaction
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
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

@AndroidEntryPoint
class FragmentSpecial : Hilt_FragmentSpecial()  {
    private var recyclerView: RecyclerView? = null
    private var adapter: AdapterAllSongList? = null
    /**
     * Shared with the adapter and, once playback starts here, handed to Constant as the play
     * queue; while a later page loads its last entry is null.
     */
    private var songs: ArrayList<ItemSong?>
    private var progressBar: CircularProgressBar? = null
    private var emptyLayout: FrameLayout? = null
    /**
     * Compared with Constant.currentUrl to tell whether the queue now playing was built from this
     * list.
     */
    private val category: String

    @Inject
    lateinit var methods: Methods
    @Inject
    lateinit var user: ItemUser
    @Inject
    lateinit var dbHelper: DBHelper

    private var errorMessage: String? = null
    /**
     * Page sent with the next request; starts at 1 and advances only after a non-empty page
     * arrives.
     */
    private var page = 1

    /**
     * Set when a page comes back empty; onLoadMore then stops requesting.
     */
    private var isLastPage = false
    /**
     * True once a scroll-triggered load has started; it makes setAdapter refresh the existing
     * adapter instead of building a new one.
     */
    private var isLoadingMore = false
    /**
     * Guards onLoadMore against starting a request while one is still running.
     */
    private var isLoading = false

    init {
        songs = ArrayList()
        category = "all_special"
    }

    /**
     * Requests the page held in page when online; offline it removes the trailing null row if
     * present and shows the no-internet layout.
     */
    private fun fetchSongs() {
        if (Util.isNetworkConnected()) {
            val loadSong = LoadSong(object : SongListener {
                override fun onSongFailed() {
                    // During a scroll load, the last row is dropped and the adapter told it is
                    // gone.
                    if (isLoadingMore) {
                        songs.removeAt(songs.size - 1)
                        adapter!!.notifyItemRemoved(songs.size)
                    }
                    // With nothing loaded, both the list and the empty layout are hidden and only
                    // the spinner shows.
                    if (songs.size == 0) {
                        songs.clear()
                        emptyLayout!!.visibility = View.GONE
                        recyclerView!!.visibility = View.GONE
                        progressBar!!.visibility = View.VISIBLE
                    }
                }

                override fun onSongLoaded(
                    success: String,
                    verify_status: String,
                    message: String,
                    arrayListSong: ArrayList<out Any>
                ) {
                    // The reply can arrive after the fragment has left its activity; getString and
                    // requireActivity would throw then, so everything is skipped.
                    if (activity != null) {
                        if (success == "1") {
                            // A verify status of "-1" shows the server's message in an alert and
                            // adds no songs.
                            if (verify_status == "-1") {
                                methods.showAlert(
                                    requireActivity(),
                                    getString(R.string.error_unauth_access),
                                    message
                                )
                            } else {
                                if (arrayListSong.size != 0) {
                                    songs.addAll(arrayListSong as ArrayList<ItemSong>)
                                    // If the player's queue came from this list, it is replaced
                                    // with the grown list so the new songs join it.
                                    if (isLoadingMore && Constant.currentUrl == category)
                                        Constant.setSongsWithClear(songs)
                                    // Example: after page 1 arrives, page becomes 2 and the next
                                    // scroll asks for page 2.
                                    page++
                                    setAdapter()
                                } else {
                                    // An empty page marks the end of the list and shows the
                                    // no-data layout if nothing was loaded before.
                                    isLastPage = true
                                    errorMessage = getString(R.string.err_no_songs_found)
                                    updateEmptyState()
                                }
                            }
                        } else {
                            errorMessage = getString(R.string.err_server)
                            updateEmptyState()
                        }
                        // Runs for every reply while attached, success or failure, so the spinner
                        // is hidden and new loads are allowed again.
                        progressBar!!.visibility = View.GONE
                        isLoading = false
                    }
                }
            }, methods.buildRequestBody("all_special", page, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null))
            loadSong.execute()
        } else {
            // Only a null last entry is removed, so a real song is never dropped.
            if (isLoadingMore && songs.isNotEmpty() && songs[songs.size - 1] == null) {
                songs.removeAt(songs.size - 1)
                adapter?.notifyItemRemoved(songs.size)
            }
            isLoading = false
            errorMessage = getString(R.string.err_internet_not_conn)
            updateEmptyState()
        }
    }

    /**
     * A non-empty query is stored with spaces as %20 in Constant.statusMessage, and a
     * FragmentSearchSpecial is added over this screen and put on the back stack.
     */
    private var queryListener: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(s: String): Boolean {
            return true
        }

        override fun onQueryTextChange(s: String): Boolean {
            // The box sends "" when it opens and when the search screen's menu closes it; no text
            // opens no search screen.
            if (s.isEmpty()) return false
            val newText = s.replace(" ", "%20")
            //change fragment
            Constant.statusMessage = newText
            val nextFrag = FragmentSearchSpecial()
            val ft = fragmentManager!!.beginTransaction()
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            // Hides the fragment at the index equal to the back-stack count; with no entries yet
            // that is fragments[0].
            ft.hide(requireFragmentManager().fragments[requireFragmentManager().backStackEntryCount])
            ft.add(R.id.fragment, nextFrag, getString(R.string.search))
            ft.addToBackStack(getString(R.string.search))
            ft.commit()
            return false
        }
    }

    @OptIn(UnstableApi::class)
    @Inject
    lateinit var exoPlayer: ExoPlayer

    /**
     * The queue is replaced only when it came from another list, so a second tap here keeps the
     * queue and only moves the play index before the service is told to play.
     */
    private fun playSong(selectedIndex: Int, nextPrevious: String) {
        Constant.isVisible = true
        if (Constant.currentUrl != category) {
            Constant.setSongsWithClear(songs)
            Constant.currentUrl = category
            Constant.isEnabled = true
        }
        Constant.playCount = selectedIndex

        val intent = Intent(activity, PlayerService::class.java)
        intent.setAction("action.ACTION_PLAY")
        requireActivity().startService(intent)
    }

    /**
     * The first load builds the adapter over songs; later pages reuse it and just refresh, since
     * the adapter holds the same list.
     */
    private fun setAdapter() {
        if (!isLoadingMore) {
            adapter = AdapterAllSongList(requireContext(),
                methods, dbHelper, user,songs,
                object : ClickListenerPlayList() {
                    override fun onItemSelected(selectedIndex: Int) {
                        // Item taps go through showInterstitialOrRun, which is passed playSong as
                        // the action to run.
                        methods.showInterstitialOrRun(
                            requireActivity(),
                            selectedIndex,
                            ""
                        ) {
                            playSong(
                                selectedIndex,
                                ""
                            )
                        }
                    }

                    // Play-all has no action on this screen.
                    override fun onPlayAllClicked() = Unit
                }, "online"
            )
            recyclerView!!.adapter = adapter
            updateEmptyState()
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Shows the list when songs has entries; otherwise fills the empty layout with the error view
     * that matches errorMessage.
     */
    fun updateEmptyState() {
        if (songs.size > 0) {
            recyclerView?.visibility = View.VISIBLE
            emptyLayout?.visibility = View.GONE
        } else {
            recyclerView?.visibility = View.GONE
            emptyLayout?.visibility = View.VISIBLE
            emptyLayout?.removeAllViews()
            val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            var view: View? = null
            // The view is chosen by comparing the message text with the three string resources; a
            // message matching none leaves the empty layout blank.
            if (errorMessage == getString(R.string.err_no_songs_found)) {
                view = inflater.inflate(R.layout.layout_err_nodata, null)
            } else if (errorMessage == getString(R.string.err_internet_not_conn)) {
                view = inflater.inflate(R.layout.layout_err_internet, null)
            } else if (errorMessage == getString(R.string.err_server)) {
                view = inflater.inflate(R.layout.layout_err_server, null)
            }
            val tvEmptyMsg = view?.findViewById<TextView>(R.id.tv_empty_msg)
            tvEmptyMsg?.text = errorMessage
            // Retry runs fetchSongs again with the page number unchanged.
            view?.findViewById<View>(R.id.btn_empty_try)?.setOnClickListener { fetchSongs() }
            emptyLayout?.addView(view)
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Cleared first so only the search item from menu_search is shown.
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)
        // The collapse flag lets the search box shrink back to its icon.
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
        val searchMenuItem = menu.findItem(R.id.menu_search)
        val searchView: SearchView = searchMenuItem.actionView as SearchView
        searchView.setOnQueryTextListener(queryListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.activity_song_by_cat, container, false)

        emptyLayout = root.findViewById(R.id.fl_empty)
        progressBar = root.findViewById(R.id.progressbar)
        recyclerView = root.findViewById(R.id.rv_song_by_cat)

        val layoutManager = LinearLayoutManager(activity)
        recyclerView?.setLayoutManager(layoutManager)
        recyclerView?.itemAnimator = DefaultItemAnimator()
        // Each trigger with more pages left and no load running appends a null row, marks a scroll
        // load and fetches.
        recyclerView?.addOnScrollListener(object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(current_page: Int, totalItemsCount: Int) {
                if (!isLastPage && !isLoading) {
                    isLoading = true
                    songs.add(null)
                    adapter?.notifyItemInserted(songs.size - 1)
                    isLoadingMore = true
                    fetchSongs()
                }
            }
        })

        // First fetch runs with page 1 and isLoadingMore false, so setAdapter builds the adapter.
        fetchSongs()

        // Without this, onCreateOptionsMenu would not be called and the search box would not
        // appear.
        setHasOptionsMenu(true)
        return root
    }

    /**
     * Every track change or play/pause redraws all rows so they match the player's state.
     */
    @OptIn(UnstableApi::class)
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

    @OptIn(UnstableApi::class)
    override fun onStart() {
        super.onStart()
        exoPlayer.addListener(playerListener)
    }

    @OptIn(UnstableApi::class)
    override fun onStop() {
        // Removed before super.onStop so a stopped fragment gets no more player callbacks.
        exoPlayer.removeListener(playerListener)
        super.onStop()
    }
}
