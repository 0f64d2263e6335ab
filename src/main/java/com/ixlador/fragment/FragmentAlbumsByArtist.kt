/*
 * Shows a paged two-column grid of albums for one artist taken from the fragment arguments, plus a
 * row that opens all of that artist's songs. onCreateView wires the views and listeners and calls
 * reloadAlbums for the first page; the endless scroll listener calls it again for later pages.
 * Each response is appended to the shared albums list, page advances, and updateAdapter either
 * builds the adapter or refreshes it. The flags loading, loadingMore and reloading decide whether
 * another request may start and how results reach the grid. Errors go through updateEmptyView, and
 * submitting a search swaps this fragment for an album search fragment.
 */
package com.ixlador.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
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
import com.ixlador.item.ItemArtist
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
class FragmentAlbumsByArtist : Hilt_FragmentAlbumsByArtist() {

    /**
     * Read from the "item" argument and dereferenced with !! in onCreateView, reloadAlbums and
     * openSongActivity, so the fragment needs that argument to show anything.
     */
    private var artist: ItemArtist? = null
    private var progressBar: CircularProgressBar? = null
    private var artistName: TextView? = null
    private var allSongsLayout: LinearLayout? = null
    private var emptyLayout: FrameLayout? = null
    private var errorMessage: String? = null
    private var layoutManager: GridLayoutManager? = null
    /**
     * Set once a page comes back empty; this class never clears it, so onLoadMore stops asking for
     * pages for the rest of this instance.
     */
    private var loading: Boolean = false
    /**
     * False until the first scroll-triggered load; updateAdapter uses it to choose between
     * creating the adapter and notifying the existing one.
     */
    private var reloading: Boolean = false
    /**
     * Blocks overlapping scroll requests; cleared when a response is handled or when there is no
     * network.
     */
    private var loadingMore: Boolean = false

    @Inject
    lateinit var methods: Methods
    private var recyclerView: RecyclerView? = null
    private var adapter: AdapterAlbums? = null
    /**
     * Holds every page loaded so far and is the list handed to the adapter; later pages are
     * appended and then announced with notifyDataSetChanged.
     */
    private var albums = ArrayList<ItemAlbums>()
    /**
     * Starts at 1 and advances only after a non-empty page, so a server error or retry asks for
     * the same page again.
     */
    private var page: Int = 1

