/*
 * Shows the user's playlists by name in a dialog and reports a tap on a name as an index into the
 * full list. NameFilter narrows the rows by name. allItems and displayedItems both start as the
 * caller's list, and publishResults replaces displayedItems with the filter result. refresh lets
 * the caller redraw after editing that list in place.
 */
package com.ixlador.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlador.emaonline.R
import com.ixlador.interfaces.ClickListenerPlayList
import com.ixlador.item.ItemMyPlayList
import java.util.Locale

class AdapterPlaylistDialog2(
    items: ArrayList<ItemMyPlayList>,
    clickListenerPlayList: ClickListenerPlayList
) : RecyclerView.Adapter<AdapterPlaylistDialog2.MyViewHolder>() {

    private val allItems: ArrayList<ItemMyPlayList>
    private val clickListener: ClickListenerPlayList
    private var displayedItems: ArrayList<ItemMyPlayList>

    init {
        displayedItems = items
        this.allItems = items
        clickListener = clickListenerPlayList
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.textView.text = displayedItems[position].name
        // Only the text view takes clicks here. holder.bindingAdapterPosition is evaluated at click time.
        holder.textView.setOnClickListener {
            // The shown position is mapped back to allItems by identity. If the rows shown are
            // [B], taken from [A, B], a tap at 0 reports 1. NO_POSITION (-1) is passed through as
            // is. indexOfFirst also gives -1 when the item is no longer in allItems.
            val pos = holder.bindingAdapterPosition
            clickListener.onItemSelected(
                if (pos == RecyclerView.NO_POSITION) pos
                else allItems.indexOfFirst { it === displayedItems[pos] }
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_playlist_dialog, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return displayedItems.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Redraws every row after the caller refilled the list it passed in.
     */
    fun refresh() {
        // Edits to the caller's list only appear while displayedItems is still that list; after a
        // filter result is published, the filtered copy is redrawn instead.
        notifyDataSetChanged()
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.textView_playlist_dialog)
    }


    inner class NameFilter : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            // Lowercasing both sides with the default locale makes the match ignore case, so
            // "jazz" finds "Evening Jazz".
            val query = constraint.toString().lowercase(Locale.getDefault())
            val results = FilterResults()
            if (query.toString().isNotEmpty()) {
                val filter = ArrayList<ItemMyPlayList>()
                val count = allItems.size
                for (i in 0 until count) {
                    if (allItems[i].name.lowercase(Locale.getDefault()).contains(query)) {
                        filter.add(allItems[i])
                    }
                }
                results.count = filter.size
                results.values = filter
            } else {
                // For an empty query the result is allItems itself, which restores the full list
                // when published.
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
            displayedItems = results.values as ArrayList<ItemMyPlayList>
            notifyDataSetChanged()
        }
    }

}
