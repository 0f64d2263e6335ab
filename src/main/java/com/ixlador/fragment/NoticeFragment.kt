/*
 * Shows a paged list of notices for one category from the server in a RecyclerView, with an error
 * panel when the list is empty. onViewCreated reads the category id from the arguments, sets up
 * the list and requests page 1. After that, an endless-scroll listener appends a null footer row
 * and requests the next page. Each LoadNotice callback either appends items and advances page, or
 * stores an error string that updateEmptyView maps to a matching error layout. The loading and
 * noMoreData flags let only one scroll load run at a time, and none after an empty page.
 */
package com.ixlador.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlador.adapter.AdapterNotice
import com.ixlador.asyncTask.LoadNotice
import com.ixlador.emaonline.R
import com.ixlador.interfaces.NoticeListener
import com.ixlador.item.ItemNotice
import com.ixlador.item.ItemUser
import com.ixlador.utils.DBHelper
import com.ixlador.utils.EndlessRecyclerViewScrollListener
import com.ixlador.utils.Methods
import com.ixlador.utils.Util
import dagger.hilt.android.AndroidEntryPoint
import fr.castorflex.android.circularprogressbar.CircularProgressBar

@AndroidEntryPoint
class NoticeFragment : Hilt_NoticeFragment() {
    /**
     * Last error text. updateEmptyView compares it with three string resources to choose the error
     * layout, so it must hold one of them whenever the list is empty.
     */
    var errorMessage: String? = null
    private var recyclerView: RecyclerView? = null
    private var emptyLayout: FrameLayout? = null
    var progressBar: CircularProgressBar? = null
    private var toolbar: Toolbar? = null
    /**
     * Shared with AdapterNotice as its data. Elements are nullable so a null can stand for the
     * footer row.
     */
    private var notices: ArrayList<ItemNotice?> = ArrayList()
    var adapter: AdapterNotice? = null
    /**
     * Next page to request. It grows only when a page returns items, so an empty or failed
     * response leaves it unchanged and a retry asks for the same page.
     */
    private var page = 1
    /**
     * True from the start of a scroll load until the loaded callback or the offline branch clears
     * it, which blocks overlapping scroll loads.
     */
    private var loading = false
    /**
     * Set once a scroll load adds a footer and never cleared here. From then on, refreshAdapter
     * only notifies the existing adapter.
     */
    private var hasFooter = false
    /**
     * Set by the first empty page and never cleared here, so later scrolls request nothing more.
     */
    private var noMoreData = false
    var categoryId = 0
    lateinit var dbHelper: DBHelper
    lateinit var user: ItemUser
    lateinit var methods: Methods
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_notice, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if no arguments were set; newInstance supplies them. getInt
        // gives 0 when the key is absent.
        categoryId = requireArguments().getInt("categoryId")
        emptyLayout = view.findViewById(R.id.fl_empty)
        progressBar = view.findViewById(R.id.pb_plan)
        toolbar = view.findViewById(R.id.toolbar)
        recyclerView = view.findViewById(R.id.recyclerView)
        val linearLayoutManager = LinearLayoutManager(context)
        recyclerView?.layoutManager = linearLayoutManager
        recyclerView?.itemAnimator = DefaultItemAnimator()
        // The listener's own pageIndex is ignored; the fragment's page field decides which page is
        // fetched.
        recyclerView?.addOnScrollListener(object : EndlessRecyclerViewScrollListener(linearLayoutManager) {
            override fun onLoadMore(pageIndex: Int, totalItemsCount: Int) {
                if (!noMoreData && !loading) {
                    loading = true
                    // null entry is the loading footer row
                    notices.add(null)
                    if (adapter != null) {
                        // The footer's index is the last slot. With 10 notices it sits at index
                        // 10.
                        adapter!!.notifyItemInserted(notices.size - 1)
                    }
                    hasFooter = true
                    loadNotices()
                }
            }
        })
        // Initial page-1 load with no footer. Its success path therefore builds the adapter.
        loadNotices()
    }
    private fun loadNotices() {
        if (Util.isNetworkConnected()) {
            LoadNotice(object : NoticeListener {
                override fun onNoticeFailed() {
                    if (hasFooter) {
                        // The footer is always the last element, so removing it leaves size equal
                        // to its old index for notifyItemRemoved.
                        notices.removeAt(notices.size - 1)
                        adapter!!.notifyItemRemoved(notices.size)
                    }

                    if (notices.size == 0) {
                        progressBar!!.visibility = View.VISIBLE
                    }
                }
                override fun onNoticeLoaded(
                    success: String,
                    verifyStatus: String,
                    message: String,
                    arrayListNotice: ArrayList<out Any>
                ) {
                    // Only "1" counts as success. A verifyStatus of "-1" shows the server message
                    // in an alert and adds nothing.
                    if (success == "1") {
                        if (verifyStatus == "-1") {
                            methods.showAlert(
                                context!!,
                                getString(R.string.error_unauth_access),
                                message
                            )
                        } else {
                            if (arrayListNotice!!.size != 0) {
                                page++
                                notices.addAll(arrayListNotice as ArrayList<ItemNotice>)
                                refreshAdapter()
                            } else {
                                // An empty page marks the end of the data. The empty panel appears
                                // only if nothing was loaded at all.
                                noMoreData = true
                                errorMessage = getString(R.string.err_no_notice_found)
                                updateEmptyView()
                            }
                        }
                    } else {
                        errorMessage = getString(R.string.err_server)
                        updateEmptyView()
                    }
                    // Runs after every loaded callback, whatever the outcome, so the spinner hides
                    // and scrolling can trigger loads again.
                    progressBar!!.visibility = View.GONE
                    loading = false
                }
            }, methods.buildRequestBody(
                "notice",
                page,
                categoryId.toString(),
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
                "",
                null
            )).execute()
        } else {
            // Offline with a footer present: drop the trailing null only if it really is last,
            // then show the no-internet panel.
            if (hasFooter && notices.isNotEmpty() && notices[notices.size - 1] == null) {
                notices.removeAt(notices.size - 1)
                adapter?.notifyItemRemoved(notices.size)
            }
            loading = false
            errorMessage = getString(R.string.err_internet_not_conn)
            updateEmptyView()
            progressBar!!.visibility = View.GONE
        }
    }
    private fun refreshAdapter() {
        // Without a footer, a new adapter is built over the same notices list. Once a footer
        // exists, the existing adapter is reused and told everything changed.
        if (!hasFooter) {
            adapter = AdapterNotice(requireContext(), notices)
            recyclerView!!.adapter = adapter
            updateEmptyView()
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }
    private fun onRetryClicked(view: View) {
        // Retry hides the panel and requests the same page again, since page was not advanced.
        emptyLayout!!.visibility = View.GONE
        loadNotices()
    }
    fun updateEmptyView() {
        if (notices.size > 0) {
            emptyLayout!!.visibility = View.GONE
        } else {
            emptyLayout!!.visibility = View.VISIBLE
            emptyLayout!!.removeAllViews()
            val inflater =
                context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            var emptyView: View? = null
            // The layout is chosen by comparing text with resources, so errorMessage must match
            // one of these three strings exactly.
            if (errorMessage == getString(R.string.err_no_notice_found)) {
                emptyView = inflater.inflate(R.layout.layout_err_nodata, null)
            } else if (errorMessage == getString(R.string.err_internet_not_conn)) {
                emptyView = inflater.inflate(R.layout.layout_err_internet, null)
            } else if (errorMessage == getString(R.string.err_server)) {
                emptyView = inflater.inflate(R.layout.layout_err_server, null)
            }
            val tvMsg = emptyView!!.findViewById<TextView>(R.id.tv_empty_msg)
            tvMsg.text = errorMessage
            val btnTry = emptyView.findViewById<View>(R.id.btn_empty_try)
            // Each rebuilt panel gets a fresh retry listener, because removeAllViews discards the
            // previous panel.
            btnTry.setOnClickListener { view: View -> onRetryClicked(view) }
            emptyLayout!!.addView(emptyView)
        }
    }
    companion object {
        /**
         * The category id goes into the arguments bundle, which onViewCreated reads back under the
         * same "categoryId" key.
         */
        fun newInstance(id: Int): NoticeFragment {
            val args = NoticeFragment()
            args.arguments = Bundle().apply { putInt("categoryId", id) }
            return args
        }
    }
}
