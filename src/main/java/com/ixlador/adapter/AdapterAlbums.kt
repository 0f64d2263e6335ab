/*
 * Shows a list of albums in a RecyclerView, each row holding a square cover loaded by Glide, a
 * bold name and, unless hideArtist is set, the artist. A null entry in the list is drawn as a
 * loading row with a progress bar instead of an album. NameFilter narrows what is shown by
 * matching names against originalItems and swapping the result into items, which every count and
 * binding reads. The progress bar of the last created loading row is kept so hideProgress can hide
 * it later.
 */
package com.ixlador.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixlador.emaonline.R
import com.ixlador.item.ItemAlbums
import com.ixlador.utils.Util

import java.util.ArrayList
import java.util.Locale

class AdapterAlbums(context: Context, arrayList: ArrayList<ItemAlbums>, private val hideArtist: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The list currently displayed; it starts as the same list object passed in and is replaced
     * whenever a filter result is published.
     */
    private var items: ArrayList<ItemAlbums>
    private val itemViewType = 1
    private var progressViewType = 0
    /**
     * The full unfiltered list, which is also the caller's list object, so any change the caller
     * makes to it is seen by the filter.
     */
    private val originalItems: ArrayList<ItemAlbums>
    private var nameFilter: NameFilter? = null
    private var imageSize: Int
    /**
     * Null until a loading row has been created; only the latest one is kept.
     */
    private var progressBar: ProgressBar? = null

    fun getItem(position: Int): ItemAlbums {
        return items[position]
    }

    fun hideProgress() {
        progressBar?.setVisibility(View.GONE)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Ids are positions, so the same album gets a different id after filtering moves it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A null entry maps to progressViewType (0) and anything else to itemViewType (1);
     * onCreateViewHolder relies on these values to choose the layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position] != null) itemViewType else progressViewType
    }

    fun isProgressItem(position: Int): Boolean {
        return items[position] == null
    }

    fun getNameFilter(): NameFilter {
        if (nameFilter == null) {
            nameFilter = NameFilter()
        }
        return nameFilter!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            // Width and height both use imageSize, which keeps every cover square.
            holder.imageView.setLayoutParams(RelativeLayout.LayoutParams(imageSize, imageSize))
            holder.nameView.setText(items[position].name)
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP)
            Glide.with(holder.itemView.context).load(items[position].image)
                    .placeholder(R.drawable.placeholder_music)
                    .into(holder.imageView)
            holder.nameView.setTypeface(holder.nameView.getTypeface(), Typeface.BOLD)
            // When hideArtist is true the artist view is left untouched, so its visibility is
            // whatever the layout defines.
            if (!hideArtist) {
                holder.artistView.setVisibility(View.VISIBLE)
                holder.artistView.setText(items[position].artist)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == itemViewType) {
            val sphView = LayoutInflater.from(parent.context).inflate(R.layout.layout_albums, parent, false)
            MyViewHolder(sphView)
        } else {
            val sph = LayoutInflater.from(parent.context).inflate(R.layout.layout_progressbar, parent, false)
            ProgressViewHolder(sph).also { progressBar = it.progressBar }
        }
    }

    inner class NameFilter : Filter() {
        override fun performFiltering(charSequence: CharSequence): FilterResults {
            // Matching is case-insensitive: "Ro" becomes "ro" and is found inside "rock hits", the
            // lowercased name of "Rock Hits".
            val filterPattern = charSequence.toString().lowercase(Locale.getDefault())
            val results = FilterResults()
            if (filterPattern.length > 0) {
                val filteredItems = ArrayList<ItemAlbums>()
                for (i in originalItems.indices) {
                    // Null loading entries are skipped, so filtered results never contain a
                    // loading row.
                    if (originalItems[i] == null) continue
                    val item = originalItems[i].name.lowercase(Locale.getDefault())
                    if (item.contains(filterPattern)) {
                        filteredItems.add(originalItems[i])
                    }
                }
                results.count = filteredItems.size
                results.values = filteredItems
            } else {
                // An empty pattern restores the full list object itself rather than a copy.
                synchronized(this) {
                    results.values = originalItems
                    results.count = originalItems.size
                }
            }
            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // Replacing items changes the count and the bindings, and notifyDataSetChanged makes
            // the list redraw with the new contents.
            items = results.values as ArrayList<ItemAlbums>
            notifyDataSetChanged()
        }
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(com.ixlador.emaonline.R.id.iv_albums)
        val nameView: TextView = view.findViewById(com.ixlador.emaonline.R.id.tv_album_name)
        val artistView: TextView = view.findViewById(com.ixlador.emaonline.R.id.tv_album_artist)

    }

    private class ProgressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val progressBar: ProgressBar = view.findViewById(R.id.progressBar)
    }

    init {
        items = arrayList
        originalItems = arrayList
        // Computed once here and reused for every bound cover.
        imageSize = Util.calculateColumnWidth(2, 5)
    }
}
