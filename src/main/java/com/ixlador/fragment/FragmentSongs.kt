/*
 * Shows a paged list of songs fetched with the "all_songs" request, filtered and sorted by the
 * where and order arguments. fetchSongs asks LoadSong for the current page; a non-empty result is
 * appended to songs, advances page and goes to setAdapter, while empty, failed or offline results
 * go to updateEmptyState. Scrolling near the end asks for the next page, appending a null
 * placeholder row and using loading and endReached to block overlapping or useless requests.
 * Tapping a row copies this list into the shared Constant queue, keyed by category, and starts
 * PlayerService. Typing in the search box opens FragmentSearchSong on top with the same filters.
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

@AndroidEntryPoint
class FragmentSongs : Hilt_FragmentSongs() {

    /**
     * Read from the arguments in onCreateView and sent unchanged to the server, the queue key and
     * the search screen.
     */
    private var where: String? = null
    private var order: String? = null
    /**
     * Song rows in server order; a null entry stands for the loading row added during load-more.
     */
    private var songs: ArrayList<ItemSong?>? = null
    private var adapter: AdapterAllSongList? = null
    private var progressBar: CircularProgressBar? = null
    private var recyclerView: RecyclerView? = null
    private var emptyLayout: FrameLayout? = null
    /**
     * Next page to request; it starts at 1 and grows only when a page comes back with songs, so an
     * empty or failed reply asks for the same page again.
     */
    private var page = 1
    private var errorMessage: String? = null
    /**
     * Set by onLoadMore and cleared once a reply or the offline path finishes, so only one
     * load-more request runs at a time.
     */
    private var loading = false
    /**
     * Once true, replies refresh the existing adapter instead of building a new one.
     */
    private var loadingMore = false
    // Each where/order pair is its own list, so its key tells the queue apart from the others.
    private val category get() = "all$where$order"
    /**
     * Set when a page comes back empty; after that, scrolling no longer asks for more pages.
     */
    private var endReached = false

    @Inject
    lateinit var methods: Methods

    @Inject
    lateinit var user: ItemUser

    @Inject
    lateinit var dbHelper: DBHelper

    @Inject
    lateinit var exoPlayer: ExoPlayer

    init {
        songs = ArrayList()
    }

    /**
     * Without a network it goes straight to the offline message; otherwise it sends the page,
     * where and order to LoadSong, and the listener below handles the reply on return.
     */
    private fun fetchSongs() {
        if (Util.isNetworkConnected()) {
            LoadSong(
                object : SongListener {
                    override fun onSongFailed() {
                        if (loadingMore) {
                            // Drops the last row, which during load-more is the null placeholder
                            // added by onLoadMore.
                            songs?.removeAt(songs!!.size - 1)
                            adapter!!.notifyItemRemoved(songs!!.size)
                        }
                        if (songs!!.size == 0) {
                            songs!!.clear()
                            emptyLayout!!.visibility = View.GONE
                            recyclerView!!.visibility = View.GONE
                            progressBar!!.visibility = View.VISIBLE
                        }
                    }

                    override fun onSongLoaded(
                        verifyStatus: String,
                        message1: String,
                        message: String,
                        songArrayList: ArrayList<out Any>
                    ) {
                        // A reply that arrives after the fragment has left its activity is
                        // ignored, since getString and requireActivity need one.
                        if (activity != null) {
                            if (verifyStatus == "1") {
                                // A status of "1" with message1 "-1" shows the unauthorized-access
                                // alert with the server message instead of adding songs.
                                if (message1 == "-1") {
                                    methods.showAlert(
                                        requireActivity(),
                                        getString(R.string.error_unauth_access),
                                        message
                                    )
                                } else {
                                    if (songArrayList.size != 0) {
                                        songs!!.addAll(songArrayList as ArrayList<ItemSong>)
                                        // If the player is already playing this same list, its
                                        // queue is replaced with the grown list, so the songs just
                                        // loaded can be reached from the player.
                                        if (loadingMore && Constant.currentUrl == category) Constant.setSongsWithClear(songs!!)
                                        page++
                                        setAdapter()
                                    } else {
                                        // An empty page ends paging and shows the no-data view if
                                        // nothing was listed before.
                                        endReached = true
                                        errorMessage = getString(R.string.err_no_songs_found)
                                        updateEmptyState()
                                    }
                                }
                            } else {
                                errorMessage = getString(R.string.err_server)
                                updateEmptyState()
                            }
                            progressBar!!.visibility = View.GONE
                            loading = false
                        }
                    }
                }, methods.buildRequestBody(
                    "all_songs", page, "",
                    "", where, order, "", "", "", "", "", "", "", "", "", "", "", null
                )
            ).execute()
        } else {
            // Offline during load-more: the trailing null placeholder is removed so no loading row
            // stays at the end.
            if (loadingMore && songs!!.isNotEmpty() && songs!!.last() == null) {
                songs?.removeAt(songs!!.size - 1)
                adapter?.notifyItemRemoved(songs!!.size)
            }
            loading = false
            errorMessage = getString(R.string.err_internet_not_conn)
            updateEmptyState()
        }
    }

    /**
     * The queue is copied only when it holds a different list; for example, with where "x" and
     * order "y" the key is "allxy", so a second tap in the same list only moves playCount and
     * keeps the existing queue.
     */
    private fun playSong(position: Int, songid: String) {
        Constant.isVisible = true
        if (Constant.currentUrl != category) {
            Constant.setSongsWithClear(songs!!)
            Constant.currentUrl = category
            Constant.isEnabled = true
        }
        // PlayerService is started after the queue and the index are set, since it plays from
        // Constant.
        Constant.playCount = position
        val intent = Intent(activity, PlayerService::class.java)
        intent.action = "action.ACTION_PLAY"
        requireActivity().startService(intent)
    }

    private fun setAdapter() {
        // The first page builds the adapter over the songs list itself, so later pages only need a
        // change notification.
        if (!loadingMore) {
            adapter = AdapterAllSongList(
                requireContext(), methods,
                dbHelper, user, songs!!, object : ClickListenerPlayList() {
                    override fun onItemSelected(position: Int) {
                        // Row clicks go through methods.showInterstitialOrRun, and playSong runs
                        // in its callback.
                        methods.showInterstitialOrRun(
                            requireActivity(),
                            position,
                            ""
                        ) { playSong(position, "") }
                    }

                    override fun onPlayAllClicked() {}
                }, "online"
            )
            recyclerView!!.adapter = adapter
            updateEmptyState()
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * With no songs it shows an error view chosen by matching errorMessage against the three
     * message strings; its retry button runs fetchSongs again for the same page.
     */
    fun updateEmptyState() {
        if (songs!!.size > 0) {
            recyclerView!!.visibility = View.VISIBLE
            emptyLayout!!.visibility = View.GONE
        } else {
            recyclerView!!.visibility = View.GONE
            emptyLayout!!.visibility = View.VISIBLE
            // Old error views are removed first so repeated failures do not stack views.
            emptyLayout!!.removeAllViews()
            val inflater =
                activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            var view: View? = null
            if (errorMessage == getString(R.string.err_no_songs_found)) {
                view = inflater.inflate(R.layout.layout_err_nodata, null)
            } else if (errorMessage == getString(R.string.err_internet_not_conn)) {
                view = inflater.inflate(R.layout.layout_err_internet, null)
            } else if (errorMessage == getString(R.string.err_server)) {
                view = inflater.inflate(R.layout.layout_err_server, null)
            }
            (view!!.findViewById<View>(R.id.tv_empty_msg) as TextView).text = errorMessage
            view.findViewById<View>(R.id.btn_empty_try).setOnClickListener { fetchSongs() }
            emptyLayout!!.addView(view)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), 9)
        val searchView = menu.findItem(R.id.menu_search).actionView as SearchView
        searchView.setOnQueryTextListener(searchListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root: View = inflater.inflate(R.layout.activity_song_by_cat, container, false)
        if (arguments != null) {
            where = requireArguments().getString("where")
            order = requireArguments().getString("order")
        }
        emptyLayout = root.findViewById(R.id.fl_empty)
        progressBar = root.findViewById(R.id.progressbar)
        recyclerView = root.findViewById(R.id.rv_song_by_cat)
        val mLayoutManager = LinearLayoutManager(activity)
        recyclerView?.layoutManager = mLayoutManager
        recyclerView?.itemAnimator = DefaultItemAnimator()
        // The endless-scroll helper calls onLoadMore near the end of the list; its page number is
        // not used, because page is tracked here.
        recyclerView?.addOnScrollListener(object :
            EndlessRecyclerViewScrollListener(mLayoutManager) {
            override fun onLoadMore(
                current_page: Int,
                totalItemsCount: Int
            ) {
                if (!endReached&&!loading) {
                    loading = true
                    // placeholder entry for the loading row at the end of the list
                    songs!!.add(null)
                    adapter?.notifyItemInserted(songs!!.size - 1)
                    // Sets loadingMore before the request, so the reply adds to the existing
                    // adapter.
                    lifecycleScope.launch {
                        loadingMore = true
                        fetchSongs()
                    }
                }
            }
        })
        // The first page is requested as soon as the view is built, before the adapter exists.
        fetchSongs()
        setHasOptionsMenu(true)
        return root
    }

    private val searchListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String): Boolean {
            return true
        }

        override fun onQueryTextChange(newText: String): Boolean {
            // The box sends "" when it opens and when the search screen's menu closes it; no text
            // opens no search screen.
            if (newText.isEmpty()) return false
            // Spaces become %20 before the text is stored for the search screen in
            // Constant.statusMessage.
            Constant.statusMessage = newText.replace(" ", "%20")
            val searchFragment = FragmentSearchSong()
            val bundle = Bundle()
            bundle.putString("where", where)
            bundle.putString("order", order)
            bundle.putString("tag", tag)
            searchFragment.arguments = bundle
            val fm = fragmentManager!!
            val ft = fm.beginTransaction()
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            // The current fragment is hidden rather than removed, so going back from search shows
            // it with its list and scroll position.
            ft.hide(requireFragmentManager().fragments[requireFragmentManager().backStackEntryCount])
            ft.add(R.id.fragment, searchFragment, getString(R.string.search))
            // Added to the back stack under the search name, so the back key removes the search
            // screen.
            ft.addToBackStack(getString(R.string.search))
            ft.commit()
            return false
        }
    }

    /**
     * The player listener is registered only while the fragment is started and removed in onStop,
     * so a stopped fragment gets no updates.
     */
    override fun onStart() {
        super.onStart()
        exoPlayer.addListener(playerListener)
    }

    override fun onStop() {
        exoPlayer.removeListener(playerListener)
        super.onStop()
    }

    /**
     * Redraws every row whenever the playing item changes or playback starts or stops.
     */
    private val playerListener = object : Player.Listener {
        override fun onMediaItemTransition(
            mediaItem: MediaItem?,
            reason: Int
        ) {
            adapter?.notifyDataSetChanged()
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            adapter?.notifyDataSetChanged()
        }
    }
}
