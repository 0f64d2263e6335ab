/*
 * Shows a paged list of payment log entries fetched from the server and loads the next page as the
 * user scrolls near the end. onCreate sets up the list and its scroll listener, then makes the
 * first loadPayments call. Each non-empty response appends items and advances currentPage, and an
 * empty one marks the last page. The flags isLoading, isLastPage and isAppending are shared
 * between the scroll listener and the response callbacks: they stop new scroll requests while one
 * is loading and tell the callbacks whether to build a new adapter or refresh the existing one.
 * When the list is empty, updateEmptyState fills flEmpty with a view chosen from errorMessage, and
 * its retry button requests the same page again.
 */
package com.ixlador.emaonline

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixlador.adapter.AdapterPaymentLog
import com.ixlador.asyncTask.LoadPaymentLog
import com.ixlador.emaonline.databinding.ActivityPaymentLogBinding
import com.ixlador.interfaces.PaymentLogListener
import com.ixlador.item.ItemPaymentLog
import com.ixlador.utils.EndlessRecyclerViewScrollListener
import com.ixlador.utils.Methods
import com.ixlador.utils.Util
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class PaymentLogActivity : Hilt_PaymentLogActivity<ActivityPaymentLogBinding>(){

     var adapter: AdapterPaymentLog? = null
          private set
     /**
      * Entries may be null: a trailing null stands for the loading row that onLoadMore appends.
      */
     private var payments = ArrayList<ItemPaymentLog?>()
     /**
      * Page number sent with the next request; it starts at 1 and goes up by one only after a page
      * returns at least one item.
      */
     private var currentPage : Int = 1
     /**
      * Set once a page comes back empty; from then on onLoadMore sends no more requests.
      */
     private var isLastPage: Boolean = false
     private var isLoading: Boolean = false
     /**
      * False for the first load, so updateAdapter creates the adapter; onLoadMore sets it so later
      * pages refresh that adapter instead. No shown code resets it.
      */
     private var isAppending: Boolean = false
     /**
      * Chooses which error layout updateEmptyState inflates, by comparing it with the string
      * resources.
      */
     private var errorMessage: String? = null
     @Inject
     lateinit  var methods: Methods

     /**
      * Returns a string resource id, not the text, typed as Any.
      */
     override fun getTitleValue(): Any = R.string.payment_logs

     override fun hasToolbar(): Boolean = true

     override fun createBinding() = ActivityPaymentLogBinding.inflate(layoutInflater)



     override fun onCreate(bundle: Bundle?) {

          super.onCreate(bundle)

          binding.recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
          // Hidden until the first non-empty page arrives.
          binding.header.visibility = View.GONE
          val linearLayoutManager = LinearLayoutManager(this)
          binding.recyclerView.setLayoutManager(linearLayoutManager)
          binding.recyclerView.setItemAnimator(DefaultItemAnimator())
          binding.recyclerView.addOnScrollListener(object : EndlessRecyclerViewScrollListener(linearLayoutManager) {

               override fun onLoadMore(page: Int, totalItemsCount: Int) {

                    if (!isLastPage && !isLoading) {

                         // isLoading is cleared when the request completes, fails or
                         // cannot be sent, so onLoadMore can try again afterwards.
                         isLoading = true
                         // placeholder item for the loading row
                         payments.add(null)
                         adapter?.notifyItemInserted(payments.size - 1)
                         isAppending = true
                         loadPayments()

                    }
               }

          })
          // First page request, made without setting isLoading.
          loadPayments()

     }

     private fun loadPayments() {

           if (Util.isNetworkConnected()) {

                LoadPaymentLog(object: PaymentLogListener {

                      override fun onPaymentLogLoaded(isSuccess: String, responseMessage: String, sessionMessage: String, arrayList: ArrayList<out Any>) {

                           // A status of "1" means the request was handled; inside that case a
                           // responseMessage of "-1" shows the session alert and leaves the list
                           // unchanged.
                           if (isSuccess == "1") {
                              if (responseMessage == "-1"){
                                   methods.showAlert(this@PaymentLogActivity,getString(R.string.error_unauth_access),sessionMessage)
                              } else {

                                   if (arrayList.size != 0) {
                                        // on success
                                        currentPage++
                                        binding.header.visibility = View.VISIBLE
                                        // Keeps only the ItemPaymentLog elements of the untyped
                                        // list.
                                        payments.addAll(arrayList.filterIsInstance<ItemPaymentLog>())
                                        updateAdapter()
                                   } else {
                                        // no data found
                                        isLastPage = true
                                        setErrorMessage(getString(R.string.err_no_payment_found))
                                        updateEmptyState()
                                   }

                              }
                           } else {
                              // on failure
                              setErrorMessage(getString(R.string.err_server))
                              updateEmptyState()
                           }
                           // on complete
                           hideProgress()
                           // Cleared on each path through this callback so the scroll listener can
                           // ask for the next page.
                           isLoading = false

                      }

                      override fun onPaymentLogFailed() {

                           // Drops the last entry while appending; the notified position is the
                           // size after removal, so with 6 entries the size becomes 5 and position
                           // 5 is reported removed.
                           if (isAppending) {
                              payments.removeAt(payments.size - 1)
                              adapter?.notifyItemRemoved(payments.size)
                         }
                           if (payments.size == 0) {
                                showProgress()
                         }

                      }
                 },
                 methods.buildRequestBody("payment_log",
                 currentPage, "", "", "", "", "5", "", "",
                 "", "", "", "", "", "", "", "", null))
                      .execute()

           } else {
             // no internet connection
             errorMessage = getString(R.string.err_internet_not_conn)
             // Drops the loading row if one is showing, so a failed append leaves no spinner row.
             removeLoadingRow()
             updateEmptyState()
             hideProgress()
             isLoading = false
           }

     }

     /**
      * Removes the last entry only when it is the null placeholder; an empty list or a real last
      * item is left alone.
      */
     private fun removeLoadingRow() {
          if (payments.isNotEmpty() && payments[payments.size - 1] == null) {
               payments.removeAt(payments.size - 1)
               adapter?.notifyItemRemoved(payments.size)
          }
     }

     override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val id = item.itemId
          // Home closes the screen, and the item is still passed on to super.
          if (id == android.R.id.home) onBackPressed()
          return super.onOptionsItemSelected(item)

     }

     private fun updateAdapter() {

           // First load: the adapter is built over the shared payments list, so later appends only
           // need a change notification.
           if (!isAppending) {
               adapter = AdapterPaymentLog(this, payments)
               binding.recyclerView.setAdapter(adapter)
               updateEmptyState()
           } else {
               adapter?.notifyDataSetChanged()
          }

     }

     /**
      * Hides the error view and repeats the request for currentPage, which a failed or empty
      * response did not advance.
      */
     private fun onRetryClicked(view: View) {

        binding.flEmpty.visibility = View.GONE
        loadPayments()

     }

     fun setErrorMessage(message: String?) {

          errorMessage = message

     }

     fun updateEmptyState() {

          // Any entry, a lone loading placeholder included, counts as content and hides the empty
          // view.
          if (payments.size > 0) {
              binding.flEmpty.visibility = View.GONE
          } else {
              binding.flEmpty.visibility = View.VISIBLE
              // Clears the previous error view so repeated calls do not stack layouts.
              binding.flEmpty.removeAllViews()
              val layoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE)
              as LayoutInflater

              // Matches errorMessage against the three known messages; for example, the
              // no-internet text selects layout_err_internet.
              val emptyView: View? =  when {
                    errorMessage == getString(R.string.err_no_payment_found) -> { layoutInflater.inflate(R.layout
                         .layout_err_nodata, null) }
                    errorMessage == getString(R.string.err_internet_not_conn) ->
                   {layoutInflater.inflate(R.layout.layout_err_internet, null) }
                    errorMessage == getString(R.string.err_server) -> {
                        layoutInflater.inflate(R.layout
                        .layout_err_server, null)
                   }
                    else -> null
               }

              // Puts the message text and the retry handler on the inflated view when it contains
              // those child views.
              emptyView?.findViewById<TextView>(R.id.tv_empty_msg)?.text = errorMessage
              emptyView?.findViewById<View>(R.id.btn_empty_try)?.setOnClickListener { onRetryClicked(it) }
              binding.flEmpty.addView(emptyView)

          }

     }

}
