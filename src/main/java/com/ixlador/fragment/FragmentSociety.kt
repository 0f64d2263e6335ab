/*
 * Shows a paged list of songs from the "all_society" category. Each page is fetched with LoadSong
 * and added to songs, and page moves forward after every non-empty reply. Scrolling near the end
 * adds a null placeholder row and asks for the next page. When the list is empty, an error layout
 * is chosen from errorMessage. Tapping a row hands the list and index to Constant and starts
 * PlayerService, typing a query opens FragmentSearchSociety, and player events redraw the rows
 * between onStart and onStop.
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

import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.FragmentTransaction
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

/**
 * Hilt supplies the injected fields below, so they are ready before onCreateView uses them.
 */
@AndroidEntryPoint
class FragmentSociety : Hilt_FragmentSociety() {
    @Inject
    lateinit var methods: Methods
    @Inject
    lateinit var user: ItemUser
    @Inject
    lateinit var dbHelper: DBHelper

    @Inject
    lateinit var exoPlayer: ExoPlayer

    private var songList: RecyclerView? = null
    /**
     * Holds the rows shown by the adapter; a null entry is the loading-more placeholder, not a
     * song.
     */
    private var songs: ArrayList<ItemSong?> = ArrayList()
    private var adapter: AdapterAllSongList? = null
    private var progressBar: CircularProgressBar? = null
    private var emptyContainer: FrameLayout? = null
    /**
     * Page number sent with the next request, starting at 1; after two non-empty replies it is 3.
     */
    private var page: Int = 1
    private val category = "all_society"
    private var errorMessage: String? = null
    /**
     * Set once a reply returns no songs; after that onLoadMore asks for nothing more.
     */
    private var endReached = false
    /**
     * Tells loadSocietySongs and setupAdapter that the call came from scrolling rather than the
     * first load.
     */
    private var loadingMore = false
    /**
     * Guards against a second request while one is still running; reset when a reply arrives or
     * when the device is offline.
     */
    private var isLoading = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.activity_song_by_cat, container, false)

        // Starts each new view with an empty list, so no rows from an earlier view are shown
        // again.
        songs = ArrayList()
        emptyContainer = view.findViewById(R.id.fl_empty)
        progressBar = view.findViewById(R.id.progressbar)

        songList = view.findViewById(R.id.rv_song_by_cat)
        val mLayoutManager = LinearLayoutManager(activity)
        songList?.layoutManager = mLayoutManager
        songList?.itemAnimator = DefaultItemAnimator()
        songList?.addOnScrollListener(object : EndlessRecyclerViewScrollListener(mLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                // Together with isLoading, this stops a fast scroll from sending the same page
                // twice.
                if (!endReached && !isLoading) {
                    isLoading = true
                    // Placeholder row for the loading indicator
                    songs.add(null)
                    // The placeholder goes at the last index; with 20 songs it is added at index
                    // 20.
                    adapter?.notifyItemInserted(songs.size - 1)
                    lifecycleScope.launch {
                        loadingMore = true
                        loadSocietySongs()
                    }
                }
            }
        })

        // The first load runs with loadingMore false, so setupAdapter builds the adapter instead
        // of only notifying it.
        loadSocietySongs()

        setHasOptionsMenu(true)
        return view
    }

    private fun loadSocietySongs() {
        // When offline, no request is made; the else branch shows the internet error instead.
        if (Util.isNetworkConnected()) {
            LoadSong(object : SongListener {
                override fun onSongFailed() {
                    if (loadingMore) {
                        // Drops the last row, which is the placeholder; with 21 entries, index 20
                        // is removed, size becomes 20, and row 20 is reported removed.
                        songs.removeAt(songs.size - 1)
                        adapter!!.notifyItemRemoved(songs.size)
                    }

                    if (songs.size == 0) {
                        songs.clear()
                        emptyContainer!!.visibility = View.GONE
                        songList!!.visibility = View.GONE
                        progressBar!!.visibility = View.VISIBLE
                    }
                }

                override fun onSongLoaded(
                    success: String,
                    verifyStatus: String,
                    message: String,
                    arrayListSong: ArrayList<out Any>
                ) {
                    // Skips all view work if the fragment is no longer attached to an activity.
                    if (activity != null) {
                        if (success == "1") {
                            // A verifyStatus of "-1" shows an alert and adds no songs.
                            if (verifyStatus == "-1") {
                                methods.showAlert(
                                    requireActivity(),
                                    getString(R.string.error_unauth_access),
                                    message
                                )
                            } else {
                                // An empty page is taken as the end of the list, and the no-data
                                // message is shown only if nothing has loaded yet.
                                if (arrayListSong.isEmpty()) {
                                    endReached = true
                                    errorMessage = getString(R.string.err_no_society_found)
                                    updateViewState()
                                } else {
                                    // The cast expects the loader to return ItemSong entries for
                                    // this request.
                                    songs.addAll(arrayListSong as ArrayList<ItemSong>)
                                    // If the player is already playing this category, its queue is
                                    // replaced with the longer list, so playback can go on into
                                    // the new songs.
                                    if (loadingMore && Constant.currentUrl.equals(category)) {
                                        Constant.setSongsWithClear(songs)
                                    }
                                    page += 1

                                    setupAdapter()
                                }
                            }
                        } else {
                            errorMessage = getString(R.string.err_server)
                            updateViewState()
                        }
                        // Hides the spinner and clears isLoading, so the next scroll can fetch
                        // again.
                        progressBar!!.visibility = View.GONE
                        isLoading = false
                    }
                }
            }, methods.buildRequestBody(
                "all_society", page, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null
            ))
                .execute()
        } else {
            // Removes the placeholder only if it is still the last row, so a real song is never
            // dropped.
            if (loadingMore && songs.isNotEmpty() && songs[songs.size - 1] == null) {
                songs.removeAt(songs.size - 1)
                adapter?.notifyItemRemoved(songs.size)
            }
            isLoading = false
            errorMessage = getString(R.string.err_internet_not_conn)
            updateViewState()
        }
    }

    /**
     * Replaces Constant's song list only when another category is playing; otherwise the current
     * queue is kept and only the index changes.
     */
    private fun playSongAt(position: Int, songId: String) {
        Constant.isVisible = true
        if (!Constant.currentUrl.equals(category)) {
            Constant.setSongsWithClear(songs)
            Constant.currentUrl = category
            Constant.isEnabled = true
        }
        Constant.playCount = position
        val radioIntent = Intent(activity, PlayerService::class.java)
        // PlayerService receives this action string and the index set in Constant.playCount.
        radioIntent.action = "action.ACTION_PLAY"
        requireActivity().startService(radioIntent)
    }

    /**
     * Builds the adapter on the first load and attaches it; later loads only notify it of the
     * larger list.
     */
    private fun setupAdapter() {
        if (!loadingMore) {
            adapter = AdapterAllSongList(
                requireContext(),
                methods,
                dbHelper,
                user,
                songs,
                object : ClickListenerPlayList() {
                    override fun onItemSelected(position: Int) {
                        // Playback is passed as the block to methods.showInterstitialOrRun for the
                        // tapped position.
                        methods.showInterstitialOrRun(requireActivity(), position, "") {
                            playSongAt(position, "")
                        }
                    }

                    override fun onPlayAllClicked() {

                    }
                },
                "online"
            )
            songList!!.adapter = adapter
            updateViewState()
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Shows the list when it has rows. Otherwise it picks an error layout by comparing
     * errorMessage with the three error strings, puts the message in it, and wires its retry
     * button to loadSocietySongs.
     */
    fun updateViewState() {
        if (songs.size > 0) {
            songList!!.visibility = View.VISIBLE
            emptyContainer!!.visibility = View.GONE
        } else {
            songList!!.visibility = View.GONE
            emptyContainer!!.visibility = View.VISIBLE
            // Clearing first keeps repeated calls from stacking error layouts on top of each
            // other.
            emptyContainer!!.removeAllViews()
            val inflater = activity
                ?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val noData: View? = when (errorMessage) {
                getString(R.string.err_no_society_found) -> {
                    inflater.inflate(R.layout.layout_err_nodata, null)
                }
                getString(R.string.err_internet_not_conn) -> {
                    inflater.inflate(R.layout.layout_err_internet, null)
                }
                getString(R.string.err_server) -> {
                    inflater.inflate(R.layout.layout_err_server, null)
                }
                else -> null
            }
            val msg = noData!!.findViewById<TextView>(R.id.tv_empty_msg)
            msg.text = errorMessage
            noData.findViewById<View>(R.id.btn_empty_try).setOnClickListener {
                loadSocietySongs()
            }
            emptyContainer!!.addView(noData)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears the menu before inflating, so items already in it are not doubled.
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)
        val searchItem = menu.findItem(R.id.menu_search)
        MenuItemCompat.setShowAsAction(
            searchItem,
            MenuItemCompat.SHOW_AS_ACTION_IF_ROOM or MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW
        )
        val searchView = searchItem.actionView as SearchView?
        searchView!!.setOnQueryTextListener(queryListener)
    }

    /**
     * Opens the search screen as soon as the query text changes; submitting does nothing more and
     * returns true.
     */
    private val queryListener: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String): Boolean {
            return true
        }

        override fun onQueryTextChange(newText: String): Boolean {
            // The box sends "" when it opens and when the search screen's menu closes it; no text
            // opens no search screen.
            if (newText.isEmpty()) return false
            // Stores the query in Constant.statusMessage with spaces encoded, so "folk song"
            // becomes "folk%20song".
            Constant.statusMessage = newText.replace(" ", "%20")
            val radioFragment = FragmentSearchSociety()
            val fm = fragmentManager
            val fragmentTransaction =
                fm!!.beginTransaction()
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            // Hides the fragment whose index in the manager's list equals the back-stack count;
            // with no back-stack entries that is fragments[0].
            fragmentTransaction.hide(requireFragmentManager().fragments[requireFragmentManager().backStackEntryCount])
            fragmentTransaction.add(R.id.fragment, radioFragment, getString(R.string.search))
            // Adding to the back stack lets Back remove the search screen and show the hidden
            // fragment again.
            fragmentTransaction.addToBackStack(getString(R.string.search))
            fragmentTransaction.commit()
            return false
        }
    }

    /**
     * Redraws every row when the track changes or playback starts or stops, so the adapter can
     * show the current state.
     */
    private val playerListener = object : Player.Listener {
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            adapter?.notifyDataSetChanged()
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onStart() {
        super.onStart()
        // The listener is added here and removed in onStop, so the player refers to it only while
        // the fragment is started.
        exoPlayer.addListener(playerListener)
    }

    override fun onStop() {
        exoPlayer.removeListener(playerListener)
        super.onStop()
    }
}
