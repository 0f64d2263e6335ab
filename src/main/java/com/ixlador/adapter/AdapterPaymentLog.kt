/*
 * Shows payment entries in a RecyclerView, where a null entry in the list stands for a loading row
 * at that spot. getItemViewType picks the row kind from whether the entry is null, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder then fills in the title, price
 * and date, or sets the spinner's visibility. The caller owns the list and must notify the adapter
 * after changing it.
 */
package com.ixlador.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlador.emaonline.R
import com.ixlador.item.ItemPaymentLog
import com.ixlador.utils.Util

class AdapterPaymentLog(
    private val context: Context,
    private val items: ArrayList<ItemPaymentLog?>
) :  RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Returned for non-null entries; onCreateViewHolder compares against it, so any other type
     * becomes a progress row.
     */
    private val itemViewType = 1
    private val loadingViewType = 0

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The id is the current position, so a row's id changes when earlier rows are added or
     * removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return if (items[position] != null) itemViewType else loadingViewType
    }

    /**
     * With a list of just [null], itemCount is 1 and the spinner is hidden; with [a, b, null] it
     * is 3 and the spinner shows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            // The !! holds because MyViewHolder is only created for the non-null type.
            holder.titleView.text = items[position]!!.title
            holder.priceView.text = Util.formatToman(items[position]!!.price)
            holder.dateView.text = items[position]!!.date
        } else {
            (holder as ProgressViewHolder).progressBar.visibility =
                if (itemCount == 1) View.GONE else View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vh: RecyclerView.ViewHolder
        if (viewType == itemViewType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_payment_log, parent, false)
            vh = MyViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_progressbar, parent, false)
            vh = ProgressViewHolder(view)
        }
        return vh
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val titleView: TextView = view.findViewById(R.id.title)
        val priceView: TextView = view.findViewById(R.id.price)
        val dateView: TextView = view.findViewById(R.id.date)

    }

    private class ProgressViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val progressBar: ProgressBar

        init {
            // Each instance keeps the progress bar of its own row.
            progressBar = view.findViewById(R.id.progressBar)
        }

    }
}
