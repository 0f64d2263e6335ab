/*
 * Shows categories in a grid, filtered by name, with a null entry standing for a loading row.
 * Filtering replaces `items` with a list built from `originalItems`, and every position lookup
 * then uses that list. Each newly created progress holder stores its bar in `progressBar`, so
 * `hideProgress` can hide it from outside. Binding also hides the spinner when the progress row is
 * the only row.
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
import com.ixlador.item.ItemCat
import com.ixlador.utils.Util
import java.util.Locale

class AdapterCat(context: Context?, private var items: ArrayList<ItemCat?>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This refers to the caller's list itself, not a copy.
     */
    private val originalItems = items
    private var nameFilter: NameFilter? = null
    /**
     * This stays null until the first progress holder is created. After that it points to the bar
     * of the most recently created one.
     */
    private var progressBar: ProgressBar? = null
    private val progressViewType = 0
    private val itemViewType = 1
    /**
     * This is computed once, and each bind uses it for the tile's width, height and half-size
     * corner radius.
     */
    private var imageSize = Util.calculateColumnWidth(3, 20)

    /**
     * The filter is built lazily on first access and reused after that.
     */
    val filter: NameFilter?
        get() {
            if (nameFilter == null) {
                nameFilter = NameFilter()
            }
            return nameFilter
        }

    inner class NameFilter : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            // Lower-casing both sides with the default locale makes the match case-insensitive.
            // For example, "ro" matches "Rock" and "Retro".
            val filterString = constraint.toString().lowercase(Locale.getDefault())
            val results = FilterResults()
            // With an empty constraint the full original list is returned unchanged.
            if (filterString.toString().isNotEmpty()) {
                val filterList = ArrayList<ItemCat?>()
                val count = originalItems.size
                for (i in 0 until count) {
                    // Because of the `!!`, a non-empty filter requires every entry in
                    // `originalItems` to be a category, and a null progress row makes this line
                    // throw.
                    val s = originalItems[i]!!.name.lowercase(Locale.getDefault())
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
            // From here on, positions refer to the filtered list.
            items = results.values as ArrayList<ItemCat?>
            notifyDataSetChanged()
        }
    }

    /**
     * Only valid for positions that hold a category, because a null entry makes `!!` throw.
     */
    fun getItem(position: Int): ItemCat {
        return items[position]!!
    }

    /**
     * Hides this adapter's progress bar. The catch also covers a call made before any progress
     * row exists.
     */
    fun hideProgress(){
        try {
            progressBar?.visibility = View.GONE
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    /**
     * A null entry marks the loading row.
     */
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
     * Ids equal positions, so they shift whenever filtering changes the list.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            val vh = holder as MyViewHolder

            // Every category tile is resized to `imageSize` on bind. For example, a size of 300
            // gives a 300x300 card with a radius of 150, which is a circle.
            vh.divider.layoutParams = FrameLayout.LayoutParams(imageSize, imageSize)
            vh.image.layoutParams = FrameLayout.LayoutParams(imageSize, imageSize)
            vh.card.layoutParams = LinearLayout.LayoutParams(imageSize, imageSize)
            vh.card.radius = (imageSize/2).toFloat()
            vh.image.cornerRadius = (imageSize/2).toFloat()

            vh.title.text = items[position]!!.name
            vh.image.scaleType = ImageView.ScaleType.CENTER_CROP
            // Glide shows the artist placeholder until the category image has loaded.
            Glide.with(vh.itemView.context)
                .load(items[position]!!.image)
                .placeholder(R.drawable.placeholder_artist)
                .into(vh.image)
        } else {
            // When the only row is the progress row (no categories loaded), its spinner is hidden.
            if(itemCount == 1) {
                (holder as ProgressViewHolder).progressBar.visibility = View.GONE
            }
        }
    }

    /**
     * Any view type other than `itemViewType` produces a progress holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vh: RecyclerView.ViewHolder
        if (viewType == itemViewType) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_cat, parent, false)
            vh = MyViewHolder(v)
        } else {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_progressbar, parent, false)
            // Each new progress holder overwrites `progressBar`, which is how `hideProgress`
            // reaches the latest spinner.
            vh = ProgressViewHolder(v).also { progressBar = it.progressBar }
        }
        return vh
    }

    /**
     * The tile views are looked up once per holder and reused on every rebind.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var title: TextView
        var image: RoundedImageView
        var card: CardView
        var container: LinearLayout
        var divider: View
        init {
            title      = itemView.findViewById(R.id.tv_cat)
            image      = itemView.findViewById(R.id.iv_cat)
            card       = itemView.findViewById(R.id.cv_cat)
            container  = itemView.findViewById(R.id.ll)
            divider    = itemView.findViewById(R.id.view_cat)
        }
    }

    private class ProgressViewHolder(v: View) : RecyclerView.ViewHolder(v)
    {
        /**
         * The bar is found when the holder is built, before `onCreateViewHolder` copies it into
         * the adapter's `progressBar`.
         */
        val progressBar: ProgressBar = v.findViewById(R.id.progressBar)
    }
}
