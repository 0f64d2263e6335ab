/*
 * Shows posts as rows with a title, view count, image and date, with a null entry standing for a
 * loading row. items holds the rows shown and allItems the full list; both start as the caller's
 * list, and NameFilter swaps items for the result of a title search. The adapter keeps the
 * progress bar of the latest progress row it created, so hideProgress can hide it without a bind.
 * The caller's mode decides whether dates are shown.
 */
package com.ixlador.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.ixlador.emaonline.R
import com.ixlador.item.ItemPosts
import com.ixlador.utils.Util
import java.util.Locale

class AdapterPosts(
    private val context: Context, items: ArrayList<ItemPosts?>, private val mode: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val allItems: ArrayList<ItemPosts?>
    private val itemViewType = 1
    private val loadingViewType = 0
    private var items: ArrayList<ItemPosts?>
    /**
     * Set each time onCreateViewHolder inflates a progress row, so it points at the newest one; it
     * stays null until then.
     */
    private var progressBar: ProgressBar? = null

    init {
        this.items = items
        this.allItems = items
    }

    /**
     * Throws NullPointerException for a loading slot, since that entry is null.
     */
    fun getItem(position: Int): ItemPosts {
        return items[position]!!
    }

    /**
     * Hides this adapter's progress bar, once a progress row has been created.
     */
    fun hideProgress() {
        // Does nothing before a progress row exists. onBindViewHolder never touches progress rows,
        // so this is where the adapter changes their visibility.
        progressBar?.visibility = View.GONE
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return if (items[position] != null) itemViewType else loadingViewType
    }

    /**
     * Progress rows have nothing to bind and fall through.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            holder.titleView.text = items[position]!!.title
            // A post with 120 views shows "120 " followed by the views string resource.
            holder.viewsView.text =
                (items[position]!!.views.toString() + " " + context.getString(R.string.views))
            holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            // Glide shows the placeholder until the image loads, and loading into a recycled view
            // replaces that view's earlier request.
            Glide.with(holder.itemView.context)
                .load(items[position]!!.image)
                .placeholder(R.drawable.placeholder_music).into(holder.imageView)
            holder.dateView.text = items[position]!!.date
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vh: RecyclerView.ViewHolder
        if (viewType == itemViewType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_posts, parent, false)
            vh = MyViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_progressbar, parent, false)
            // also records the new row's bar in progressBar while still returning the holder.
            vh = ProgressViewHolder(view).also { progressBar = it.progressBar }
        }
        return vh
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.text)
        val viewsView: TextView = view.findViewById(R.id.views)
        val dateView: TextView = view.findViewById(R.id.date)
        val imageView: ShapeableImageView = view.findViewById(R.id.image)

        /**
         * As an inner class, the holder reads the adapter's context and mode. Corner family 0,
         * with a radius from Util.dpToPx(context, 2), is applied to all four corners once per
         * holder.
         */
        init {
            imageView.shapeAppearanceModel =
                ShapeAppearanceModel.builder().setAllCorners(0, Util.dpToPx(context, 2).toFloat()).build()
            // Only mode 2 forces the date visible; in other modes the layout's visibility stays.
            // This runs only at creation, so binding never changes it.
            if (mode == 2) {
                dateView.visibility = View.VISIBLE
            }
        }

    }

    private class ProgressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val progressBar: ProgressBar = view.findViewById(R.id.progressBar)
    }

    inner class NameFilter : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val query = constraint.toString().lowercase(Locale.getDefault())
            val results = FilterResults()
            if (query.toString().isNotEmpty()) {
                val filter = ArrayList<ItemPosts?>()
                val count = allItems.size
                for (i in 0 until count) {
                    // allItems[i]!! throws if a null loading entry is in allItems, so filtering
                    // expects only posts there.
                    if (allItems[i]!!.title.lowercase(Locale.getDefault()).contains(query)
                    ) {
                        filter.add(allItems[i])
                    }
                }
                results.count = filter.size
                results.values = filter
            } else {
                // An empty query returns allItems itself, which puts the full list back when
                // published.
                synchronized(this) {
                    results.values = allItems
                    results.count = allItems.size
                }
            }
            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // The unchecked cast holds because performFiltering only stores an ArrayList of this
            // element type in values.
            items = results.values as ArrayList<ItemPosts?>
            notifyDataSetChanged()
        }
    }

}
