/*
 * Calls onLoadMore with the next page number when the user scrolls within ten items of the list's
 * end, and waits for the item count to grow before asking again.
 */
package com.ixlador.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class EndlessRecyclerViewScrollListener(
    private val mLinearLayoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    private var currentPage = 0
    private var previousTotalItemCount = 0
    private var loading = true
    private var startingPageIndex = 0

    abstract fun onLoadMore(page: Int, totalItemsCount: Int)
    private val visibleThreshold = 10

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        val lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition()
        val totalItemCount = mLinearLayoutManager.itemCount

        // A shrinking count means the data was reset, so paging restarts; an empty list also waits
        // for its first batch.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = startingPageIndex
            previousTotalItemCount = totalItemCount
            if (totalItemCount == 0) {
                loading = true
            }
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = totalItemCount
        }
        // For example, with 20 items and item 10 last visible, 20 <= 10 + 10, so page 1 is
        // requested.
        if (!loading && totalItemCount <= (lastVisibleItemPosition + visibleThreshold)) {
            currentPage++
            onLoadMore(currentPage, totalItemCount)
            loading = true
        }
    }
}
