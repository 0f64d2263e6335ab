/*
 * Shows categories in a three-column grid, fetched page by page through LoadCat and appended to
 * one shared list. onCreateView builds the views and starts the first load. Scrolling near the end
 * starts each later page. Every result goes either to refreshAdapter or to noData, which swaps
 * between the grid and an error panel with a retry button. The page, isLoading, isOver and isNoti
 * fields keep the paging in step. A search menu filters the adapter on submit, and a tap opens
 * SongByCatActivity for the tapped item.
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
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlador.adapter.AdapterCat
import com.ixlador.asyncTask.LoadCat
import com.ixlador.emaonline.R
import com.ixlador.emaonline.SongByCatActivity
import com.ixlador.interfaces.CatListener
import com.ixlador.item.ItemCat
import com.ixlador.utils.EndlessRecyclerViewScrollListener
import com.ixlador.utils.Methods
import com.ixlador.utils.RecyclerItemClickListener
import com.ixlador.utils.Util
import dagger.hilt.android.AndroidEntryPoint
import fr.castorflex.android.circularprogressbar.CircularProgressBar
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class FragmentCategories : Hilt_FragmentCategories() {
    /**
     * Backing list handed to AdapterCat; each non-empty page is appended, so the adapter sees
     * later pages after a notify.
     */
    private val categories = ArrayList<ItemCat?>()
    @Inject
    lateinit var methods: Methods

    private var recyclerView: RecyclerView? = null
    private var adapter: AdapterCat? = null
    private var pb_cat: CircularProgressBar? = null
    private var fl_empty: FrameLayout? = null
    private var mLayoutManager: GridLayoutManager? = null
    /**
     * Blocks overlapping page requests: onLoadMore sets it, and a finished callback or the offline
     * branch clears it.
     */
    private var isLoading = false
    private var searchView: SearchView? = null
    /**
     * Next page to request, starting at 1; it advances only after a non-empty page arrives.
     */
    private var page = 1
    private var notfound_msg: String? = null
    /**
     * Set once a page comes back empty; after that onLoadMore only hides the adapter's progress
     * row.
     */
    private var isOver = false
    /**
     * False until the first scroll-triggered load, so only the first delivered page builds a new
     * AdapterCat and later pages just notify it.
     */
    private var isNoti: Boolean = false
    private val queryListener: SearchView.OnQueryTextListener =
        object : SearchView.OnQueryTextListener {
            // Filters only while the search view is expanded; returning true marks the submit as
            // handled.
            override fun onQueryTextSubmit(query: String): Boolean {
                if (adapter != null) {
                    if (!searchView!!.isIconified) {
                        adapter!!.filter?.filter(query)
                        adapter!!.notifyDataSetChanged()
                    }
                }
                return true
            }

            // Typing does nothing here; filtering waits for submit.
            override fun onQueryTextChange(newText: String): Boolean {
                return false
            }
        }

    /**
     * Reading this Unit property starts a request for the current page, so every bare "catList"
     * statement is a network call.
     */
    private val catList: Unit
        get() {
            if (Util.isNetworkConnected()) {
                LoadCat(object : CatListener {
                    override fun onCatLoaded(
                        success: String,
                        verifyStatus: String,
                        message: String,
                        arraylist: ArrayList<out Any>
                    ) {
                        if (activity != null) {
                            // Whatever the outcome, the progress bar is hidden and isLoading
                            // cleared, but only while the fragment is still attached.
                            if (success == "1") {
                                if (verifyStatus == "-1") {
                                    methods!!.showAlert(
                                        requireActivity(),
                                        getString(R.string.error_unauth_access),
                                        message
                                    )
                                } else {
                                    if (arraylist.size != 0) {
                                        // The page number goes up before the items are added:
                                        // after page 1 returns items, page becomes 2 and the next
                                        // scroll asks for page 2.
                                        page++
                                        categories.addAll(arraylist as ArrayList<ItemCat>)
                                        refreshAdapter()
                                    } else {
                                        // An empty page ends paging; noData still shows the grid
                                        // if earlier pages filled categories, and shows the
                                        // no-data panel only when the list is empty.
                                        isOver = true
                                        notfound_msg = getString(R.string.err_no_cat_found)
                                        noData()
                                    }
                                }
                            } else {
                                notfound_msg = getString(R.string.err_server)
                                noData()
                            }
                            pb_cat!!.visibility = View.GONE
                            isLoading = false
                        }
                    }

                    // With nothing loaded yet, hides both the grid and the error panel and leaves
                    // the spinner showing.
                    override fun onCatFailed() {
                        if (categories.size == 0) {
                            categories.clear()
                            fl_empty!!.visibility = View.GONE
                            recyclerView!!.visibility = View.GONE
                            pb_cat!!.visibility = View.VISIBLE
                        }
                    }
                }, methods.buildRequestBody(
                    "cat_list", page,
                    "", "", "", "", "",
                    "", "", "", "", "",
                    "", "", "", "", "",
                    null
                )).execute(
                    page.toString()
                )
            } else {
                // Clearing the flag lets a later scroll or the retry button try again once the
                // network is back.
                isLoading = false
                notfound_msg = getString(R.string.err_internet_not_conn)
                noData()
            }
        }

    /**
     * Reads the item from the adapter rather than from categories, so a tap on a filtered list
     * opens the item shown at that position.
     */
    private fun startSongList(position: Int, item: String?) {
        val intent = Intent(activity, SongByCatActivity::class.java)
        intent.putExtra("type", getString(R.string.categories))
        intent.putExtra("type_id", adapter!!.getItem(position)!!.type) // TYPE ID
        intent.putExtra("id", adapter!!.getItem(position)!!.id) // ID
        intent.putExtra("name", adapter!!.getItem(position)!!.name) // NAME
        startActivity(intent)
    }

    /**
     * The song list opens only through the callback given to showInterstitialOrRun, along with the
     * tapped position and an empty string.
     */
    private fun onCategoryClick(v: View?, i: Int) {
        methods!!.showInterstitialOrRun(
            requireContext(),
            i, ""
        ) { startSongList(i, "") }
    }

    /**
     * On the first page this also calls noData, so the grid becomes visible.
     */
    private fun refreshAdapter() {
        if (!isNoti) {
            adapter = AdapterCat(activity, categories)
            recyclerView!!.adapter = adapter
            noData()
        } else adapter!!.notifyDataSetChanged()
    }

    /**
     * With items present, shows the grid; otherwise it rebuilds the error panel from scratch each
     * time.
     */
    fun noData() {
        if (categories.size > 0) {
            recyclerView!!.visibility = View.VISIBLE
            fl_empty!!.visibility = View.GONE
        } else {
            recyclerView!!.visibility = View.GONE
            fl_empty!!.visibility = View.VISIBLE
            fl_empty!!.removeAllViews()
            var layout: View? = null
            val inflater =
                getContext()?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // The layout is picked by matching notfound_msg to string resources: after the offline
            // branch it equals err_internet_not_conn, so layout_err_internet is inflated.
            if (notfound_msg == getString(R.string.err_no_cat_found)) {
                layout = inflater.inflate(R.layout.layout_err_nodata, null)
            } else if (notfound_msg == getString(R.string.err_internet_not_conn)) {
                layout = inflater.inflate(R.layout.layout_err_internet, null)
            } else if (notfound_msg == getString(R.string.err_server)) {
                layout = inflater.inflate(R.layout.layout_err_server, null)
            }
            (layout!!.findViewById<View>(R.id.tv_empty_msg) as TextView).text = notfound_msg
            // Retry requests the same page again, because page only advances on success.
            layout.findViewById<View>(R.id.btn_empty_try).setOnClickListener {
                catList
            }
            fl_empty!!.addView(layout)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears existing items first, so this fragment's menu holds only the search item.
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)
        MenuItemCompat.setShowAsAction(
            menu.findItem(R.id.menu_search),
            MenuItemCompat.SHOW_AS_ACTION_IF_ROOM or MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW
        )
        val myActionMenuItem = menu.findItem(R.id.menu_search)
        searchView = myActionMenuItem.actionView as SearchView?
        searchView!!.setOnQueryTextListener(queryListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_categories, container, false)
        pb_cat = root.findViewById<View>(R.id.pb_cat) as CircularProgressBar
        fl_empty = root.findViewById<View>(R.id.fl_empty) as FrameLayout
        recyclerView = root.findViewById<View>(R.id.rv_cat) as RecyclerView
        // Three columns. The lookup below gives the adapter's progress row all three spans, so it
        // spans the full width, while each category takes one.
        val layoutManager1 = GridLayoutManager(activity, 3)
        mLayoutManager = layoutManager1
        layoutManager1.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter!!.isProgressPosition(position)) {
                    mLayoutManager!!.spanCount
                } else {
                    1
                }
            }
        }
        recyclerView?.layoutManager = layoutManager1
        recyclerView?.itemAnimator = DefaultItemAnimator()
        recyclerView?.addOnItemTouchListener(
            RecyclerItemClickListener(
                activity
            ) { v, position -> onCategoryClick(v, position) })
        // The listener's own page argument is ignored; requests use this fragment's page field.
        recyclerView?.addOnScrollListener(object : EndlessRecyclerViewScrollListener(mLayoutManager!!) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                if (!isOver) {
                    if (!isLoading) {
                        isLoading = true
                        lifecycleScope.launch {
                            // Set before loading so the next successful page notifies the existing
                            // adapter instead of replacing it.
                            isNoti = true
                            catList
                        }
                    }
                } else {
                    adapter!!.hideProgress()
                }
            }
        })
        // First load, made while isNoti is still false so its result creates the adapter.
        catList
        // Enables onCreateOptionsMenu, which attaches the search listener.
        setHasOptionsMenu(true)
        return root
    }
}
