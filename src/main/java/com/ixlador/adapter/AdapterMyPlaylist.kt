/*
 * Shows locally stored playlists as RecyclerView rows, each with a title, four cover images and a
 * menu that deletes the playlist. The adapter keeps two list references: allItems holds every
 * playlist and items holds the rows on screen. Both point to the same list until NameFilter
 * publishes a filtered copy, and an empty query makes them the same object again. Deleting writes
 * to dbHelper first, then removes the row from both lists and tells clickListener when no rows are
 * left.
 */
package com.ixlador.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixlador.emaonline.R
import com.ixlador.interfaces.ClickListenerPlayList
import com.ixlador.item.ItemMyPlayList
import com.ixlador.utils.DBHelper
import com.ixlador.utils.Util
import java.util.ArrayList
import java.util.Locale

class AdapterMyPlaylist(
    private val context: Context,
    private val dbHelper: DBHelper,
    private var items: ArrayList<ItemMyPlayList>,
    private val clickListener: ClickListenerPlayList,
    private val useStringUrl: Boolean,
) : RecyclerView.Adapter<AdapterMyPlaylist.MyViewHolder>() {

    /**
     * Computed once when the adapter is built and reused as the fixed height of every row in
     * onBindViewHolder.
     */
    private val itemHeight = Util.calculateColumnWidth(2, 5)
    private var nameFilter: NameFilter? = null
    /**
     * This is the same list object as the constructor argument, not a copy, so while no filter is
     * active a removal from items also removes it here.
     */
    private val allItems: ArrayList<ItemMyPlayList> = items

    fun getItem(position: Int): ItemMyPlayList {
        return items[position]
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootLayout: RelativeLayout = itemView.findViewById(R.id.rl_myplaylist)
        val titleView: TextView = itemView.findViewById(R.id.tv_myplaylist)
        val moreButton: ImageView = itemView.findViewById(R.id.iv_more_myplaylist)

        val image1: ImageView = itemView.findViewById(R.id.iv_myplaylist1)
        val image2: ImageView = itemView.findViewById(R.id.iv_myplaylist2)
        val image3: ImageView = itemView.findViewById(R.id.iv_myplaylist3)
        val image4: ImageView = itemView.findViewById(R.id.iv_myplaylist4)
    }

    /**
     * i is the adapter position read when the more button was tapped; the menu action indexes
     * items with it when an option is picked.
     */
    private fun showPopupMenu(view: ImageView, i: Int) {
        val popup = PopupMenu(context, view)
        popup.menuInflater.inflate(R.menu.popup_playlist, popup.menu)
        popup.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.popup_option_playlist) {
                // The database row is deleted before either list changes, and useStringUrl is
                // passed through unchanged.
                dbHelper.deletePlaylist(items[i].id, useStringUrl)
                val removed = items.removeAt(i)
                // While filtered, items is a separate list, so the same object must also leave
                // allItems or it would come back once the query is cleared. Identity (===) removes
                // only that instance.
                if (items !== allItems) {
                    allItems.removeAll { it === removed }
                }
                notifyItemRemoved(i)
                Toast.makeText(context, context.getString(R.string.remove_playlist), Toast.LENGTH_SHORT).show()
                // Only the shown list is checked, so deleting the last match of a filter also
                // triggers this while allItems may still hold other playlists.
                if (items.size == 0) {
                    clickListener.onPlayAllClicked()
                }
            }
            true
        }
        popup.show()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_my_playlist, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.titleView.text = items[position].name

        // Images are loaded from plain strings or parsed as URIs, depending on the playlist source
        if (useStringUrl) {
            // Indexes 3 down to 0, so each item needs at least four entries in arrayListUrl; the
            // last entry goes to image1 and the first to image4.
            Glide.with(holder.itemView.context).load(items[position].arrayListUrl[3]).placeholder(R.drawable.placeholder_music).into(holder.image1)
            Glide.with(holder.itemView.context).load(items[position].arrayListUrl[2]).placeholder(R.drawable.placeholder_music).into(holder.image2)
            Glide.with(holder.itemView.context).load(items[position].arrayListUrl[1]).placeholder(R.drawable.placeholder_music).into(holder.image3)
            Glide.with(holder.itemView.context).load(items[position].arrayListUrl[0]).placeholder(R.drawable.placeholder_music).into(holder.image4)
        } else {
            // Uses the same reversed order, but each entry is cast to String? and parsed into a
            // Uri before Glide loads it.
            Glide.with(holder.itemView.context).load(Uri.parse(items[position].arrayListUrl[3] as String?)).placeholder(R.drawable.placeholder_music).into(holder.image1)
            Glide.with(holder.itemView.context).load(Uri.parse(items[position].arrayListUrl[2] as String?)).placeholder(R.drawable.placeholder_music).into(holder.image2)
            Glide.with(holder.itemView.context).load(Uri.parse(items[position].arrayListUrl[1] as String?)).placeholder(R.drawable.placeholder_music).into(holder.image3)
            Glide.with(holder.itemView.context).load(Uri.parse(items[position].arrayListUrl[0] as String?)).placeholder(R.drawable.placeholder_music).into(holder.image4)
        }

        holder.rootLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight)
        // bindingAdapterPosition is read at tap time rather than captured at bind, so a row
        // shifted by an earlier removal reports its current position.
        holder.rootLayout.setOnClickListener {
            clickListener.onItemSelected(holder.bindingAdapterPosition)
        }
        holder.moreButton.setOnClickListener {
            showPopupMenu(holder.moreButton, holder.bindingAdapterPosition)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * The filter is created on the first call and cached in nameFilter, so every caller shares one
     * instance.
     */
    fun getFilter(): NameFilter {
        return nameFilter ?: NameFilter().also { nameFilter = it }
    }

    inner class NameFilter : Filter() {

        /**
         * Matches by case-insensitive substring with the default locale: the query "Rock" becomes
         * "rock" and keeps "Classic Rock" and "rock hits". It always scans allItems, so a new
         * query is not narrowed by the previous one.
         */
        override fun performFiltering(charSequence: CharSequence): FilterResults {
            val filterString = charSequence.toString().lowercase(Locale.getDefault())
            val results = FilterResults()

            if (filterString.toString().isNotEmpty()) {
                val filterList: ArrayList<ItemMyPlayList> = ArrayList()
                for (i in allItems.indices) {
                    val data: String = allItems[i].name.lowercase(Locale.getDefault())
                    if (data.contains(filterString)) {
                        filterList.add(allItems[i])
                    }
                }
                results.count = filterList.size
                results.values = filterList

            } else {
                // An empty query returns allItems itself rather than a copy, which makes items ===
                // allItems again after publishResults.
                synchronized(this) {
                    results.values = allItems
                    results.count = allItems.size
                }
            }
            return results
        }

        override fun publishResults(charSequence: CharSequence, results: FilterResults) {
            // Replaces the shown list reference and redraws every row.
            items = results.values as ArrayList<ItemMyPlayList>
            notifyDataSetChanged()
        }
    }
}
