/*
 * Shows server playlists as square tiles with bold names and appends one progress-bar row after
 * the last tile. allItems keeps every playlist and displayedItems holds what is shown; both start
 * as the list passed in. NameFilter searches allItems and swaps displayedItems for its result,
 * while hideProgressBar sets a flag that later binds also honour, since the progress view is
 * captured only when its row is bound.
 */
package com.ixlador.adapter

import android.annotation.SuppressLint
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
import com.ixlador.item.ItemServerPlayList
import com.ixlador.utils.Util

import java.util.Locale

class AdapterServerPlaylist(
    context: Context,
    arrayList: ArrayList<ItemServerPlayList>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced by the filter's result list; before any filtering it is the caller's own list
     * object, the same one held by allItems.
     */
    private var displayedItems: ArrayList<ItemServerPlayList>
    private val allItems: ArrayList<ItemServerPlayList>
    private val itemType: Int
    private val progressType: Int
    private var nameFilter: NameFilter? = null
    /**
     * Holds the progress view from the latest bind of the trailing row; it stays null until that
     * row has been bound once.
     */
    private var progressBar: ProgressBar? = null
    private var progressHidden = false

    /**
     * Set once from Util.calculateColumnWidth(2, 5) and used as both width and height, which keeps
     * every thumbnail square.
     */
    private var itemWidth: Int

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder = if (viewType == itemType) {
            MyViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.layout_albums, parent, false
                )
            )
        } else {
            ProgressViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.layout_progressbar,
                    parent,
                    false
                )
            )
        }
        return viewHolder
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") i: Int) {
        if (holder is MyViewHolder) {
            val myViewHolder = holder
            myViewHolder.getThumbnail().layoutParams = RelativeLayout.LayoutParams(itemWidth, itemWidth)
            myViewHolder.getNameView().text = displayedItems[i].name
            myViewHolder.getThumbnail().scaleType = ImageView.ScaleType.CENTER_CROP
            //Loading image from url
            Glide.with(holder.itemView.context)
                .load(displayedItems[i].image)
                .placeholder(R.drawable.placeholder_music)
                .into(myViewHolder.getThumbnail())
            myViewHolder.getNameView().setTypeface(myViewHolder.getNameView().getTypeface(), Typeface.BOLD)
        } else {
            progressBar = holder.itemView.findViewById(R.id.progressBar)
            if (progressHidden) progressBar?.visibility = View.GONE
            // An item count of 1 means only the progress row exists, so with no playlists to show
            // the spinner is hidden.
            if (itemCount == 1) {
                progressBar?.visibility = View.GONE
            }
        }
    }

    override fun getItemCount(): Int {
        //+1 for the ProgressBar, which is the last item
        return displayedItems.size + 1
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun getItem(position: Int): ItemServerPlayList {
        return displayedItems[position]
    }

    /**
     * With 3 playlists, positions 0 to 2 are tiles and position 3 is the progress row, since
     * isProgressPosition compares against displayedItems.size.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isProgressPosition(position)) progressType else itemType
    }

    fun isProgressPosition(position: Int): Boolean {
        return position == displayedItems.size
    }

    private class ProgressViewHolder(v: View) : RecyclerView.ViewHolder(v)

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val nameView: TextView
        private val thumbnail: ImageView



        fun getNameView(): TextView {
            return nameView
        }

        fun getThumbnail(): ImageView {
            return thumbnail
        }

        init {
            thumbnail = view.findViewById(R.id.iv_albums)
            nameView = view.findViewById(R.id.tv_album_name)
        }
    }

    /**
     * Created on first request and reused afterwards, so every caller shares one filter.
     */
    fun getNameFilter(): NameFilter {
        if (nameFilter == null) {
            nameFilter = NameFilter()
        }
        return nameFilter as NameFilter
    }

    /**
     * The flag covers progress rows bound later; the direct visibility change covers the one
     * already bound, if any.
     */
    fun hideProgressBar() {
        progressHidden = true
        progressBar?.visibility = View.GONE
    }

    inner class NameFilter : Filter() {
        /**
         * Android's Filter runs this on a worker thread. Both sides are lowercased with the
         * default locale and compared as substrings, so "rock" or "ROCK" matches a playlist named
         * "Classic Rock"; an empty constraint returns allItems itself rather than a copy.
         */
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filterString = constraint.toString().lowercase(Locale.getDefault())
            val results = FilterResults()
            if (filterString.isNotEmpty()) {
                val filterList = ArrayList<ItemServerPlayList>()
                for (i in allItems.indices) {
                    val playListNname = allItems[i].name
                        .lowercase(Locale.getDefault())
                    if (playListNname.contains(filterString)) {
                        filterList.add(allItems[i])
                    }
                }
                results.count = filterList.size
                results.values = filterList
            } else {
                synchronized(this) {
                    results.values = allItems
                    results.count = allItems.size
                }
            }
            return results
        }

        override fun publishResults(
            constraint: CharSequence,
            results: FilterResults
        ) {
            // Filter calls this on the main thread, where swapping the list and calling
            // notifyDataSetChanged together keeps the count and the rows in step.
            displayedItems = results.values as ArrayList<ItemServerPlayList>
            notifyDataSetChanged()
        }
    }

    init {

        itemWidth = Util.calculateColumnWidth(2, 5)
        // The progress row uses type 0 and tiles use type 1, so onCreateViewHolder inflates the
        // progress layout for any type other than 1.
        itemType = 1
        progressType = 0
        allItems = arrayList
        displayedItems = arrayList
    }
}
