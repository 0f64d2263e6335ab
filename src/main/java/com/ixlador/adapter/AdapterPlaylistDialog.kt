/*
 * Lists server playlists by name in a dialog, sends card taps to a ClickListenerPlayList and
 * narrows the rows by name through NameFilter. allItems keeps the full list and displayedItems the
 * rows shown, and both begin as the caller's own list. Filter runs performFiltering on a worker
 * thread. It then runs publishResults on the main thread, which swaps displayedItems and redraws
 * every row.
 */
package com.ixlador.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.ixlador.emaonline.R
import com.ixlador.interfaces.ClickListenerPlayList
import com.ixlador.item.ItemServerPlayList
import java.util.Locale

class AdapterPlaylistDialog(
    items: ArrayList<ItemServerPlayList>,
    clickListenerPlayList: ClickListenerPlayList
) : RecyclerView.Adapter<AdapterPlaylistDialog.MyViewHolder>() {

    private val clickListener: ClickListenerPlayList
    private val allItems: ArrayList<ItemServerPlayList>
    /**
     * Every bind and count reads this list, and publishResults replaces it.
     */
    private var displayedItems: ArrayList<ItemServerPlayList>

    init {
        displayedItems = items
        this.allItems = items
        clickListener = clickListenerPlayList
    }

    /**
     * The position given to the listener indexes displayedItems, so after filtering it can differ
     * from the item's index in allItems.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.textView.text = displayedItems[position].name
        // holder.bindingAdapterPosition is read when the card is clicked, not when the row is bound.
        holder.cardView.setOnClickListener { clickListener.onItemSelected(holder.bindingAdapterPosition) }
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

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cardView: MaterialCardView = view.findViewById(R.id.card_playlist)
        val textView: TextView = view.findViewById(R.id.textView_playlist_dialog)
    }

    inner class NameFilter : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            // The query and each name are lowercased with the default locale, so "Rock" matches a
            // playlist named "Classic rock".
            val query = constraint.toString().lowercase(Locale.getDefault())
            val results = FilterResults()
            if (query.toString().isNotEmpty()) {
                val filter = ArrayList<ItemServerPlayList>()
                val count = allItems.size
                for (i in 0 until count) {
                    if (allItems[i].name.lowercase(Locale.getDefault()).contains(query)) {
                        filter.add(allItems[i])
                    }
                }
                results.count = filter.size
                results.values = filter
            } else {
                // An empty query returns allItems itself, not a copy, so publishing it makes
                // displayedItems the full list again.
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
            displayedItems = results.values as ArrayList<ItemServerPlayList>
            notifyDataSetChanged()
        }
    }

}
