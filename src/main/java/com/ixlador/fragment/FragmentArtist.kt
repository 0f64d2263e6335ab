/*
 * Shows artists in a three-column grid and loads them page by page from LoadArtist, appending each
 * page to one shared list. onCreateView sets up the grid and loads the first page. A scroll
 * listener then requests later pages while endOfList and loading are both false. Each response
 * advances page, appends the items and calls setupAdapter, which builds the adapter on the first
 * load and only refreshes it afterwards. When the list is empty, updateEmptyState shows an error
 * layout chosen by errorMessage, with a retry button. Submitting a search or tapping an artist
 * hides the current fragment and adds a new one on the back stack.
 */
package com.ixlador.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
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
import com.ixlador.adapter.AdapterArtist
import com.ixlador.asyncTask.LoadArtist
import com.ixlador.emaonline.MainActivity
import com.ixlador.emaonline.R
import com.ixlador.interfaces.ArtistListener
import com.ixlador.item.ItemArtist
import com.ixlador.utils.Constant
import com.ixlador.utils.EndlessRecyclerViewScrollListener
import com.ixlador.utils.Methods
import com.ixlador.utils.RecyclerItemClickListener
import com.ixlador.utils.Util
import dagger.hilt.android.AndroidEntryPoint
import fr.castorflex.android.circularprogressbar.CircularProgressBar
import java.io.Serializable
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class FragmentArtist : Hilt_FragmentArtist() {
    private var recyclerView: RecyclerView? = null
    private var adapter: AdapterArtist? = null
    /**
     * Backing list for the grid; each loaded page is appended to it, and positions from clicks
     * index into it.
     */
    private var artists = ArrayList<ItemArtist?>()
    private var progressBar: CircularProgressBar? = null
    private var emptyView: FrameLayout? = null
    private var layoutManager: GridLayoutManager? = null
    /**
     * Set once a page comes back empty, which stops further scroll-triggered loads.
     */
    private var endOfList = false
    /**
     * Starts false and becomes true on the first scroll-triggered load; nothing sets it back.
     * While false, setupAdapter builds a new adapter, and once true it only refreshes the existing
     * one.
     */
    private var loadingMore = false
    private var loading = false
    /**
     * Next page to request. It starts at 1 and rises only after a non-empty page, so after two
     * non-empty pages it is 3.
     */
    private var page = 1
    /**
     * Picks which error layout updateEmptyState inflates, so it must hold one of the three error
     * strings used there.
     */
    private var errorMessage: String? = null
    @Inject
    lateinit var methods: Methods
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)
        MenuItemCompat.setShowAsAction(
            menu.findItem(R.id.menu_search),
            MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW
        )
        val search = menu.findItem(R.id.menu_search).actionView as SearchView
        search.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String): Boolean {
                run {
                    // Spaces are encoded before the query is stored in the shared Constant field,
                    // so "red hot" becomes "red%20hot".
                    Constant.statusMessage = s.replace(" ", "%20")
                    val fragment_latest: Fragment = FragmentSearchArtist()
                    val fmFragment = fragmentManager
                    val ft = fmFragment!!.beginTransaction()
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    // hide the fragment currently on top before adding the search results
                    ft.hide(requireFragmentManager().getFragments()[requireFragmentManager().getBackStackEntryCount()])
                    // The same string serves as the fragment tag and the back stack name, so
                    // pressing back pops the search and shows this list again.
                    ft.add(R.id.fragment, fragment_latest, getString(R.string.search_artist))
                    ft.addToBackStack(getString(R.string.search_artist))
                    ft.commit()
                }
                return true
            }

            override fun onQueryTextChange(s: String): Boolean {
                // Returning false leaves typing to the SearchView default, so a search starts only
                // on submit.
                return false
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_categories, container, false)
        progressBar = rootView.findViewById(R.id.pb_cat)
        emptyView = rootView.findViewById(R.id.fl_empty)
        recyclerView = rootView.findViewById(R.id.rv_cat)
        layoutManager = GridLayoutManager(activity, 3)
        layoutManager!!.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // A progress row spans all three columns, and every artist cell takes one.
                return if (adapter!!.isProgressPosition(position)) layoutManager!!.spanCount else 1
            }
        }
        recyclerView?.layoutManager = layoutManager
        recyclerView?.itemAnimator = DefaultItemAnimator()
        recyclerView?.addOnItemTouchListener(
            RecyclerItemClickListener(
                activity
            ) { view, pos -> onItemClick(view, pos) })
        recyclerView?.addOnScrollListener(object :
            EndlessRecyclerViewScrollListener(layoutManager!!) {
            override fun onLoadMore(
                page_index: Int,
                total_item_count: Int
            ) {
                // load the next page unless the list is exhausted or a load is running
                if (!endOfList && !loading) {
                    // Set before launching so that repeated scroll callbacks during a request do
                    // not start a second load. A processed response or the offline branch clears
                    // it.
                    loading = true
                    lifecycleScope.launch {
                        // Marks this as a follow-up page, so setupAdapter refreshes the adapter
                        // instead of replacing it.
                        loadingMore = true
                        loadArtists()
                    }
                }
            }
        })
        // The first page loads at once, without the loading guard the scroll path uses.
        loadArtists()
        setHasOptionsMenu(true)
        return rootView
    }

    private fun loadArtists() {
        if (Util.isNetworkConnected()) {
            val load_artist = LoadArtist(
                object : ArtistListener {
                    override fun onArtistLoaded(
                        status: String,
                        code: String,
                        message: String,
                        artistArrayList: ArrayList<out Any>
                    ) {
                        if (activity == null) return
                        // A status of "1" counts as a processed request, and code "-1" inside it
                        // shows an unauthorized-access alert without changing the list. Any other
                        // status is shown as a server error.
                        if (status == "1") {
                            if (code == "-1") {
                                methods.showAlert(
                                    requireActivity(),
                                    getString(R.string.error_unauth_access),
                                    message
                                )
                            } else {
                                if (artistArrayList.size != 0) {
                                    page = page + 1
                                    for (i in artistArrayList.indices) {
                                        artists.add(artistArrayList[i] as ItemArtist)
                                    }
                                    setupAdapter()
                                } else {
                                    // An empty page marks the end of the list. The "no artist"
                                    // layout appears only if nothing has loaded yet; otherwise
                                    // updateEmptyState keeps the grid.
                                    endOfList = true
                                    errorMessage = getString(R.string.err_no_artist_found)
                                    updateEmptyState()
                                }
                            }
                        } else {
                            errorMessage = getString(R.string.err_server)
                            updateEmptyState()
                        }
                        // Runs after every processed response, including the alert and error
                        // cases, so the next scroll can load again.
                        progressBar!!.visibility = View.GONE
                        loading = false
                    }

                    override fun onArtistFailed() {
                        // With nothing loaded, the grid and error view are hidden and the spinner
                        // is shown again.
                        if (artists.size == 0) {
                            artists.clear()
                            emptyView!!.visibility = View.GONE
                            recyclerView!!.visibility = View.GONE
                            progressBar!!.visibility = View.VISIBLE
                        }
                    }
                },
                methods.buildRequestBody("artist_list", page, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null)
            )
            load_artist.execute(page.toString())
        } else {
            // Offline, the internet error layout appears if nothing is loaded. Clearing loading
            // lets a later scroll try again.
            errorMessage = getString(R.string.err_internet_not_conn)
            updateEmptyState()
            loading = false
        }
    }

    /**
     * The album screen opens from the callback handed to methods.showInterstitialOrRun, along with
     * the tapped position.
     */
    private var onItemClick = { view: View, position: Int ->
        methods.showInterstitialOrRun(requireContext(), position, "") {
            openAlbums(position, "")
        }
    }

    private fun openAlbums(position: Int, id: String) {

        val fragment_albums: Fragment = FragmentAlbumsByArtist()

        val bundle = Bundle()
        // The tapped ItemArtist reaches FragmentAlbumsByArtist as a Serializable argument under
        // the key "item".
        bundle.putSerializable("item", artists.get(position) as Serializable)
        fragment_albums.arguments = bundle

        val ft = requireFragmentManager().beginTransaction()
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        // Hides the fragment at the index equal to the back stack count. With no back stack
        // entries that is index 0, the first fragment added.
        ft.hide(requireFragmentManager().fragments[requireFragmentManager().backStackEntryCount])
        ft.add(R.id.fragment, fragment_albums, getString(R.string.albums))
        ft.addToBackStack(getString(R.string.albums))
        ft.commit()


        val actionBar = (activity as MainActivity?)?.supportActionBar
        // The toolbar title changes here, after the transaction is committed.
        actionBar?.setTitle(getString(R.string.albums))

    }

    private fun setupAdapter() {

        if (!loadingMore) {
            adapter = AdapterArtist(activity, artists)
            recyclerView!!.adapter = adapter
            updateEmptyState()
        } else {
            // Later pages were already appended to artists, so the adapter from the first load
            // only needs a refresh.
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Retrying requests the current page again, because page did not advance on the failure.
     */
    private var onRetryClick = { view: View ->
        loadArtists()
    }

    fun updateEmptyState() {
        if (artists.size > 0) {
            recyclerView!!.visibility = View.VISIBLE
            emptyView!!.visibility = View.GONE
        } else {
            recyclerView!!.visibility = View.GONE
            emptyView!!.visibility = View.VISIBLE
            // Clearing old children first stops repeated calls from stacking several error
            // layouts.
            emptyView!!.removeAllViews()

            // This local holds the inflated layout and shadows the container field, which
            // this.emptyView refers to below.
            var emptyView: View? = null
            val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            // The layout is chosen by comparing errorMessage with the same string resources that
            // set it, and that text is then shown inside the layout.
            if (errorMessage == getString(R.string.err_no_artist_found)) {
                emptyView = inflater.inflate(R.layout.layout_err_nodata, null)
            } else if (errorMessage == getString(R.string.err_internet_not_conn)) {
                emptyView = inflater.inflate(R.layout.layout_err_internet, null)
            } else if (errorMessage == getString(R.string.err_server)) {
                emptyView = inflater.inflate(R.layout.layout_err_server, null)
            }

            val tvEmptyText = emptyView!!.findViewById<TextView>(R.id.tv_empty_msg)
            tvEmptyText.text = errorMessage

            val btnEmpty = emptyView.findViewById<View>(R.id.btn_empty_try)
            // The retry button runs onRetryClick, which calls loadArtists for the current page.
            btnEmpty.setOnClickListener { onRetryClick(it) }
            this.emptyView!!.addView(emptyView)
        }
    }
}
