/*
 * Shows a two-column grid of official albums matching the text typed in the action bar search box,
 * loading further pages from the server as the user scrolls. Each text change resets the paging
 * state, stores the encoded query in Constant.statusMessage, clears the list and calls loadAlbums,
 * which sends a "song_search" request for the current page. The callback appends the results,
 * advances page, and either builds a new AdapterAlbums or refreshes the existing one, depending on
 * loadingMore. isLoading and allLoaded decide whether the scroll listener may start another page.
 * When the list is empty, the grid is replaced by an error layout chosen from errorMessage, and
 * its retry button calls loadAlbums again.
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
class FragmentSearchOfficialAlbums : Hilt_FragmentSearchOfficialAlbums() {

    /**
     * Holds the results of every page for the current query and is cleared on each text change.
     * The adapter wraps this same list, so notifyDataSetChanged shows items appended to it.
     */
    private var albumList = ArrayList<ItemAlbums>()
    private var albumsAdapter: AdapterAlbums? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Set by the scroll listener before it loads a page, and cleared when the callback for the
     * current query finishes or when there is no network. While it is true, further scroll
     * triggers are ignored.
     */
    private var isLoading: Boolean = false
    /**
     * Set when the server returns an empty page, which stops scroll loading until the next text
     * change.
     */
    private var allLoaded: Boolean = false
    /**
     * When false, the next non-empty page creates a new adapter. When true, it only notifies the
     * existing one.
     */
    private var loadingMore: Boolean = false
    /**
     * Next page to request, starting at 1. It advances only after a non-empty page arrives.
     */
    private var page: Int = 1
    private var emptyLayout: FrameLayout? = null
    private var progressBar: CircularProgressBar? = null
    /**
     * Holds one of three string resources, which showEmptyState compares against to pick the error
     * layout.
     */
    private var errorMessage: String? = null

    @Inject
    lateinit var methods: Methods

    @Inject
    lateinit var dbHelper: DBHelper

    // Utilisateur récupéré via Hilt
    @Inject
    lateinit var  user: ItemUser


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 3 matches startActivityForResult in openAlbumAt; result code 3 is what a
        // purchase returns. The list reloads only when the result carries a position.
        if (resultCode == 3 && requestCode == 3) {
            if (data != null) {
                val pos = data.getIntExtra("position", -1)
                if (pos != -1) {
                    loadAlbums()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val rootView = inflater.inflate(R.layout.fragment_albums, container, false)

        (activity as MainActivity?)?.supportActionBar?.setTitle(getString(R.string.search_official_albums))

        emptyLayout = rootView.findViewById(R.id.fl_empty)
        progressBar = rootView.findViewById(R.id.pb_albums)

        recyclerView = rootView.findViewById(R.id.rv_albums)

        val mLayoutManager = GridLayoutManager(activity, 2)
        recyclerView?.layoutManager = mLayoutManager
        recyclerView?.itemAnimator = DefaultItemAnimator()

        recyclerView?.addOnScrollListener(object : EndlessRecyclerViewScrollListener(mLayoutManager) {

            // Pages are counted by the page field, so the listener's currentPage is not used.
            override fun onLoadMore(currentPage: Int, totalItemsCount: Int) {
                if (!allLoaded && !isLoading) {
                    isLoading = true
                    lifecycleScope.launch {
                        // Set before the load so that the resulting page is appended to the
                        // current adapter instead of replacing it.
                        loadingMore = true
                        loadAlbums()
                    }
                }
            }

        })

        recyclerView?.addOnItemTouchListener(RecyclerItemClickListener(activity) { view, position -> onAlbumClick(view, position) })

        // The first load uses whatever text Constant.statusMessage holds at this point, because
        // only the search box sets it.
        loadAlbums()

        setHasOptionsMenu(true)

        return rootView
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM or MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)

        val searchView = menu.findItem(R.id.menu_search).actionView as SearchView?
        searchView!!.setOnQueryTextListener(queryListener)
    }

    private fun onAlbumClick(view: View, position: Int) {
        // openAlbumAt runs as the callback passed to methods.showInterstitialOrRun, not directly.
        methods.showInterstitialOrRun(requireContext(), position, "") { openAlbumAt(position, "") }
    }

    private fun openAlbumAt(position: Int, adTime: String) {
        val album = Intent(activity, SongByCatActivity::class.java)
        album.putExtra("type", getString(R.string.official_albums))
        album.putExtra("id", albumsAdapter!!.getItem(position).id)
        // The position is sent along so that a result can carry it back to onActivityResult.
        album.putExtra("position", position)
        album.putExtra("name", albumsAdapter!!.getItem(position).name)
        startActivityForResult(album, 3)
    }

    private val queryListener = object : SearchView.OnQueryTextListener {
        // Every keystroke starts a new search. Submitting does nothing more, since
        // onQueryTextSubmit returns false.
        override fun onQueryTextChange(query: String): Boolean {

            if (Util.isNetworkConnected()) {
                page = 1
                loadingMore = false
                allLoaded = false
                // Spaces are encoded for the request, so "live set" is stored as "live%20set".
                // loadAlbums later compares against this same global value.
                Constant.statusMessage = query.replace(" ", "%20")

                // The list is cleared and the adapter notified before the load, so that old
                // results vanish at once.
                albumList.clear()
                albumsAdapter?.notifyDataSetChanged()

                loadAlbums()
            } else {
                Toast.makeText(activity, resources.getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show()
            }
            return true
        }

        override fun onQueryTextSubmit(query: String): Boolean {
            return false
        }
    }

    private fun loadAlbums() {
        // An answer to a text that the box has changed since is dropped: the list was cleared for
        // the new text.
        val query = Constant.statusMessage
        if (Util.isNetworkConnected()) {
            val loadAlbums = LoadAlbums(object : AlbumsListener {
                override fun onAlbumsLoaded(success: String, regStatus: String, message: String, arrayListAlbums: ArrayList<out Any>) {

                    if (activity != null && query == Constant.statusMessage) {

                        // "1" means the server handled the request. A regStatus of "-1" shows an
                        // alert instead of results.
                        if (success == "1") {

                            if (regStatus == "-1") {
                                methods.showAlert(requireActivity(), getString(R.string.error_unauth_access), message)
                            } else {

                                if (arrayListAlbums.size != 0) {
                                    // For example, if page 1 returns ten albums, page becomes 2
                                    // and the next scroll load asks for page 2.
                                    page += 1
                                    albumList.addAll(arrayListAlbums as ArrayList<ItemAlbums>)
                                    refreshAdapter()
                                } else {
                                    allLoaded = true
                                    errorMessage = getString(R.string.err_no_albums_found)

                                    // On an empty first page no adapter exists yet, so the !!
                                    // throws and the exception is printed instead.
                                    try {
                                        albumsAdapter!!.hideProgress()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                    showEmptyState()
                                }
                            }

                        } else {
                            errorMessage = getString(R.string.err_server)
                            showEmptyState()
                        }

                        // The spinner is hidden and isLoading is released only for answers that
                        // match the current query.
                        progressBar!!.visibility = View.GONE
                        isLoading = false

                    }
                }

                override fun onAlbumsFailed() {

                    // With nothing on screen yet, the grid and the error layout are hidden and the
                    // spinner is shown. With items already listed, the screen is left as it is.
                    if (albumList.isEmpty()) {
                        albumList.clear()
                        emptyLayout!!.visibility = View.GONE
                        recyclerView!!.visibility = View.GONE
                        progressBar!!.visibility = View.VISIBLE
                    }
                }
            }, methods.buildRequestBody("song_search", page, "", "", Constant.statusMessage,
                "official_album", "", "", "", "",
                "", "", "", "", "", user.userId, "", null))

            loadAlbums.execute()

        } else {
            // Offline, isLoading is released at once so that a later scroll can try again.
            isLoading = false
            errorMessage = getString(R.string.err_internet_not_conn)
            showEmptyState()
        }

    }

    private fun refreshAdapter() {

        // loadingMore is false after a text change, so the first page of each query gets a fresh
        // adapter bound to the recycler view.
        if (!loadingMore) {
            albumsAdapter = AdapterAlbums(requireContext(), albumList, true)
            recyclerView!!.adapter = albumsAdapter
            showEmptyState()
        } else {
            // Later pages reuse the adapter, which already points at albumList.
            albumsAdapter!!.notifyDataSetChanged()
        }
    }

    private fun onRetryClick(view: View?) {
        loadAlbums()
    }

    /**
     * Toggles between the grid and the error frame based on whether albumList has items.
     */
    fun showEmptyState() {
        if (albumList.size > 0) {
            recyclerView!!.visibility = View.VISIBLE
            emptyLayout!!.visibility = View.GONE
        } else {
            recyclerView!!.visibility = View.GONE
            emptyLayout!!.visibility = View.VISIBLE

            // Old error views are removed first, so repeated calls never stack layouts.
            emptyLayout!!.removeAllViews()
            val view: View?
            val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            // The layout is matched by comparing errorMessage with the localized strings that
            // loadAlbums assigns.
            if (errorMessage == getString(R.string.err_no_albums_found)) {
                view = inflater.inflate(R.layout.layout_err_nodata, null)
            } else if (errorMessage == getString(R.string.err_internet_not_conn)) {
                view = inflater.inflate(R.layout.layout_err_internet, null)
            } else if (errorMessage == getString(R.string.err_server)) {
                view = inflater.inflate(R.layout.layout_err_server, null)
            } else {
                view = null
            }

            val tvEmptyMsg = view!!.findViewById<View>(R.id.tv_empty_msg) as TextView
            tvEmptyMsg.text = errorMessage

            val btnRetry = view.findViewById<View>(R.id.btn_empty_try)
            // Retry reloads with the current page and query text.
            btnRetry.setOnClickListener { view -> onRetryClick(view) }

            emptyLayout!!.addView(view)

        }
    }
}
