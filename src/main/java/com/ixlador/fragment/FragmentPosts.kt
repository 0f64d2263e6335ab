/*
 * Shows a paged list of posts in a RecyclerView, fetching each page from the server through
 * LoadPosts and appending it as the user scrolls toward the end. onCreateView wires the views and
 * scroll listener, then calls loadPosts. The callback appends results, advances page, and either
 * builds the adapter or refreshes it. Empty or failed responses set errorMessage, which
 * updateEmptyState matches against resource strings to pick an error layout. Typing in the search
 * box opens FragmentSearchPosts on top, passing the query through Constant.statusMessage.
 */
package com.ixlador.fragment

import android.content.Context
import android.content.Intent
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
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlador.adapter.AdapterPosts
import com.ixlador.asyncTask.LoadPosts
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
class FragmentPosts : Hilt_FragmentPosts() {
    @Inject
    lateinit var methods: Methods
    @Inject
    lateinit var currentUser: ItemUser
    @Inject
    lateinit var dbHelper: DBHelper
    /**
     * Defaults to "1" and is replaced by the "type" argument; it is sent in the request and
     * converted with toInt for the adapter, so it must hold a numeric string by then.
     */
    var type: String? = "1"
        private set
    private var recyclerView: RecyclerView? = null
    private var adapter: AdapterPosts? = null
    private var posts = ArrayList<ItemPosts?>()
    private var layoutManager: LinearLayoutManager? = null
    private var progressBar: CircularProgressBar? = null
    private var emptyView: FrameLayout? = null
    /**
     * Next page to request: starts at 1 and grows only when a non-empty page arrives, so an empty
     * or failed response leaves the same page to be retried.
     */
    private var page = 1
    /**
     * Set when the server returns an empty page; after that the scroll listener requests nothing
     * more.
     */
    private var noMorePages = false
    /**
     * Blocks overlapping scroll-triggered requests; cleared in onPostsLoaded when the fragment is
     * attached, or at once when offline.
     */
    private var loadingMore = false
    // Once set, further pages only refresh the existing adapter instead of creating a new one
    private var reloadRequested = false
    /**
     * Holds a localized message; updateEmptyState chooses its layout by string equality with one
     * of three resources.
     */
    private var errorMessage: String? = null

