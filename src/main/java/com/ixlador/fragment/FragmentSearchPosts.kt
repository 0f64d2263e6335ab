/*
 * Shows a searchable two-column grid of posts that is loaded one page at a time. Submitting text
 * in the toolbar SearchView resets paging, increments a search counter, stores the encoded query
 * in Constant.statusMessage, clears the list and calls loadPosts. Scrolling near the end calls
 * loadPosts again with loadMore set. Each LoadPosts response is ignored if the fragment is
 * detached or a newer search has started; otherwise it is appended to the shared list.
 * setupAdapter then builds or refreshes the adapter, and updateEmptyState switches between the
 * grid and an error layout chosen by emptyMessage.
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
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixlador.adapter.AdapterPosts
import com.ixlador.asyncTask.LoadPosts
import com.ixlador.emaonline.MainActivity
import com.ixlador.emaonline.PostActivity
import com.ixlador.emaonline.R
import com.ixlador.interfaces.PostsListener
import com.ixlador.item.ItemPosts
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

@AndroidEntryPoint
class FragmentSearchPosts: Hilt_FragmentSearchPosts() {

    @Inject
    lateinit var methods: Methods

    @Inject
    lateinit var user: ItemUser

    @Inject
    lateinit var dbHelper: DBHelper

    /**
     * Handed to AdapterPosts in setupAdapter and changed in place by searches and page loads, each
     * followed by a new adapter or a notify.
     */
    private val posts = ArrayList<ItemPosts?>()
    private var adapter: AdapterPosts? = null

    /**
     * Sent as the request page and incremented only after a non-empty page arrives, so the next
     * load asks for the following page.
     */
    private var page = 1
    /**
     * Set before a scroll-triggered load and cleared when the response or the offline branch
     * finishes, so repeated scroll callbacks don't start duplicate requests.
     */
    private var loading = false
    /**
     * When false, setupAdapter builds a fresh adapter; when true, it only notifies the existing
     * one.
     */
    private var loadMore = false
    /**
     * Set by an empty response, which stops further scroll loads until a new search clears it.
     */
    private var lastPage = false
    /**
     * Each request captures this value. If a user submits "cats" (id 1) and then "dogs" (id 2)
     * before the first reply, the "cats" reply sees 1 != 2 and is dropped.
     */
    private var searchId = 0
    /**
     * Replaced by the "type" argument when arguments exist. It is sent in the request body and
     * parsed as an Int for the adapter.
     */
    private var type: String? = "1"
    /**
     * Holds one of three error strings; updateEmptyState compares against them to pick which
     * layout to inflate.
     */
    private var emptyMessage: String? = null

    private var progressBar: CircularProgressBar? = null
    private var recyclerView: RecyclerView? = null
    private var emptyLayout: FrameLayout? = null

    private val queryListener: SearchView.OnQueryTextListener? = object : SearchView.OnQueryTextListener {
        // Returning false leaves typing to the default behaviour; searches run only on submit.
        override fun onQueryTextChange(s: String): Boolean {
            return false
        }

        override fun onQueryTextSubmit(s: String): Boolean {
            if (Util.isNetworkConnected()) {
                page = 1
                loadMore = false
                lastPage = false
                searchId++
                Constant.statusMessage = s.replace(" ", "%20")
                posts.clear()
                adapter?.notifyDataSetChanged()
                loadPosts()
            } else {
                Toast.makeText(
                    activity, resources.getString(R.string.err_internet_not_conn),
                    Toast.LENGTH_SHORT
                ).show()
            }
            // Returning true marks the submit as handled in both the online and offline branches.
            return true
        }


    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first ensures only this fragment's search item is shown.
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)
        val myActionMenuItem = menu.findItem(R.id.menu_search)
        MenuItemCompat.setShowAsAction(myActionMenuItem, 9)
        val searchView = menu.findItem(R.id.menu_search).actionView as SearchView
        searchView.setOnQueryTextListener(queryListener)
    }

    override  fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view: View = inflater.inflate(R.layout.fragment_posts, container, false)
        if (arguments != null) {
            type = arguments?.getString("type")
        }
        val actionBar =
            if (activity as MainActivity? != null) (activity as MainActivity?)!!.supportActionBar else null
        actionBar?.setTitle(getString(R.string.search_posts))

        emptyLayout = view.findViewById(R.id.fl_empty)
        progressBar = view.findViewById(R.id.pb_albums)
        recyclerView = view.findViewById(R.id.rv_albums)
        val layoutManager = GridLayoutManager(activity, 2)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.itemAnimator = DefaultItemAnimator()
        // The page argument of onLoadMore is ignored; the fragment's own page counter decides what
        // is requested.
        recyclerView?.addOnScrollListener(object :
            EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                if (!lastPage) {
                    if (!loading) {
                        loading = true
                        loadMore = true
                        loadPosts()
                    }
                }
            }
        })
        recyclerView?.addOnItemTouchListener(
            RecyclerItemClickListener(
                activity
            ) { view: View?, position: Int ->
                methods.showInterstitialOrRun(requireContext(), position, "") {
                    openPost(
                        position,
                        ""
                    )
                }
            }
        )
        // The first load uses whatever query Constant.statusMessage already holds.
        loadPosts()
        // Required for onCreateOptionsMenu to be called and the search field to appear.
        setHasOptionsMenu(true)
        return view
    }

    private fun loadPosts() {
        if (Util.isNetworkConnected()) {
            val id = searchId
            val listener = object : PostsListener {
                override fun onPostsLoaded(
                    status: String,
                    message: String,
                    get_all_pages: String,
                    arrayListPosts: ArrayList<out Any>
                ) {
                    // Stale or detached responses skip every step below, including hiding the
                    // progress bar.
                    if (activity != null && id == searchId) {
                        if (status == "1") {
                            // A status of "1" with message "-1" shows the unauthorized-access
                            // alert, using get_all_pages as its text, and adds no posts.
                            if (message == "-1") {
                                methods.showAlert(
                                    requireActivity(),
                                    getString(R.string.error_unauth_access),
                                    get_all_pages
                                )
                            } else {
                                if (arrayListPosts.size != 0) {
                                    page++
                                    posts.addAll(arrayListPosts as ArrayList<ItemPosts>)
                                    setupAdapter()
                                } else {
                                    // On the first page this leaves posts empty, so the no-data
                                    // layout shows. On later pages the grid stays, and only the
                                    // adapter's progress footer is hidden.
                                    lastPage = true
                                    emptyMessage = getString(R.string.err_no_posts_found)
                                    try {
                                        // The adapter is still null when the very first page is
                                        // empty, so the try block catches the resulting exception.
                                        adapter!!.hideProgress()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    updateEmptyState()
                                }
                            }
                        } else {
                            emptyMessage = getString(R.string.err_server)
                            updateEmptyState()
                        }
                        // Runs for every accepted response, whether it succeeded, was empty or was
                        // a server error.
                        progressBar!!.visibility = View.GONE
                        loading = false
                    }
                }

                override fun onPostsFailed() {
                    // The spinner is shown only while nothing is listed; a failure during
                    // load-more leaves the existing grid untouched.
                    if (posts.size == 0) {
                        posts.clear()
                        emptyLayout!!.visibility = View.GONE
                        recyclerView!!.visibility = View.GONE
                        progressBar!!.visibility = View.VISIBLE
                    }
                }
            }
            // The query is passed in the fifth position, after the action name, page and type.
            val body = methods.buildRequestBody(
                "post_list",
                page, type!!, "", Constant.statusMessage,"", "", "", "",
                "", "", "", "", "", "", "", "", null
            )
            LoadPosts(listener, body).execute(page.toString())
        } else {
            // Resetting the flag lets a later scroll or the retry button try again.
            loading = false
            emptyMessage = getString(R.string.err_internet_not_conn)
            updateEmptyState()
        }
    }

    private fun openPost(pos: Int, ad_type: String?) {
        val intent = Intent(activity, PostActivity::class.java)
        intent.putExtra("type", getString(R.string.posts))
        // Each extra is read from the adapter's item at the tapped position; the post content is
        // sent under the "url" key.
        intent.putExtra("id", adapter!!.getItem(pos).id)
        intent.putExtra("title", adapter!!.getItem(pos).title)
        intent.putExtra("url", adapter!!.getItem(pos).content)
        startActivity(intent)
    }

    private fun setupAdapter() {
        // A new search or the initial load has loadMore false, so the adapter is rebuilt over the
        // current list.
        if (!loadMore) {
            adapter =
                AdapterPosts(requireContext(), posts, type!!.toInt())
            recyclerView!!.adapter = adapter
            updateEmptyState()
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }

    fun updateEmptyState() {
        if (posts.size > 0) {
            recyclerView!!.visibility = View.VISIBLE
            emptyLayout!!.visibility = View.GONE
        } else {
            recyclerView!!.visibility = View.GONE
            emptyLayout!!.visibility = View.VISIBLE
            // Old views are removed so that repeated calls don't stack several error layouts.
            emptyLayout!!.removeAllViews()
            val inflater =
                activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            var view: View? = null

            // The layout is picked by string comparison; for example, going offline sets
            // err_internet_not_conn, which inflates layout_err_internet.
            if (emptyMessage == getString(R.string.err_no_posts_found)) {
                view = inflater.inflate(R.layout.layout_err_nodata, null)

            } else if (emptyMessage == getString(R.string.err_internet_not_conn)) {
                view = inflater.inflate(R.layout.layout_err_internet, null)

            } else if (emptyMessage == getString(R.string.err_server)) {
                view = inflater.inflate(R.layout.layout_err_server, null)

            }
            view!!.findViewById<TextView>(R.id.tv_empty_msg).text = emptyMessage
            // Retry calls loadPosts again with the current page and the stored query.
            view.findViewById<View>(R.id.btn_empty_try)
                .setOnClickListener { loadPosts() }
            emptyLayout!!.addView(view)
        }
    }
}
