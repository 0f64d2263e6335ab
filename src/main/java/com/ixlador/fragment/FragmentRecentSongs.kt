/*
 * Shows recently played songs in a searchable list and starts playback through a service when one
 * is tapped. onCreateView loads the recent songs from the database on a background task, then
 * builds the adapter and switches between the list and an empty placeholder. Search text filters
 * the adapter, and a player listener, attached between onStart and onStop, redraws rows when play
 * state or the current item changes. A tap writes the queue and index into shared Constant fields
 * before sending the play action to PlayerService, so those fields are set before the service
 * reads them.
 */
package com.ixlador.fragment

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment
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
import javax.inject.Inject

@AndroidEntryPoint
class FragmentRecentSongs : Hilt_FragmentRecentSongs() {
    /**
     * Hilt fills these fields when the fragment is attached, so they can be used from onCreateView
     * onward.
     */
    @Inject
    lateinit var methods: Methods
    @Inject
    lateinit var user: ItemUser
    @Inject
    lateinit var dbHelper: DBHelper
    @Inject
    lateinit var exoPlayer:ExoPlayer
    /**
     * The same list is handed to the adapter and, on a tap, copied into the shared player queue.
     */
    private var songs: ArrayList<ItemSong?> = ArrayList()
    private var songAdapter: AdapterAllSongList? = null
    private var recyclerView: RecyclerView? = null
    private var emptyLayout: FrameLayout? = null
    /**
     * Key stored in Constant.currentUrl to mark this list as the queue that is loaded.
     */
    private val type = "recent"
    private var searchView: SearchView? = null
    private val queryListener: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String): Boolean {
            return false
        }

        override fun onQueryTextChange(newText: String): Boolean {
            // The adapter stays null until the background load finishes, and text changes while
            // the search view is collapsed are ignored.
            if (songAdapter != null && !searchView!!.isIconified) {
                songAdapter!!.getFilter().filter(newText)
                songAdapter!!.notifyDataSetChanged()
            }
            return true
        }
    }
    private val playerListener = object :Player.Listener{
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
            songAdapter?.notifyDataSetChanged()
        }

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            super.onMediaItemTransition(mediaItem, reason)
            songAdapter?.notifyDataSetChanged()
        }
    }
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears existing items so the search item is not added a second time.
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), 9)
        searchView = menu.findItem(R.id.menu_search).actionView as SearchView?
        searchView!!.setOnQueryTextListener(queryListener)
        super.onCreateOptionsMenu(menu, inflater)
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_recent_songs, container, false)
        setHasOptionsMenu(true)
        // A new list each time the view is built, so a recreated view does not append to earlier
        // results.
        songs = ArrayList()
        emptyLayout = rootView.findViewById(R.id.fl_empty)
        recyclerView = rootView.findViewById(R.id.rv_recent)
        val mLayoutManager = LinearLayoutManager(activity)
        recyclerView?.layoutManager = mLayoutManager
        recyclerView?.itemAnimator = DefaultItemAnimator()
        recyclerView?.isNestedScrollingEnabled = false
        object : AsyncTask<String?, String?, String?>() {
            override fun doInBackground(vararg params: String?): String? {
                // Runs off the main thread; the list is filled before onPostExecute hands it to
                // the adapter.
                songs.addAll(dbHelper.getRecent(true, Constant.TIMEOUT_SECONDS))
                return null
            }

            override fun onPostExecute(s: String?) {
                // The fragment may be detached when the load ends, and requireContext would then
                // throw.
                if (activity != null) {
                    songAdapter = AdapterAllSongList(requireContext(),
                        methods,
                        dbHelper,
                        user,
                        songs,
                        object : ClickListenerPlayList() {
                            override fun onItemSelected(position: Int) {
                                // Playback begins in the callback, after the interstitial or at
                                // once, with the tapped position.
                                methods.showInterstitialOrRun(requireActivity(), position, "") {
                                    startPlayback(position, "")
                                }
                            }

                            override fun onPlayAllClicked() {

                            }
                        },
                        "online")
                    recyclerView?.adapter = songAdapter
                    updateEmptyState()
                }
                super.onPostExecute(s)
            }
        }.execute()
        return rootView
    }

    // Hands this list to the player only when a different list was queued before.
    private fun startPlayback(playCount:Int,str:String){
        Constant.isVisible = true
        if (Constant.currentUrl != type) {
            Constant.setSongsWithClear(songs)
            Constant.currentUrl = type
            Constant.isEnabled = true
        }
        // Example: tapping row 2 and then row 5 copies the list and sets currentUrl to "recent" on
        // the first tap; the second tap only changes playCount to 5.
        Constant.playCount = playCount
        val intent = Intent(activity, PlayerService::class.java)
        intent.action = "action.ACTION_PLAY"
        requireActivity().startService(intent)
    }
    /**
     * Shows the list when it has songs; otherwise it shows a no-data view with its retry button
     * hidden.
     */
    fun updateEmptyState() {
        if (songs.size > 0) {
            recyclerView!!.visibility = View.VISIBLE
            emptyLayout!!.visibility = View.GONE
        } else {
            recyclerView!!.visibility = View.GONE
            emptyLayout!!.visibility = View.VISIBLE
            // Removes the previous placeholder so repeated calls do not stack copies.
            emptyLayout!!.removeAllViews()
            val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.layout_err_nodata, null)
            view.findViewById<View>(R.id.btn_empty_try).visibility = View.GONE
            emptyLayout!!.addView(view)
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with removal in onStop, so the listener is attached only while the fragment is
        // started and never added twice.
        exoPlayer.addListener(playerListener)
    }

    override fun onStop() {
        exoPlayer.removeListener(playerListener)
        super.onStop()
    }
}
