/*
 * Shows a two-column grid of albums fetched page by page from the server, with endless scrolling,
 * an error panel with a retry button, and a search box that opens a search fragment. onCreateView
 * sets up the grid, the tap and scroll listeners, then starts the first load. loadAlbums sends a
 * request for the current page, and its callback appends the results, advances page, and builds or
 * refreshes the adapter. The fields page, isLoading, endOfList, adapterInitialized and albumList
 * are shared between the scroll listener and that callback. The message stored in errorMessage
 * decides which panel updateEmptyView inflates.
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixlador.adapter.AdapterAlbums
import com.ixlador.asyncTask.LoadAlbums
import com.ixlador.emaonline.R
import com.ixlador.emaonline.SongByCatActivity
import com.ixlador.interfaces.AlbumsListener
import com.ixlador.item.ItemAlbums
import com.ixlador.utils.Constant
import com.ixlador.utils.EndlessRecyclerViewScrollListener
import com.ixlador.utils.Methods
import com.ixlador.utils.RecyclerItemClickListener
import com.ixlador.utils.Util

import dagger.hilt.android.AndroidEntryPoint

import fr.castorflex.android.circularprogressbar.CircularProgressBar

import javax.inject.Inject

import kotlinx.coroutines.launch

@AndroidEntryPoint
class FragmentAlbums : Hilt_FragmentAlbums() {
    @Inject
    lateinit var methods: Methods
    private var progressBar: CircularProgressBar? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: AdapterAlbums? = null
    private var gridLayoutManager: GridLayoutManager? = null
    private var emptyLayout: FrameLayout? = null
    /**
     * Starts at 1 and goes up only after a page comes back with items, so a failed or empty
     * response leaves the next request on the same page.
     */
    private var page = 1
    /**
     * Set by the scroll listener before it loads, and cleared by the load callback or when there
     * is no network; while it is set, scrolling starts no new load.
     */
    private var isLoading = false
    /**
     * Set to true only by the scroll listener; until then each non-empty page makes updateAdapter
     * build a fresh adapter over albumList.
     */
    private var adapterInitialized = false
    /**
     * Set once a page returns no items, after which scrolling requests nothing more.
     */
    private var endOfList = false
    private var albumList: ArrayList<ItemAlbums> = ArrayList()
    /**
     * Compared against string resources in updateEmptyView to choose the error layout.
     */
    private var errorMessage: String? = null

    private val queryListener: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String): Boolean {
            return false
        }

        override fun onQueryTextChange(newText: String): Boolean {
            // The box sends "" when it opens and when the search screen's menu closes it; no text
            // opens no search screen.
            if (newText.isEmpty()) return false
            // Stores the query in the shared Constant field with spaces encoded, e.g. "rock hits"
            // becomes "rock%20hits".
            Constant.statusMessage = newText.replace(" ", "%20")
            val fm = fragmentManager
            val ft = fm!!.beginTransaction()
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            // Hides the fragment at index backStackEntryCount in the manager's list, which is
            // index 0 when the back stack is empty.
            ft.hide(requireFragmentManager().fragments[requireFragmentManager().backStackEntryCount])
            ft.add(R.id.fragment, FragmentSearchAlbums(), getString(R.string.search_albums))
            // Putting the transaction on the back stack lets Back remove the search fragment and
            // show the hidden one again.
            ft.addToBackStack(getString(R.string.search_albums))
            ft.commit()
            return true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_albums, container, false)
        progressBar = rootView.findViewById(R.id.pb_albums)
        emptyLayout = rootView.findViewById(R.id.fl_empty)
        recyclerView = rootView.findViewById(R.id.rv_albums)
        gridLayoutManager = GridLayoutManager(activity, 2)
        // The progress item spans the whole row, albums take one cell each
        gridLayoutManager!!.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter!!.isProgressItem(position)) gridLayoutManager!!.spanCount else 1
            }
        }
        recyclerView?.layoutManager = gridLayoutManager
        recyclerView?.itemAnimator = DefaultItemAnimator()
        // A tap goes through showInterstitialOrRun with the row position and an empty ad id, and
        // the album opens in its callback.
        recyclerView?.addOnItemTouchListener(RecyclerItemClickListener(activity) { _, position ->
            methods.showInterstitialOrRun(requireContext(), position, "") {
                openAlbum(position,"")
            }
        })
        recyclerView?.addOnScrollListener(object : EndlessRecyclerViewScrollListener(
            gridLayoutManager!!
        ) {
            // Ignores the listener's own page argument and loads the fragment's page counter
            // instead.
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                if (!isLoading && !endOfList) {
                    isLoading = true
                    lifecycleScope.launch {
                        adapterInitialized = true
                        loadAlbums()
                    }
                }
            }
        })
        // The first load runs at page 1 without setting isLoading.
        loadAlbums()
        setHasOptionsMenu(true)
        return rootView
    }

    private fun loadAlbums() {
        if (Util.isNetworkConnected()) {
            // The request body carries the action "album_list" and the current page, and execute
            // also receives the page as a string.
            LoadAlbums(
                object : AlbumsListener {
                    override fun onAlbumsFailed() {
                        // Acts only when nothing has loaded yet, hiding both the grid and the
                        // empty panel behind the spinner; a later page failing leaves the grid as
                        // it is.
                        if (albumList.size == 0) {
                            albumList.clear()
                            emptyLayout!!.visibility = View.GONE
                            recyclerView!!.visibility = View.GONE
                            progressBar!!.visibility = View.VISIBLE
                        }
                    }

                    override fun onAlbumsLoaded(
                        success: String,
                        `object`: String,
                        message: String,
                        arrayListAlbums: ArrayList<out Any>
                    ) {
                        // The response can arrive after the fragment is detached; with no
                        // activity, all UI work is skipped, including clearing isLoading.
                        if (activity != null) {

                            if (success == "1") {
                                // An object value of "-1" shows the unauthorized-access alert with
                                // the server's message and adds nothing to the list.
                                if (`object` == "-1") {
                                    methods.showAlert(requireActivity(), getString(R.string.error_unauth_access), message)
                                } else {
                                    if (arrayListAlbums.size != 0) {
                                        // For example, page 1 returning 10 albums moves page to 2
                                        // and leaves 10 items in albumList.
                                        page++
                                        albumList.addAll(arrayListAlbums as ArrayList<ItemAlbums>)
                                        updateAdapter()
                                    } else {
                                        endOfList = true
                                        errorMessage = getString(R.string.err_no_albums_found)
                                        // When the very first page is empty no adapter exists yet,
                                        // so adapter!! throws and the catch absorbs it.
                                        try {
                                            adapter!!.hideProgress()
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }

                                        // Shows the grid if earlier pages loaded, otherwise the
                                        // no-data panel.
                                        updateEmptyView()
                                    }
                                }
                            } else {
                                // Any success value other than "1" is treated as a server error.
                                errorMessage = getString(R.string.err_server)
                                updateEmptyView()
                            }
                            progressBar!!.visibility = View.GONE
                            isLoading = false
                        }
                    }
                }, methods.buildRequestBody(
                    "album_list", page,
                    "", "", "", "", "", "", "", "",
                    "", "", "", "", "", "", "", null
                )
            ).execute(page.toString())
        } else {
            // Clearing isLoading lets a later scroll try again once the network is back.
            isLoading = false
            errorMessage = getString(R.string.err_internet_not_conn)
            updateEmptyView()
        }
    }

    private fun openAlbum(position: Int,adId:String) {
        val intent = Intent(activity, SongByCatActivity::class.java)
            intent.putExtra("type", getString(R.string.albums))
            // The position indexes the adapter's items, which are the same list as albumList.
            intent.putExtra("id", adapter!!.getItem(position).id)
            intent.putExtra("name", adapter!!.getItem(position).name)
            startActivity(intent)
    }

    private fun updateAdapter() {
        if (!adapterInitialized) {
            // The adapter holds albumList itself, so rows appended later appear after
            // notifyDataSetChanged without a new adapter.
            adapter = AdapterAlbums(requireActivity(), albumList, true)
            recyclerView!!.adapter = adapter
            updateEmptyView()
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }

    fun updateEmptyView() {
        if (albumList.size > 0) {
            recyclerView!!.visibility = View.VISIBLE
            emptyLayout!!.visibility = View.GONE
        } else {
            recyclerView!!.visibility = View.GONE
            emptyLayout!!.visibility = View.VISIBLE
            // Clearing first keeps repeated errors from stacking panels on top of each other.
            emptyLayout!!.removeAllViews()
            val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            var headerView: View? = null
            // Each of the three error messages has its own layout, chosen by comparing the text
            // with the string resources.
            if (errorMessage == getString(R.string.err_no_albums_found)) {
                headerView = inflater.inflate(R.layout.layout_err_nodata, null)
            } else if (errorMessage == getString(R.string.err_internet_not_conn)) {
                headerView = inflater.inflate(R.layout.layout_err_internet, null)
            } else if (errorMessage == getString(R.string.err_server)) {
                headerView = inflater.inflate(R.layout.layout_err_server, null)
            }
            headerView!!.findViewById<TextView>(R.id.tv_empty_msg).text = this.errorMessage
            // Retry calls loadAlbums again with the unchanged page.
            headerView.findViewById<View>(R.id.btn_empty_try).setOnClickListener { loadAlbums() }
            emptyLayout!!.addView(headerView)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing the menu first keeps items inflated elsewhere from appearing twice.
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)
        // The collapse flag makes the search box expand from its icon and collapse back into it.
        MenuItemCompat.setShowAsAction(
            menu.findItem(R.id.menu_search),
            MenuItemCompat.SHOW_AS_ACTION_IF_ROOM or MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW
        )
        (menu.findItem(R.id.menu_search).actionView as SearchView).setOnQueryTextListener(
            queryListener
        )
    }

}