    @Suppress("DEPRECATION")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_albums_by_art, container, false)
        val bundle = arguments
        artist = if (bundle != null) {
            // API 33 added the typed getSerializable; older releases use the untyped call, and the
            // safe cast yields null on a wrong type.
            if (Build.VERSION.SDK_INT >= 33) {
                bundle.getSerializable("item", ItemArtist::class.java)
            } else {
                bundle.getSerializable("item") as? ItemArtist
            }
        } else {
            null
        }
        progressBar = rootView.findViewById(R.id.pb_albums)
        emptyLayout =
            rootView.findViewById(R.id.fl_empty)
        artistName =
            rootView.findViewById(R.id.tv_artist)
        allSongsLayout =
            rootView.findViewById(R.id.ll_artist_all_songs)
        recyclerView =
            rootView.findViewById(R.id.rv_albums)
        layoutManager = GridLayoutManager(activity, 2)
        // The progress item spans the whole row
        layoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            @Override
            override fun getSpanSize(position: Int): Int {
                // With spanCount 2, a progress row returns 2 and fills the row, while each album
                // returns 1 and takes half.
                return if (adapter!!.isProgressItem(position)) layoutManager!!.spanCount else 1
            }
        }
        recyclerView?.setNestedScrollingEnabled(false)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.itemAnimator = DefaultItemAnimator()
        artistName?.text = artist!!.name

        allSongsLayout?.setOnClickListener(View.OnClickListener {
            val requireContext = requireContext()
            // The lambda opens the artist's full song list through the "all" branch of
            // openSongActivity.
            methods.showInterstitialOrRun(requireContext, 0, "all"
            ) { openSongActivity(0, "all") }
        })
        recyclerView?.addOnItemTouchListener(
            RecyclerItemClickListener(
                activity
            ) { _: View?, int ->
                val requireContext = requireContext()
                // The lambda passes "" so openSongActivity takes the album branch and opens the
                // tapped position.
                methods.showInterstitialOrRun(requireContext,
                    int,
                    "all"
                ) { openSongActivity(int, "") }
            })
        recyclerView?.addOnScrollListener(object :
            EndlessRecyclerViewScrollListener(layoutManager!!) {
            // The page argument is unused; requests use this fragment's own page counter.
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                if (!loading) {
                    if (!loadingMore) {
                        loadingMore = true
                        lifecycleScope.launch {
                            // Set before the request so the response notifies the existing adapter
                            // instead of replacing it and resetting the grid.
                            reloading = true
                            reloadAlbums()
                        }
                    }
                }
            }
        })
        reloadAlbums()
        setHasOptionsMenu(true)
        return rootView
    }

    private fun reloadAlbums() {
        // Without a network the request is skipped and loadingMore is cleared so a later scroll
        // can try again.
        if (Util.isNetworkConnected()) {
            LoadAlbums(
                object : AlbumsListener {
                    @Override
                    override fun onAlbumsLoaded(
                        success: String,
                        islogged: String,
                        message: String,
                        arrayListAlbum: java.util.ArrayList<out Any>
                    ) {
                        // The callback can arrive after the fragment has left its activity, when
                        // getString and requireActivity would throw.
                        if (activity != null) {
                            // "1" means the call succeeded; inside that, islogged "-1" shows an
                            // access alert, a non-empty list is appended, and an empty list marks
                            // the end of the data.
                            if ("1" == success) {
                                if ("-1" == islogged) {
                                    methods!!.showAlert(
                                        requireActivity(),
                                        getString(R.string.error_unauth_access),
                                        message
                                    )
                                } else if (arrayListAlbum.size != 0) {
                                    page++
                                    albums.addAll(arrayListAlbum as ArrayList<ItemAlbums>)
                                    updateAdapter()
                                } else {
                                    // For example, if page 3 returns nothing, loading becomes
                                    // true, the footer is hidden and page stays 3.
                                    loading = true
                                    errorMessage =
                                        getString(R.string.err_no_albums_found)
                                    // On an empty first page the adapter is still null, so
                                    // adapter!! throws and the catch absorbs it before the empty
                                    // view is shown.
                                    try {
                                        adapter!!.hideProgress()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    updateEmptyView()
                                }
                            } else {
                                errorMessage = getString(R.string.err_server)
                                updateEmptyView()
                            }
                            // Runs for every handled response, so the spinner hides on success and
                            // on error alike.
                            progressBar!!.visibility = View.GONE
                            loadingMore = false
                        }
                    }

                    @Override
                    override fun onAlbumsFailed() {
                        // With nothing loaded yet the spinner stays up and the grid and empty view
                        // are hidden; with albums already shown nothing changes.
                        if (albums.size == 0) {
                            albums.clear()
                            emptyLayout!!.visibility = View.GONE
                            recyclerView!!.visibility = View.GONE
                            progressBar!!.visibility = View.VISIBLE
                        }
                    }
                },
                methods!!.buildRequestBody(
                    "artist_album_list",
                    page,
                    "",
                    artist!!.id,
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
                    "",
                    "",
                    null
                )
            ).execute(page.toString())
        } else {
            loadingMore = false
            errorMessage =
                getString(R.string.err_internet_not_conn)
            updateEmptyView()
        }
    }

    private fun openSongActivity(position: Int, type: String) {
        val intent = Intent(requireContext(), SongByCatActivity::class.java)
        // "" opens the album at the given position, "all" opens the artist itself, and any other
        // value starts the activity with no extras.
        when (type) {
            "" -> {
                intent.putExtra("type", getString(R.string.albums))
                intent.putExtra("id", adapter!!.getItem(position).id)
                intent.putExtra("name", adapter!!.getItem(position).name)
            }

            "all" -> {
                intent.putExtra("type", getString(R.string.artist))
                intent.putExtra("id", artist!!.id)
                intent.putExtra("name", artist!!.name)
            }
        }
        startActivity(intent)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateAdapter() {
        // The first load attaches a new adapter over albums; later loads only notify it, which
        // keeps the scroll position.
        if (!reloading) {
            adapter = AdapterAlbums(requireActivity(), albums, true)
            recyclerView!!.adapter = adapter
            updateEmptyView()
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Shows the grid when any album is loaded; otherwise it inflates the error layout that matches
     * errorMessage and wires its retry button to reloadAlbums for the current page.
     */
    fun updateEmptyView() {
        if (albums.size > 0) {
            recyclerView!!.visibility = View.VISIBLE
            emptyLayout!!.visibility = View.GONE
        } else {
            recyclerView!!.visibility = View.GONE
            emptyLayout!!.visibility = View.VISIBLE
            emptyLayout!!.removeAllViews()
            val inflater =
                context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            var empty: View? = null
            // errorMessage is compared with the three resource strings, so it must hold one of
            // them before this branch runs; each caller sets it first.
            if (errorMessage == getString(R.string.err_no_albums_found)) {
                empty =
                    inflater.inflate(R.layout.layout_err_nodata, null)
            } else if (errorMessage == getString(R.string.err_internet_not_conn)) {
                empty =
                    inflater.inflate(R.layout.layout_err_internet, null)
            } else if (errorMessage == getString(R.string.err_server)) {
                empty =
                    inflater.inflate(R.layout.layout_err_server, null)
            }
            (empty!!.findViewById<View>(R.id.tv_empty_msg) as TextView).text =
                errorMessage
            empty.findViewById<View>(R.id.btn_empty_try)
                .setOnClickListener { reloadAlbums() }
            emptyLayout!!.addView(empty)
        }
    }

    @Override
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), 9)
        val searchView: SearchView = menu.findItem(R.id.menu_search).actionView as SearchView
        searchView.setOnQueryTextListener(queryListener)
    }

    private val queryListener: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String): Boolean {
            // Spaces become %20, and the query is stored in the shared Constant.statusMessage
            // because the new fragment is created without arguments.
            Constant.statusMessage = query.replace(" ", "%20")
            val fragment =
                FragmentSearchAlbums()
            val transaction = fragmentManager!!.beginTransaction()
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            // Removes the fragment whose index equals the back stack depth: with no entries that
            // is fragments[0], with one entry fragments[1].
            transaction.remove(requireFragmentManager().fragments[requireFragmentManager().backStackEntryCount])
            transaction.add(R.id.fragment, fragment, getString(R.string.search_albums))
            // Adding to the back stack lets Back return from the search results.
            transaction.addToBackStack(getString(R.string.search_albums))
            transaction.commit()
            return true
        }

        override fun onQueryTextChange(newText: String): Boolean {
            // Returning false leaves typing to the default handling; only submitting the query
            // searches.
            return false
        }
    }
}
