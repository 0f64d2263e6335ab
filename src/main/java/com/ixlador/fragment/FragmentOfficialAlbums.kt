/*
 * Shows official albums in a two-column grid, fetched page by page from the server, with an error
 * panel when there is no data, no network or a server error. onCreateView wires up the grid and
 * starts the first loadAlbums call. Scrolling near the end calls loadAlbums again, and the loading
 * and endOfList flags block overlapping or pointless requests. Each non-empty page is appended to
 * albums, then updateAdapter either builds the adapter or notifies it. Typing in the menu's search
 * box hides this screen and stacks a search fragment on top.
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
import androidx.activity.result.contract.ActivityResultContracts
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
import com.ixlador.item.ItemUser
import com.ixlador.utils.Constant
import com.ixlador.utils.DBHelper
import com.ixlador.utils.EndlessRecyclerViewScrollListener
import com.ixlador.utils.Methods
import com.ixlador.utils.RecyclerItemClickListener
import com.ixlador.utils.Util
import dagger.hilt.android.AndroidEntryPoint
import fr.castorflex.android.circularprogressbar.CircularProgressBar
import kotlinx.coroutines.launch
import javax.inject.Inject

@AndroidEntryPoint
class FragmentOfficialAlbums : Hilt_FragmentOfficialAlbums() {

    /**
     * Holds the last failure text; updateEmptyState compares it with three string resources to
     * pick an error layout, so it must be set before that call.
     */
    private var errorMessage: String? = null
    private var adapter: AdapterAlbums? = null
    private var layoutManager: GridLayoutManager? = null
    private var recyclerView: RecyclerView? = null
    private var albums = ArrayList<ItemAlbums>()
    private var progressBar: CircularProgressBar? = null
    private var emptyView: FrameLayout? = null
    private var loading = false
    /**
     * False until the first scroll-triggered load; while false, updateAdapter builds a new
     * adapter, and afterwards it only notifies the existing one.
     */
    private var adapterReady = false
    /**
     * Set once a page comes back empty; it stops later scroll loads, but the retry button still
     * calls loadAlbums.
     */
    private var endOfList = false
    /**
     * Page number sent with each request; it starts at 1 and rises by one per non-empty page, so
     * after two full pages the next request asks for page 3.
     */
    private var page = 1

    @Inject
    lateinit var methods: Methods

    @Inject
    lateinit var user: ItemUser

    @Inject
    lateinit var dbHelper: DBHelper
    /**
     * Reloads only when the album screen returns result code 3 with a "position" extra other than
     * -1; loadAlbums asks for the current page and appends what comes back.
     */
    private val launcher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->

        if (result.resultCode == 3
            && result.data != null && result.data!!.getIntExtra("position", -1) != -1
        ) {
            loadAlbums()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_albums, container, false)
        progressBar = root.findViewById(R.id.pb_albums)
        emptyView = root.findViewById(R.id.fl_empty)
        recyclerView = root.findViewById(R.id.rv_albums)
        layoutManager = GridLayoutManager(activity, 2)
        // Progress rows span every column (two here), so the loading footer fills a whole row
        // while each album takes one cell.
        layoutManager!!.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Define how many columns the item spans
                return if (adapter!!.isProgressItem(position)) layoutManager!!.spanCount else 1
            }
        }
        recyclerView?.layoutManager = layoutManager
        recyclerView?.itemAnimator = DefaultItemAnimator()
        // A tap is passed to methods.showInterstitialOrRun with its position, and openAlbum runs
        // as that call's callback.
        recyclerView?.addOnItemTouchListener(
            RecyclerItemClickListener(
                activity
            ) { view: View?, pos: Int ->
                methods.showInterstitialOrRun(requireContext(), pos, "") { openAlbum(pos, "") }
            })
        recyclerView?.addOnScrollListener(object :
            EndlessRecyclerViewScrollListener(layoutManager!!) {
            // The listener's own page argument is ignored; the fragment's page field decides what
            // is fetched. Setting loading before the launch makes further scroll events skip until
            // onAlbumsLoaded clears it.
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                if (!endOfList && !loading) {
                    loading = true
                    lifecycleScope.launch {
                        adapterReady = true
                        loadAlbums()
                    }
                }
            }
        })
        // Requests the first page as soon as the views exist; setHasOptionsMenu lets
        // onCreateOptionsMenu add the search box.
        loadAlbums()
        setHasOptionsMenu(true)
        return root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), 9)
        val searchView = menu.findItem(R.id.menu_search).actionView as SearchView
        searchView.setOnQueryTextListener(searchListener)
    }

    private val searchListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String): Boolean {
            return false
        }

        override fun onQueryTextChange(query: String): Boolean {
            // The box sends "" when it opens and when the search screen's menu closes it; no text
            // opens no search screen.
            if (query.isEmpty()) return false
            // Stores the query in the shared Constant.statusMessage with spaces turned into %20,
            // so "rock hits" becomes "rock%20hits"; the new fragment gets no arguments.
            Constant.statusMessage = query.replace(" ", "%20")
            val newFragment: Fragment = FragmentSearchOfficialAlbums()
            val transaction = parentFragmentManager.beginTransaction()
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            val fm = parentFragmentManager
            // Hides the fragment whose index equals the back-stack depth, which is the first
            // fragment when the stack is empty; addToBackStack lets Back remove the search and
            // show it again.
            val currentFragment = fm.fragments[fm.backStackEntryCount]
            transaction.hide(currentFragment)
            transaction.add(
                R.id.fragment,
                newFragment,
                getString(R.string.search_official_albums)
            )
            transaction.addToBackStack(getString(R.string.search_official_albums))
            transaction.commit()
            return true
        }
    }

    private fun loadAlbums() {
        if (Util.isNetworkConnected()) {
            val loadAlbums = LoadAlbums(object : AlbumsListener {
                // Acts only when nothing has loaded yet: it hides the grid and the error panel and
                // leaves the spinner showing.
                override fun onAlbumsFailed() {
                    if (albums.size == 0) {
                        albums.clear()
                        emptyView!!.visibility = View.GONE
                        recyclerView!!.visibility = View.GONE
                        progressBar!!.visibility = View.VISIBLE
                    }
                }

                override fun onAlbumsLoaded(
                    status: String, errorCode: String, errorMsg: String,
                    list: ArrayList<out Any>
                ) {
                    // The result can arrive after the fragment has left its activity; getString
                    // and requireActivity would then throw, so the result is dropped.
                    if (activity != null) {
                        if (status == "1") {
                            // Status "1" with error code "-1" is treated as unauthorized access:
                            // an alert shows errorMsg and no albums are added.
                            if (errorCode == "-1") {
                                methods.showAlert(
                                    requireActivity(),
                                    getString(R.string.error_unauth_access), errorMsg
                                )
                            } else {
                                if (list.size != 0) {
                                    page += 1
                                    albums.addAll(list as ArrayList<ItemAlbums>)
                                    updateAdapter()
                                } else {
                                    // An empty page ends paging and removes the footer spinner;
                                    // the try covers a null adapter when the very first page is
                                    // empty, and updateEmptyState shows the no-data panel only if
                                    // albums is still empty.
                                    endOfList = true
                                    errorMessage = getString(R.string.err_no_albums_found)
                                    try {
                                        adapter!!.hideProgress()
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
                        // Runs for every result that arrives while attached, whether it succeeded
                        // or failed.
                        progressBar!!.visibility = View.GONE
                        loading = false
                    }
                }
            }, methods.buildRequestBody(
                "official_album_list",
                page,
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", user.id, "",null
            ))
            // The page number goes both into the request body and into the execute argument.
            loadAlbums.execute(page.toString())
        } else {
            // Without a network no request is made, and clearing loading lets a later scroll try
            // again.
            loading = false
            errorMessage = getString(R.string.err_internet_not_conn)
            updateEmptyState()
        }
    }

    /**
     * Reads the id and name from the adapter at the tapped position, and starts the screen through
     * launcher so its result returns to the callback above.
     */
    private fun openAlbum(position: Int, extra: String) {
        val intent = Intent(activity, SongByCatActivity::class.java)
        intent.putExtra("type", getString(R.string.official_albums))
        intent.putExtra("id", adapter!!.getItem(position).id)
        intent.putExtra("position", position)
        intent.putExtra("name", adapter!!.getItem(position).name)
        launcher.launch(intent)
    }

    private fun updateAdapter() {
        if (!adapterReady) {
            // The first call creates the adapter on albums, attaches it and refreshes the empty
            // state; later calls only notify it.
            adapter = AdapterAlbums(requireActivity(), albums, true)
            recyclerView!!.adapter = adapter
            updateEmptyState()
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }

    fun updateEmptyState() {
        if (albums.size > 0) {
            recyclerView!!.visibility = View.VISIBLE
            emptyView!!.visibility = View.GONE
        } else {
            recyclerView!!.visibility = View.GONE
            emptyView!!.visibility = View.VISIBLE
            // Clears any earlier error layout first, so repeated failures replace the panel rather
            // than stacking copies.
            emptyView!!.removeAllViews()
            val mInflater =
                context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            var mView: View? = null
            // The layout is chosen by string equality with the three error resources, and the
            // tv_empty_msg and btn_empty_try views are then looked up in it.
            if (errorMessage.equals(getString(R.string.err_no_albums_found))) {
                mView = mInflater.inflate(R.layout.layout_err_nodata, null)
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                mView = mInflater.inflate(R.layout.layout_err_internet, null)
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                mView = mInflater.inflate(R.layout.layout_err_server, null)
            }
            val tv: TextView = mView!!.findViewById(R.id.tv_empty_msg)
            tv.text = errorMessage
            // Retry calls loadAlbums with the unchanged page, so it requests the same page that
            // failed.
            mView.findViewById<View>(R.id.btn_empty_try).setOnClickListener { v: View? ->
                loadAlbums()
            }
            emptyView!!.addView(mView)
        }
    }
}
