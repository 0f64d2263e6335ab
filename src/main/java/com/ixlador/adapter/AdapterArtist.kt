/*
 * Shows artists in a RecyclerView grid and narrows the list by name, with a null list entry
 * standing for a loading row. The adapter binds whatever `items` currently refers to. At the start
 * that is the same list as `originalItems`, and `NameFilter` swaps in a new list built from
 * `originalItems`. `getItemViewType` chooses the row type from whether the entry is null, and
 * `onCreateViewHolder` inflates the matching layout. `onBindViewHolder` fills only artist rows, as
 * round square tiles sized from `imageSize`.
 */
package com.ixlador.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.ixlador.emaonline.R
import com.ixlador.item.ItemArtist
import com.ixlador.utils.Util
import java.util.Locale

class AdapterArtist(context: Context?, private var items: ArrayList<ItemArtist?>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is the same list object the constructor received, not a copy, so entries the caller
     * later adds to that list are also seen by the filter.
     */
    private val originalItems = items
    private var nameFilter: NameFilter? = null
    /**
     * The view type numbers are read by both `getItemViewType` and `onCreateViewHolder`, so the
     * two must keep agreeing on them.
     */
    private val progressViewType = 0
    private val itemViewType = 1
    /**
     * This is computed once when the adapter is built. Each artist tile uses it as both width and
     * height, and half of it as the corner radius.
     */
    private var imageSize = Util.calculateColumnWidth(3, 20)

    /**
     * The filter is created on first access and the same instance is returned after that, so the
     * getter never actually yields null.
     */
    val filter: NameFilter?
        get() {
            if (nameFilter == null) {
                nameFilter = NameFilter()
            }
            return nameFilter
        }

    inner class NameFilter : Filter() {
        /**
         * Matching is a case-insensitive substring test using the default locale. For example, the
         * constraint "Ab" becomes "ab", which matches "Abba" and "Cab" but not "Bob".
         */
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filterString = constraint.toString().lowercase(Locale.getDefault())
            val results = FilterResults()
            // An empty constraint returns the whole original list. Because of that, clearing the
            // search brings back any null progress row, which the non-empty branch drops.
            if (filterString.toString().isNotEmpty()) {
                val filterList = ArrayList<ItemArtist?>()
                val count = originalItems.size
                for (i in 0 until count) {
                    // A null progress row has no name and is left out of the filtered list.
                    val s = originalItems[i]?.name?.lowercase(Locale.getDefault()) ?: continue
                    if (s.contains(filterString)) {
                        filterList.add(originalItems[i])
                    }
                }
                results.count = filterList.size
                results.values = filterList
            } else {
                synchronized(this) {
                    results.values = originalItems
                    results.count = originalItems.size
                }
            }
            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // Once this runs, `items` is the filtered list. Positions given to `getItem`,
            // `isProgressPosition` and the bind methods all refer to it rather than to
            // `originalItems`.
            items = results.values as ArrayList<ItemArtist?>
            notifyDataSetChanged()
        }
    }

    /**
     * The `!!` throws on a null progress row, so this may only be called for positions where
     * `isProgressPosition` is false.
     */
    fun getItem(position: Int): ItemArtist {
        return items[position]!!
    }

    fun isProgressPosition(position: Int): Boolean {
        return items[position] == null
    }

    override fun getItemViewType(position: Int): Int {
        return if (items[position] != null)
            itemViewType
        else progressViewType
    }

    override fun getItemCount(): Int = items.size

    /**
     * Ids equal positions, so an artist's id changes whenever filtering shifts it to another
     * position.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Progress rows fall through without binding and keep the layout they were inflated with.
        if (holder is MyViewHolder) {
            val vh = holder as MyViewHolder

            // In this adapter the icon is hidden on every bind, whichever artist is shown.
            vh.icon.visibility = View.GONE
            // The sizes are set on each bind. For example, an `imageSize` of 300 gives a 300x300
            // card with a 150 radius, which makes the tile a circle.
            vh.divider.layoutParams = FrameLayout.LayoutParams(imageSize, imageSize)
            vh.image.layoutParams = FrameLayout.LayoutParams(imageSize, imageSize)
            vh.card.layoutParams = LinearLayout.LayoutParams(imageSize, imageSize)
            vh.card.radius = (imageSize/2).toFloat()
            vh.image.cornerRadius = (imageSize/2).toFloat()

            vh.title.text = items[position]!!.name
            vh.image.scaleType = ImageView.ScaleType.CENTER_CROP
            // Glide shows the artist placeholder until the image at the item's `image` value has
            // loaded into the view.
            Glide.with(vh.itemView.context)
                    .load(items[position]!!.image)
                    .placeholder(R.drawable.placeholder_artist)
                    .into(vh.image)
        }
    }

    /**
     * Any view type other than `itemViewType` gets the progress bar layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vh: RecyclerView.ViewHolder
        if (viewType == itemViewType) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_cat, parent, false)
            vh = MyViewHolder(v)
        } else {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_progressbar, parent, false)
            vh = ProgressViewHolder(v)
        }
        return vh
    }

    /**
     * This holds the views of one artist tile, found once when the holder is created and reused
     * each time the holder is rebound.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var title: TextView
        var image: RoundedImageView
        var icon: ImageView
        var card: CardView
        var container: LinearLayout
        var divider: View
        init {
            title      = itemView.findViewById(R.id.tv_cat)
            image      = itemView.findViewById(R.id.iv_cat)
            icon       = itemView.findViewById(R.id.iv)
            card       = itemView.findViewById(R.id.cv_cat)
            container  = itemView.findViewById(R.id.ll)
            divider    = itemView.findViewById(R.id.view_cat)
        }
    }

    private class ProgressViewHolder(v: View) : RecyclerView.ViewHolder(v)
    {
        // Holds this row's progress bar
        lateinit var progressBar : ProgressBar

        init {
            // Each progress holder keeps its own reference, set when the holder is created.
            progressBar = v.findViewById(R.id.progressBar)
        }
    }
}
