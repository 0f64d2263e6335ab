/*
 * Searches artists by the text typed into the toolbar search box and shows matches in a
 * three-column grid, loading later pages as the user scrolls. Each text change resets paging,
 * raises a generation counter and asks LoadArtist for page 1. Responses whose captured generation
 * no longer matches are ignored, so replies for earlier text are dropped. Results build up in the
 * shared artists list that the adapter shows, and updateEmptyState swaps in an error layout picked
 * by errorMessage while that list is empty.
 */
package com.ixlador.fragment

import android.content.Context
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlador.adapter.AdapterArtist
import com.ixlador.asyncTask.LoadArtist
import com.ixlador.emaonline.MainActivity
import com.ixlador.emaonline.R
import com.ixlador.interfaces.ArtistListener
import com.ixlador.item.ItemArtist
import com.ixlador.item.ItemUser
import com.ixlador.utils.Constant
import com.ixlador.utils.DBHelper
import com.ixlador.utils.EndlessRecyclerViewScrollListener
import com.ixlador.utils.Methods
import com.ixlador.utils.RecyclerItemClickListener
import com.ixlador.utils.Util
import dagger.hilt.android.AndroidEntryPoint
import fr.castorflex.android.circularprogressbar.CircularProgressBar
import java.io.Serializable
import javax.inject.Inject

@AndroidEntryPoint
class FragmentSearchArtist : Hilt_FragmentSearchArtist() {
    /**
     * Set when a page comes back with no artists; it stops scroll-triggered loads until a text
     * change clears it.
     */
    private var endReached = false
    /**
     * True when the next result should extend the current adapter instead of replacing it; the
     * scroll listener sets it and text changes clear it.
     */
    private var appending = false
    /**
     * Keeps scroll-triggered requests from overlapping; cleared when a current-generation response
     * arrives or when the device is offline.
     */
    private var loading = false
    private var artists = ArrayList<ItemArtist?>()
    private var adapter: AdapterArtist? = null
    /**
     * Page number sent with each request, starting at 1 and raised only after a non-empty page is
     * added: after pages 1 and 2 both return artists, the next scroll asks for page 3.
     */
    private var page = 1
    private var recyclerView: RecyclerView? = null
    private var progressBar: CircularProgressBar? = null
    private var emptyView: FrameLayout? = null
    private var errorMessage: String? = null
    /**
     * Raised on every text change; each request keeps its own copy so that late answers to older
     * text can be recognised.
     */
    private var searchGeneration = 0

    @Inject
    lateinit var methods: Methods
    @Inject
    lateinit var itemUser: ItemUser
    @Inject
    lateinit var dbHelper: DBHelper

