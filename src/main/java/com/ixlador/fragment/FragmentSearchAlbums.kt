/*
 * Shows album search results in a two-column grid and loads more server pages as the user scrolls.
 * Each change of the toolbar search text resets the page, flags and list, stores the encoded text
 * in the shared Constant.statusMessage and calls loadAlbums. loadAlbums sends a "song_search"
 * request of type "album" for currentPage, and matching answers are appended to albumList. The
 * first batch for a text creates AdapterAlbums, and later scroll pages only notify it. An empty
 * page sets endOfResults, and updateEmptyState swaps the grid for an error layout chosen by
 * errorMessage.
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
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixlador.adapter.AdapterAlbums
import com.ixlador.asyncTask.LoadAlbums
import com.ixlador.emaonline.MainActivity
import com.ixlador.emaonline.R
import com.ixlador.emaonline.SongByCatActivity
import com.ixlador.interfaces.AlbumsListener
import com.ixlador.item.ItemAlbums
import com.ixlador.item.ItemUser
import com.ixlador.utils.Constant
import com.ixlador.utils.DBHelper
import com.ixlador.utils.EndlessRecyclerViewScrollListener
import com.ixlador.utils.Methods
import com.ixlador.utils.RecyclerItemClickListener
import com.ixlador.utils.Util

import dagger.hilt.android.AndroidEntryPoint

import fr.castorflex.android.circularprogressbar.CircularProgressBar

import javax.inject.Inject

import kotlinx.coroutines.launch

@AndroidEntryPoint
class FragmentSearchAlbums : Hilt_FragmentSearchAlbums() {

    /**
     * Null until setupAdapter runs for a page with results, and replaced for each new search text.
     */
    private var adapter: AdapterAlbums? = null
    private var progressBar: CircularProgressBar? = null
    private var emptyContainer: FrameLayout? = null
    private var errorMessage: String? = null
    /**
     * Set when a page comes back empty and cleared only by a new search text; while set, scrolling
     * requests no more pages.
     */
    private var endOfResults = false
    /**
     * Chooses in setupAdapter between building a new adapter (false, after a new text) and
     * notifying the current one (true, after a scroll load).
     */
    private var needsRefresh = false
    /**
     * Keeps scroll loads from overlapping; it is cleared when an answer for the current text
     * arrives, or when the device is offline.
     */
    private var isLoading = false

    @Inject
    lateinit var methods: Methods

    @Inject
    lateinit var user: ItemUser

    @Inject
    lateinit var dbHelper: DBHelper

    private var recyclerView: RecyclerView? = null
    private var albumList: ArrayList<ItemAlbums> = ArrayList()
    /**
     * One-based page sent with each request, raised only after a non-empty page is added: after
     * pages 1 and 2 return albums, the next request sends 3.
     */
    private var currentPage = 1

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)
        // The search item collapses to an action view and sits in the bar when there is room.
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW or MenuItemCompat.SHOW_AS_ACTION_IF_ROOM)
        // The cast allows null, but the next line asserts non-null, so menu_search must carry a
        // SearchView action view.
        val searchView = menu.findItem(R.id.menu_search).actionView as SearchView?
        searchView!!.setOnQueryTextListener(queryListener)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_albums, container, false)

        (activity as MainActivity?)?.supportActionBar?.title = getString(R.string.search_albums)

        // A rebuilt view starts from an empty list rather than the results of an earlier view.
        albumList = ArrayList()

        emptyContainer = rootView.findViewById(R.id.fl_empty)
        progressBar = rootView.findViewById(R.id.pb_albums)
        recyclerView = rootView.findViewById(R.id.rv_albums)

        val gridLayoutManager = GridLayoutManager(activity, 2)
        recyclerView?.layoutManager = gridLayoutManager
        recyclerView?.itemAnimator = DefaultItemAnimator()

        // The listener is given the same grid manager so it can measure how near the end the user
        // has scrolled.
        recyclerView?.addOnScrollListener(object : EndlessRecyclerViewScrollListener(gridLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                // load the next page unless all results are in or a load is running
                if (!endOfResults && !isLoading) {
                    isLoading = true
                    lifecycleScope.launch {
                        // Setting this before the load makes setupAdapter notify the existing
                        // adapter, so the new page is appended without replacing the adapter.
                        needsRefresh = true
                        loadAlbums()
                    }
                }
            }
        })

        recyclerView?.addOnItemTouchListener(RecyclerItemClickListener(activity, object : RecyclerItemClickListener.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Opening the album is passed as the block to showInterstitialOrRun, so it runs
                // through that call rather than directly.
                methods.showInterstitialOrRun(requireContext(), position, "") {
                    openAlbum(position, "")
                }
            }
        }))

        // First request, for page 1 and whatever text Constant.statusMessage already holds.
        loadAlbums()

        // Without this the fragment's onCreateOptionsMenu is not called and no search box appears.
        setHasOptionsMenu(true)

        return rootView
    }

    private val queryListener = object : SearchView.OnQueryTextListener {

        override fun onQueryTextSubmit(query: String): Boolean {
            // Returning false leaves submit to the SearchView; searching already happens on each
            // text change.
            return false
        }

        override fun onQueryTextChange(newText: String): Boolean {
            // Offline, only a toast is shown, and the old text, page and list stay as they were.
            if (Util.isNetworkConnected()) {
                currentPage = 1
                endOfResults = false
                needsRefresh = false
                // Spaces are encoded, so "rock band" is stored as "rock%20band"; this shared value
                // is both sent and used to drop stale answers.
                Constant.statusMessage = newText.replace(" ", "%20")
                // Cleared before the request so results of the new text are not mixed with those
                // of the previous one.
                albumList.clear()
                adapter?.notifyDataSetChanged()
                loadAlbums()
            } else {
                Toast.makeText(activity, resources.getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show()
            }
            return true
        }
    }

    /**
     * Sends currentPage and Constant.statusMessage. Offline, it shows the no-internet state and sends
     * no request.
     */
    private fun loadAlbums() {
        // An answer to a text that the box has changed since is dropped: the list was cleared for
        // the new text.
        val query = Constant.statusMessage
        if (Util.isNetworkConnected()) {
            LoadAlbums(object : AlbumsListener {
                override fun onAlbumsFailed() {
                    // Only when nothing is shown yet do the grid and empty view hide behind the
                    // spinner; a failure on a later page leaves the list visible.
                    if (albumList.size == 0) {
                        albumList.clear()
                        emptyContainer!!.visibility = View.GONE
                        recyclerView!!.visibility = View.GONE
                        progressBar!!.visibility = View.VISIBLE
                    }
                }

                override fun onAlbumsLoaded(
                    success: String,
                    verifyStatus: String,
                    message: String,
                    arrayListAlbums: ArrayList<out Any>
                ) {
                    // Answers arriving after the fragment has lost its activity are ignored, since
                    // they would touch its views.
                    if (activity != null && query == Constant.statusMessage) {
                        if (success == "1") {
                            // A verify status of "-1" shows the server message in an alert and
                            // leaves the list and page unchanged.
                            if (verifyStatus == "-1") {
                                methods.showAlert(
                                    requireActivity(),
                                    getString(R.string.error_unauth_access),
                                    message
                                )
                            } else {
                                // The unchecked cast relies on the listener delivering ItemAlbums
                                // for an album search.
                                if (arrayListAlbums.size != 0) {
                                    currentPage += 1
                                    albumList.addAll(arrayListAlbums as ArrayList<ItemAlbums>)
                                    setupAdapter()
                                } else {
                                    // An empty page ends paging for this text until the search
                                    // text changes.
                                    endOfResults = true
                                    errorMessage = getString(R.string.err_no_albums_found)
                                    // When the very first page is empty the adapter is still null,
                                    // so the assertion throws; catching it lets the empty state
                                    // still appear.
                                    try {
                                        adapter!!.hideProgress()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                    updateEmptyState()
                                }
                            }
                        } else {
                            // Any success value other than "1" is treated as a server error.
                            errorMessage = getString(R.string.err_server)
                            updateEmptyState()
                        }
                        // Every accepted answer hides the spinner and frees the loading guard.
                        progressBar!!.visibility = View.GONE
                        isLoading = false
                    }
                }
            },
                methods.buildRequestBody(
                    "song_search",
                    currentPage,
                    "",
                    "",
                    Constant.statusMessage,
                    "album",
                    "",
                    "",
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
                )
            ).execute()
        } else {
            // Cleared so that a later scroll or the retry button can try again.
            isLoading = false
            errorMessage = getString(R.string.err_internet_not_conn)
            updateEmptyState()
        }
    }

    private fun openAlbum(position: Int, mediaUrl: String) {
        // The tapped grid position is looked up in the adapter to pass the album's id and name
        // along with the albums type.
        val it = Intent(activity, SongByCatActivity::class.java)
        it.putExtra("type", getString(R.string.albums))
        it.putExtra(
            "id",
            adapter!!.getItem(position).id
        )
        it.putExtra(
            "name",
            adapter!!.getItem(position).name
        )
        startActivity(it)
    }

    private fun setupAdapter() {
        // needsRefresh is false for the first page of a text, so a new adapter is bound; otherwise
        // the appended items are only announced.
        if (!needsRefresh) {
            adapter = AdapterAlbums(requireContext(), albumList, true)
            recyclerView!!.adapter = adapter
            // Hides the empty view once the first results are bound.
            updateEmptyState()
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Shows the grid when albumList has items; otherwise it fills the empty container with the
     * error layout matching errorMessage.
     */
    fun updateEmptyState() {
        if (albumList.size > 0) {
            recyclerView!!.visibility = View.VISIBLE
            emptyContainer!!.visibility = View.GONE
        } else {
            recyclerView!!.visibility = View.GONE
            emptyContainer!!.visibility = View.VISIBLE
            // The previous error view is removed so the container never holds two.
            emptyContainer!!.removeAllViews()
            val inflater =
                activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            var view: View? = null
            // errorMessage must equal one of these three strings; for any other value view stays
            // null and the assertion below throws.
            if (errorMessage == getString(R.string.err_no_albums_found)) {
                view = inflater.inflate(R.layout.layout_err_nodata, null)
            } else if (errorMessage == getString(R.string.err_internet_not_conn)) {
                view = inflater.inflate(R.layout.layout_err_internet, null)
            } else if (errorMessage == getString(R.string.err_server)) {
                view = inflater.inflate(R.layout.layout_err_server, null)
            }
            val txtMessage = view!!.findViewById<TextView>(R.id.tv_empty_msg)
            txtMessage.text = errorMessage
            val btnTry = view.findViewById<View>(R.id.btn_empty_try)
            // The retry button reruns loadAlbums with the current page and search text.
            btnTry.setOnClickListener { loadAlbums() }
            emptyContainer!!.addView(view)
        }
    }
}