    /**
     * Replaces any existing menu with the search menu and routes query changes to searchListener.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
        val searchView = menu.findItem(R.id.menu_search).actionView as SearchView
        searchView.setOnQueryTextListener(searchListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_albums, container, false)
        if (arguments != null) {
            type = requireArguments().getString("type")
        }
        progressBar = root.findViewById(R.id.pb_albums)
        emptyView = root.findViewById(R.id.fl_empty)
        recyclerView = root.findViewById(R.id.rv_albums)
        layoutManager = LinearLayoutManager(activity)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.itemAnimator = DefaultItemAnimator()
        // A tap first goes through showInterstitialOrRun, which is handed the action that opens
        // the tapped post.
        recyclerView?.addOnItemTouchListener(RecyclerItemClickListener(activity) { view, position -> methods.showInterstitialOrRun(requireContext(), position, "") { openPostAt(position, "") } })
        recyclerView?.addOnScrollListener(object : EndlessRecyclerViewScrollListener(layoutManager!!) {
            override fun onLoadMore(pageNumber: Int, totalItemsCount: Int) {
                // If page 2 is still in flight when another scroll event fires, loadingMore is
                // true and the event is ignored.
                if (!noMorePages && !loadingMore) {
                    loadingMore = true
                    // From the first scroll-triggered load on, setupAdapter refreshes rather than
                    // rebuilds, keeping the scroll position.
                    reloadRequested = true
                    loadPosts()
                }
            }
        })
        // First load uses page 1 with reloadRequested still false, so its success creates the
        // adapter.
        loadPosts()
        setHasOptionsMenu(true)
        return root
    }

    private fun loadPosts() {
        if (Util.isNetworkConnected()) {
            val callback: PostsListener = object : PostsListener {
                override fun onPostsFailed() {
                    // Only touches the UI while nothing has loaded yet: hides list and empty view
                    // and shows the spinner.
                    if (posts.isEmpty()) {
                        posts.clear()
                        emptyView!!.visibility = View.GONE
                        recyclerView!!.visibility = View.GONE
                        progressBar!!.visibility = View.VISIBLE
                    }
                }

                override fun onPostsLoaded(
                    success: String, code: String,
                    message: String, arrayListPosts: ArrayList<out Any>
                ) {
                    // A response arriving after the fragment is detached is dropped.
                    if (activity != null) {
                        if (success == "1") {
                            // Code "-1" shows an unauthorized alert with the server message and
                            // appends nothing.
                            if (code == "-1") {
                                methods.showAlert(requireActivity(),
                                    getString(R.string.error_unauth_access), message
                                )
                            } else {
                                // For example, page 1 returning 10 items sets page to 2 and posts
                                // to 10 entries.
                                if (arrayListPosts.isNotEmpty()) {
                                    page++
                                    posts.addAll(arrayListPosts as ArrayList<ItemPosts>)
                                    setupAdapter()
                                } else {
                                    noMorePages = true
                                    errorMessage = getString(R.string.err_no_posts_found)
                                    try {
                                        // If the very first page is empty the adapter is still
                                        // null, so the !! throws and is caught here.
                                        adapter!!.hideProgress()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    // Shows the no-data layout only when posts is empty; otherwise
                                    // the loaded list stays visible.
                                    updateEmptyState()
                                }
                            }
                        } else {
                            // Any success value other than "1" is shown as a server error.
                            errorMessage = getString(R.string.err_server)
                            updateEmptyState()
                        }
                        progressBar!!.visibility = View.GONE
                        loadingMore = false
                    }
                }
            }

            // Arguments are positional; only the action name, page and type carry values here.
            val parameters = methods.buildRequestBody(
                "post_list", page, type!!,
                "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", null
            )

            LoadPosts(callback, parameters).execute(page.toString())
        } else {
            // Offline, no request is made; the internet-error layout appears only if no posts are
            // loaded.
            errorMessage = getString(R.string.err_internet_not_conn)
            loadingMore = false
            updateEmptyState()
        }
    }

    private fun openPostAt(position: Int, videoId: String) {
        val intent = Intent(activity, PostActivity::class.java)
        intent.putExtra("type", getString(R.string.posts))
        // Id, title and content of the tapped item go to PostActivity, with the content sent under
        // the "url" key.
        intent.putExtra("id", adapter!!.getItem(position).id)
        intent.putExtra("title", adapter!!.getItem(position).title)
        intent.putExtra("url", adapter!!.getItem(position).content)
        startActivity(intent)
    }

    private fun setupAdapter() {
        // The first successful page creates the adapter over the posts list; later pages only call
        // notifyDataSetChanged on it.
        if (!reloadRequested) {
            adapter = AdapterPosts(requireContext(), posts, type!!.toInt())
            recyclerView?.adapter = adapter
            updateEmptyState()
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    fun updateEmptyState() {
        // Any loaded post wins over an error: the list is shown and the empty view hidden.
        if (posts.size > 0) {
            recyclerView?.visibility = View.VISIBLE
            emptyView?.visibility = View.GONE
        } else {
            recyclerView?.visibility = View.GONE
            emptyView?.visibility = View.VISIBLE
            // Clears the previous error layout so repeated failures don't stack views.
            emptyView?.removeAllViews()
            var view: View? = null
            val inflater = context
                ?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // An errorMessage matching none of the three strings leaves view null, so the empty
            // view stays blank.
            if (errorMessage == getString(R.string.err_no_posts_found)) {
                view = inflater.inflate(R.layout.layout_err_nodata, null)
            } else if (errorMessage == getString(R.string.err_internet_not_conn)) {
                view = inflater.inflate(R.layout.layout_err_internet, null)
            } else if (errorMessage == getString(R.string.err_server)) {
                view = inflater.inflate(R.layout.layout_err_server, null)
            }
            val tvMessage = view?.findViewById<TextView>(R.id.tv_empty_msg)
            tvMessage?.text = errorMessage
            // Retry reloads the same page, since page was not advanced.
            view?.findViewById<View>(R.id.btn_empty_try)?.setOnClickListener { loadPosts() }
            emptyView?.addView(view)
        }
    }

    private val searchListener: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String): Boolean {
            return false
        }

        override fun onQueryTextChange(query: String): Boolean {
            // The box sends "" when it opens and when the search screen's menu closes it; no text
            // opens no search screen.
            if (query.isEmpty()) return false
            // Spaces in the stored query are replaced with %20 before the search screen reads it.
            Constant.statusMessage = query.replace(" ", "%20")
            val fragment: Fragment = FragmentSearchPosts()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            val fragmentManager = this@FragmentPosts.fragmentManager
            val transaction = fragmentManager!!.beginTransaction()
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            // Hides the fragment at the index equal to the back stack count, e.g. fragments[0]
            // when the stack is empty.
            transaction.hide(requireFragmentManager().fragments[requireFragmentManager().backStackEntryCount])
            transaction.add(R.id.fragment, fragment, getString(R.string.search_posts))
            transaction.addToBackStack(getString(R.string.search_posts))
            transaction.commit()
            // Returning true marks the text change as handled.
            return true
        }
    }
}