    /**
     * Clears any menu items already present, inflates the search menu and connects its action
     * view, which must be a SearchView, to searchListener.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)
        MenuItemCompat.setShowAsAction(
            menu.findItem(R.id.menu_search),
            MenuItemCompat.SHOW_AS_ACTION_IF_ROOM or MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW
        )
        val searchView = menu.findItem(R.id.menu_search).actionView as SearchView?
        searchView!!.setOnQueryTextListener(searchListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_categories, container, false)

        (activity as MainActivity?)?.supportActionBar?.title = getString(R.string.search_artist)

        // A recreated view starts from an empty list, but page and the query in
        // Constant.statusMessage keep their current values.
        artists = ArrayList()

        emptyView = view.findViewById(R.id.fl_empty)
        progressBar = view.findViewById(R.id.pb_cat)
        recyclerView = view.findViewById(R.id.rv_cat)
        val layoutManager = GridLayoutManager(activity, 3)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.itemAnimator = DefaultItemAnimator()
        recyclerView?.addOnScrollListener(object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(currentPage: Int, totalItemsCount: Int) {
                // Scrolling near the end requests the next page only when more may exist and no
                // request is running.
                if (!endReached && !loading) {
                    loading = true
                    appending = true
                    loadArtists()
                }
            }
        })
        // A tap goes through showInterstitialOrRun, and the albums screen opens from the block it
        // is given.
        recyclerView?.addOnItemTouchListener(
            RecyclerItemClickListener(activity) { view, position ->
                methods.showInterstitialOrRun(requireContext(), position, "") {
                    showAlbums(position, "")
                }
            }
        )
        loadArtists()
        setHasOptionsMenu(true)

        return view
    }

    private fun showAlbums(position: Int, searchKey: String) {
        val fragmentAlbums: Fragment = FragmentAlbumsByArtist()
        val bundle = Bundle()
        // The tapped position indexes artists directly, so the list and the adapter must stay in
        // step.
        bundle.putSerializable("item", artists[position] as Serializable)
        fragmentAlbums.arguments = bundle
        val transaction = requireFragmentManager().beginTransaction()
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        // Hides the fragment whose index equals the back stack count; with no entries on the stack
        // that is fragments[0].
        transaction.hide(requireFragmentManager().fragments[requireFragmentManager().backStackEntryCount])
        transaction.add(R.id.fragment, fragmentAlbums, getString(R.string.albums))
        transaction.addToBackStack(getString(R.string.albums))
        transaction.commit()
        val activity = activity as MainActivity?
        activity?.supportActionBar?.title = getString(R.string.albums)
    }

    private val searchListener: SearchView.OnQueryTextListener =
        object : SearchView.OnQueryTextListener {
            // Returning false leaves submit handling to the SearchView, because searching already
            // happens on every text change.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                if (Util.isNetworkConnected()) {
                    page = 1
                    appending = false
                    endReached = false
                    // The counter must rise before the new request starts so that any response
                    // still in flight for the old text fails the generation check.
                    searchGeneration++
                    // Spaces are URL-encoded for the search request
                    Constant.statusMessage = newText.replace(" ", "%20")
                    // Old results disappear at once instead of staying on screen until the new
                    // page arrives.
                    artists.clear()
                    adapter?.notifyDataSetChanged()
                    loadArtists()
                } else {
                    Toast.makeText(
                        activity,
                        resources.getString(R.string.err_internet_not_conn),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return true
            }
        }

    private fun loadArtists() {
        // Captured here and compared when the response arrives.
        val generation = searchGeneration
        if (Util.isNetworkConnected()) {
            LoadArtist(object : ArtistListener {
                override fun onArtistFailed() {
                    // The progress bar only replaces the content while nothing is listed yet
                    if (artists.size == 0) {
                        artists.clear()
                        emptyView!!.visibility = View.GONE
                        recyclerView!!.visibility = View.GONE
                        progressBar!!.visibility = View.VISIBLE
                    }
                }

                override fun onArtistLoaded(
                    success: String,
                    verifyStatus: String,
                    message: String,
                    arrayList: ArrayList<out Any>
                ) {
                    // Nothing happens if the fragment is detached or a newer text change has
                    // replaced this request.
                    if (activity != null && generation == searchGeneration) {
                        if (success == "1") {
                            // A success flag of "1" together with a verify status of "-1" shows an
                            // alert and leaves the list unchanged.
                            if (verifyStatus == "-1") {
                                methods.showAlert(
                                    requireActivity(),
                                    getString(R.string.error_unauth_access),
                                    message
                                )
                            } else {
                                if (arrayList.size != 0) {
                                    page++
                                    artists.addAll(arrayList as ArrayList<ItemArtist>)
                                    updateAdapter()
                                } else {
                                    // For example, if page 3 is empty after two full pages,
                                    // endReached becomes true, but updateEmptyState keeps the grid
                                    // because artists is not empty.
                                    endReached = true
                                    errorMessage = getString(R.string.err_no_artist_found)
                                    updateEmptyState()
                                }
                            }
                        } else {
                            errorMessage = getString(R.string.err_server)
                            updateEmptyState()
                        }
                        // Every current-generation response hides the progress bar and allows the
                        // next scroll load.
                        progressBar!!.visibility = View.GONE
                        loading = false
                    }
                }
            }, methods.buildRequestBody(
                "song_search",
                page, "", "",
                Constant.statusMessage,
                "artist",
                "", "", "", "",
                "", "", "", "", "",
                "", "", null
            )).execute()
        } else {
            // When offline, no request is made and the internet error layout is shown if the list
            // is empty.
            errorMessage = getString(R.string.err_internet_not_conn)
            updateEmptyState()
            loading = false
        }
    }

    private fun updateAdapter() {
        // A fresh load gets a new adapter over the shared list; an appended page only needs a
        // refresh.
        if (!appending) {
            adapter = AdapterArtist(activity, artists)
            recyclerView!!.adapter = adapter
            updateEmptyState()
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }

    fun updateEmptyState() {
        // The grid shows whenever at least one artist is listed, whatever errorMessage holds.
        if (artists.size > 0) {
            recyclerView!!.visibility = View.VISIBLE
            emptyView!!.visibility = View.GONE
        } else {
            recyclerView!!.visibility = View.GONE
            emptyView!!.visibility = View.VISIBLE
            // Earlier error layouts are removed so repeated calls do not stack them.
            emptyView!!.removeAllViews()

            val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // The layout is chosen by comparing errorMessage with the three error strings; no
            // other message has a layout.
            val emptyView =
                if (errorMessage == getString(R.string.err_no_artist_found))
                    inflater.inflate(R.layout.layout_err_nodata, null)
                else if (errorMessage == getString(R.string.err_internet_not_conn))
                    inflater.inflate(R.layout.layout_err_internet, null)
                else if (errorMessage == getString(R.string.err_server))
                    inflater.inflate(R.layout.layout_err_server, null)
                else null

            emptyView!!.findViewById<TextView>(R.id.tv_empty_msg).text = errorMessage
            // Retry calls loadArtists again with the current page and query.
            emptyView.findViewById<View>(R.id.btn_empty_try).setOnClickListener {
                loadArtists()
            }

            this.emptyView!!.addView(emptyView)
        }
    }
}
