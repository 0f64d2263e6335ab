/*
 * Shows the songs read from the local database as a searchable list and starts playback through
 * the player service when a row is tapped. onCreateView copies the database songs into a list
 * shared with the adapter and shows either the list or a no-data view. It also enables an options
 * menu whose search field filters that adapter. A tap passes through the ad helper before the list
 * is copied into the shared Constant queue and a play intent is sent. While the fragment is
 * started, a player listener redraws the rows whenever the current item or playing state changes.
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
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlador.adapter.AdapterAllSongList
import com.ixlador.emaonline.PlayerService
import com.ixlador.emaonline.R
import com.ixlador.interfaces.ClickListenerPlayList
import com.ixlador.item.ItemSong
import com.ixlador.item.ItemUser
import com.ixlador.utils.Constant
import com.ixlador.utils.DBHelper
import com.ixlador.utils.Methods
import dagger.hilt.android.AndroidEntryPoint
import fr.castorflex.android.circularprogressbar.CircularProgressBar
import java.util.ArrayList
import javax.inject.Inject

/**
 * Hilt fills the four injected fields before onCreateView runs, so they are used there without
 * null checks.
 */
@AndroidEntryPoint
class FragmentFav : Hilt_FragmentFav() {

    @Inject
    lateinit var methods: Methods

    @Inject
    lateinit var user: ItemUser

    @Inject
    lateinit var dbHelper: DBHelper

    @Inject
    lateinit var exoPlayer: ExoPlayer

    private var adapter: AdapterAllSongList? = null
    private var songRecyclerView: RecyclerView? = null
    private var progressBar: CircularProgressBar? = null
    private var emptyLayout: FrameLayout? = null
    /**
     * The same instance is handed to the adapter, so it is cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private var songs: ArrayList<ItemSong?> = ArrayList()
    private var searchView: SearchView? = null
    /**
     * Stored in Constant.currentUrl to mark that the player queue already holds this list.
     */
    private val category: String = "fav"

    // Hands the favourites list to the player service and starts playback at the given position.
    private fun startPlayback(position: Int, name: String) {
        Constant.isOffline = true
        // The queue is replaced only when it came from another source; further taps within this
        // list reuse it and only move the position.
        if (Constant.currentUrl != category) {
            Constant.setSongsWithClear(songs)
            Constant.currentUrl = category
            Constant.isEnabled = true
        }
        // This is the queue index the service's play action starts from, so tapping the third row
        // sets 2.
        Constant.playCount = position
        val intent = Intent(activity, PlayerService::class.java).apply { action = "action.ACTION_PLAY" }
        requireContext().startService(intent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.activity_song_by_cat, container, false)

        songs.clear()
        // The list is read again each time the view is created, so it matches the database at that
        // moment.
        songs.addAll(dbHelper.songs)
        // The reloaded list can differ from the queue, so the next tap rebuilds the queue from it.
        if (Constant.currentUrl == category) Constant.currentUrl = ""

        emptyLayout = view.findViewById(R.id.fl_empty)
        progressBar = view.findViewById(R.id.progressbar)
        progressBar?.visibility = View.GONE
        songRecyclerView = view.findViewById(R.id.rv_song_by_cat)
        val linearLayoutManager = LinearLayoutManager(activity)
        songRecyclerView?.layoutManager = linearLayoutManager
        songRecyclerView?.itemAnimator = DefaultItemAnimator()
        songRecyclerView?.isNestedScrollingEnabled = false
        adapter = AdapterAllSongList(
            requireContext(),
            methods,
            dbHelper,
            user,
            songs,
            object : ClickListenerPlayList() {
                override fun onItemSelected(position: Int) {
                    // Playback starts only inside the callback given to showInterstitialOrRun, so
                    // it follows whatever that helper does first.
                    methods.showInterstitialOrRun(requireActivity(), position, "") {
                        startPlayback(position, "")
                    }
                }

                // Play-all does nothing on this screen.
                override fun onPlayAllClicked() {}
            },
            "fav"
        )
        songRecyclerView?.adapter = adapter
        // The empty state is decided once, from the size at load time; later filtering does not
        // switch it.
        if (songs.size > 0) {
            emptyLayout?.visibility = View.GONE
            songRecyclerView?.visibility = View.VISIBLE
        } else {
            emptyLayout?.visibility = View.VISIBLE
            songRecyclerView?.visibility = View.GONE
            // This drops any children the layout already holds before the single no-data view is
            // added.
            emptyLayout?.removeAllViews()
            (context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.layout_err_nodata,
                null
            ).apply {
                // The retry button is hidden because the list comes from the local database rather
                // than a request, so there is nothing to retry.
                findViewById<View>(R.id.btn_empty_try).visibility = View.GONE
            }.also { emptyLayout?.addView(it) }
        }
        // Without this, onCreateOptionsMenu is never called and no search item appears.
        setHasOptionsMenu(true)
        return view
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing drops items added earlier by the host, so only the search item is shown.
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)
        MenuItemCompat.setShowAsAction(
            menu.findItem(R.id.menu_search),
            MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW
        )

        val myActionMenuItem: MenuItem = menu.findItem(R.id.menu_search)
        searchView = myActionMenuItem.actionView as SearchView?
        searchView!!.setOnQueryTextListener(searchListener)
        super.onCreateOptionsMenu(menu, inflater)
    }

    private var searchListener: SearchView.OnQueryTextListener =
        object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit to the SearchView's default handling, because
                // filtering already runs as the text changes.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                if (adapter != null) {
                    // Text changes that arrive while the field is iconified are ignored.
                    if (!searchView!!.isIconified) {
                        adapter!!.getFilter().filter(newText)
                        adapter!!.notifyDataSetChanged()
                    }
                }
                return true
            }
        }

    /**
     * Any track change or play/pause redraws every row, since the changed row is not worked out
     * here.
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
        // The listener is added in onStart and removed in onStop, so the injected player holds no
        // reference to this fragment while it is stopped.
        exoPlayer.addListener(playerListener)
    }

    override fun onStop() {
        exoPlayer.removeListener(playerListener)
        super.onStop()
    }
}
