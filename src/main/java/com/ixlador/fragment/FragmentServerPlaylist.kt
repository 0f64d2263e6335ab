/*
 * Shows a paged two-column grid of server playlists, with a search box that filters the loaded
 * items and an empty-state panel for errors. fetchPlaylists sends a "playlist" request for the
 * current page through LoadServerPlaylist. A non-empty result advances page, appends to playlists
 * and runs setupAdapter, while an empty result sets endReached. The endless scroll listener
 * fetches again with loadingMore set, so later pages only refresh the existing adapter instead of
 * replacing it. updateEmptyState picks an error layout by comparing errorMessage with three string
 * resources, and its retry button reruns the fetch.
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
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlador.adapter.AdapterServerPlaylist
import com.ixlador.asyncTask.LoadServerPlaylist
import com.ixlador.emaonline.R
import com.ixlador.emaonline.SongByServerPlaylistActivity
import com.ixlador.interfaces.ServerPlaylistListener
import com.ixlador.item.ItemServerPlayList
import com.ixlador.item.ItemUser
import com.ixlador.utils.DBHelper
import com.ixlador.utils.EndlessRecyclerViewScrollListener
import com.ixlador.utils.Methods
import com.ixlador.utils.RecyclerItemClickListener
import com.ixlador.utils.Util
import dagger.hilt.android.AndroidEntryPoint
import fr.castorflex.android.circularprogressbar.CircularProgressBar
import javax.inject.Inject

@AndroidEntryPoint
class FragmentServerPlaylist : Hilt_FragmentServerPlaylist() {
    private var adapter: AdapterServerPlaylist? = null
    /**
     * Next page number sent in the request. It starts at 1 and rises only after a successful
     * non-empty response, so a failed or empty response leaves the same page to be asked for
     * again.
     */
    private var page = 1
    /**
     * Holds every loaded page. The adapter is built on this same list, so addAll followed by
     * notifyDataSetChanged is enough to show later pages.
     */
    private var playlists = ArrayList<ItemServerPlayList>()
    private var recyclerView: RecyclerView? = null
    private var progressBar: CircularProgressBar? = null
    private var layoutManager: GridLayoutManager? = null
    @Inject
    lateinit var methods: Methods
    @Inject
    lateinit var itemUser: ItemUser
    @Inject
    lateinit var dbHelper: DBHelper
    /**
     * Also selects the error layout in updateEmptyState. When the list is empty it must equal one
     * of the three strings compared there, or no layout is inflated.
     */
    private var errorMessage: String? = null
    private var emptyLayout: FrameLayout? = null
    private var searchView: SearchView? = null
    /**
     * Once the scroll listener sets this, setupAdapter stops creating adapters and only notifies
     * the existing one.
     */
    private var loadingMore = false
    /**
     * Set when a page comes back empty; after that the scroll listener makes no further requests.
     */
    private var endReached = false

    private val queryListener: SearchView.OnQueryTextListener =
        object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // Filters only while the search view is expanded. Nothing happens before the first
                // page has created the adapter.
                if (adapter != null && !searchView!!.isIconified) {
                    adapter!!.getNameFilter().filter(newText)
                    adapter!!.notifyDataSetChanged()
                }
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit to the SearchView default, since filtering already
                // runs on every text change.
                return false
            }
        }

    private fun fetchPlaylists() {
        if (Util.isNetworkConnected()) {
            LoadServerPlaylist(
                object : ServerPlaylistListener {
                    override fun onServerPlaylistLoaded(
                        success: String,
                        authentication: String,
                        message: String,
                        arrayList: ArrayList<out Any>
                    ) {
                        // The callback can arrive after the fragment is detached. The activity
                        // check keeps getString and requireActivity from running then.
                        if (activity != null) {
                            if (success == "1") {
                                // A success of "1" with authentication "-1" is treated as a
                                // rejected user. The server's message is shown in an alert and
                                // nothing is added to the list.
                                if (authentication == "-1") {
                                    methods.showAlert(
                                        requireActivity(),
                                        getString(R.string.error_unauth_access),
                                        message
                                    )
                                } else {
                                    // Example: a first response of 10 items makes page 2 and
                                    // playlists size 10, so the next scroll requests page 2.
                                    if (arrayList.size != 0) {
                                        page = page + 1
                                        playlists.addAll(arrayList as ArrayList<ItemServerPlayList>)
                                        setupAdapter()
                                    } else {
                                        // Marks the end of the data. If earlier pages exist,
                                        // updateEmptyState keeps the list visible and only the
                                        // footer progress is hidden. The try covers the case where
                                        // the very first page was empty and no adapter exists yet.
                                        endReached = true
                                        errorMessage =
                                            getString(R.string.err_no_playlist_found)
                                        try {
                                            adapter!!.hideProgressBar()
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                        updateEmptyState()
                                    }
                                }
                            } else {
                                errorMessage = getString(R.string.err_server)
                                updateEmptyState()
                            }
                            // Runs after either the success or the server-error branch, but not on
                            // the failure callback below.
                            progressBar!!.visibility = View.GONE
                        }
                    }

                    override fun onServerPlaylistFailed() {
                        // On failure with nothing loaded, the list and the empty panel are hidden
                        // and the spinner is shown. A failure after the first page leaves the
                        // current view as it is.
                        if (playlists.size == 0) {
                            playlists.clear()
                            emptyLayout!!.visibility = View.GONE
                            recyclerView!!.visibility = View.GONE
                            progressBar!!.visibility = View.VISIBLE
                        }
                    }
                },
                methods.buildRequestBody(
                    "playlist", page, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null
                )
            )
                .execute(page.toString())
        } else {
            // No request is sent without connectivity. The internet error layout appears only when
            // no playlists are loaded.
            errorMessage = getString(R.string.err_internet_not_conn)
            updateEmptyState()
        }
    }

    private fun openPlaylist(position: Int, name: String?) {
        val intent = Intent(activity, SongByServerPlaylistActivity::class.java)
        intent.putExtra("type", getString(R.string.playlist))
        // The tapped entry is read back from the adapter by position and passed as the "item"
        // extra, with "type" set to the playlist string.
        intent.putExtra("item", adapter!!.getItem(position))
        startActivity(intent)
    }

    private fun onItemClick(view: View?, position: Int) {
        // Opening the playlist runs in the callback, so it happens after any interstitial that
        // showInterstitialOrRun decides to show.
        methods.showInterstitialOrRun(requireContext(), position, "") {
            openPlaylist(position, "")
        }
    }

    private fun setupAdapter() {
        // The first page builds the adapter around the shared list and sets visibility. Load-more
        // pages only notify the adapter.
        if (!loadingMore) {
            adapter = AdapterServerPlaylist(requireActivity(), playlists)
            recyclerView!!.adapter = adapter
            updateEmptyState()
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }

    private fun retryFetch(view: View?) {
        fetchPlaylists()
    }

    fun updateEmptyState() {
        if (playlists.size > 0) {
            recyclerView!!.visibility = View.VISIBLE
            emptyLayout!!.visibility = View.GONE
        } else {
            recyclerView!!.visibility = View.GONE
            emptyLayout!!.visibility = View.VISIBLE
            // Removes the previous error view so repeated calls do not stack layouts.
            emptyLayout!!.removeAllViews()
            val inflater =
                context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            var noDataLayout: View? = null
            // The layout is chosen by string equality on errorMessage, so these strings must match
            // the ones assigned in fetchPlaylists.
            if (errorMessage == getString(R.string.err_no_playlist_found)) {
                noDataLayout = inflater.inflate(R.layout.layout_err_nodata, null)
            } else if (errorMessage == getString(R.string.err_internet_not_conn)) {
                noDataLayout = inflater.inflate(R.layout.layout_err_internet, null)
            } else if (errorMessage == getString(R.string.err_server)) {
                noDataLayout = inflater.inflate(R.layout.layout_err_server, null)
            }
            val tvEmptyMsg = noDataLayout!!.findViewById<TextView>(R.id.tv_empty_msg)
            tvEmptyMsg.text = errorMessage
            val btnEmptyTry = noDataLayout.findViewById<View>(R.id.btn_empty_try)
            // Retry reruns fetchPlaylists with the current page and the current loadingMore value.
            btnEmptyTry.setOnClickListener { view: View? -> retryFetch(view) }
            emptyLayout!!.addView(noDataLayout)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first removes items already in the menu before the search menu is inflated.
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)

        //Find search item and get SearchView
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), 9)
        // Kept in a field so queryListener can check isIconified.
        searchView = menu.findItem(R.id.menu_search)
            .actionView as SearchView

        //Attach query listener
        searchView!!.setOnQueryTextListener(queryListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_albums, container, false)
        emptyLayout = rootView.findViewById(R.id.fl_empty)
        progressBar = rootView.findViewById(R.id.pb_albums)
        recyclerView = rootView.findViewById(R.id.rv_albums)
        // Two columns, which the span lookup below relies on for full-width progress rows.
        layoutManager = GridLayoutManager(activity, 2)
        layoutManager!!.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // A progress position gets the span count returned by getSpanCount(); every other position
                // takes one of the two columns.
                return if (adapter!!.isProgressPosition(position)) layoutManager!!.getSpanCount() else 1
            }
        })
        recyclerView?.layoutManager = layoutManager
        recyclerView?.itemAnimator = DefaultItemAnimator()
        // Taps are turned into adapter positions and sent to onItemClick.
        recyclerView?.addOnItemTouchListener(RecyclerItemClickListener(activity) { view: View?, position: Int -> onItemClick(view, position) })
        recyclerView?.addOnScrollListener(object : EndlessRecyclerViewScrollListener(layoutManager!!) {
            override fun onLoadMore(pageNow: Int, totalItemsCount: Int) {
                // Loads more only when the end is not reached and more than 6 items are loaded.
                // For example, a first page of 5 items never triggers another request; instead the
                // footer progress is hidden.
                if (!endReached && playlists.size > 6) {
                    loadingMore = true
                    fetchPlaylists()
                } else {
                    adapter?.hideProgressBar()
                }
            }
        })
        // The views above are assigned before this first fetch because its callbacks use them.
        fetchPlaylists()
        // Needed so that onCreateOptionsMenu is called and the search item appears.
        setHasOptionsMenu(true)
        return rootView
    }
}
