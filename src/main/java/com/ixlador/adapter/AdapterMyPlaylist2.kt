/*
 * Shows playlists stored on the server as RecyclerView rows, each with a title, up to four song
 * covers and a delete menu. allItems holds every playlist and items holds the rows on screen. They
 * are the same list until NameFilter publishes a filtered copy. A delete goes through
 * removePlaylistOnServer, which sends the request with LoadData and removes the row locally only
 * after the server answers with result and status both "1". methods and user must be set before a
 * delete is chosen, because both are dereferenced with !!.
 */
package com.ixlador.adapter

import android.app.ProgressDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.MenuItem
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
import com.ixlador.asyncTask.LoadData
import com.ixlador.emaonline.R
import com.ixlador.interfaces.ClickListenerPlayList
import com.ixlador.interfaces.SuccessListener
import com.ixlador.item.ItemServerPlayList
import com.ixlador.item.ItemUser
import com.ixlador.utils.DBHelper
import com.ixlador.utils.Methods
import com.ixlador.utils.Util
import java.util.ArrayList
import java.util.Locale

class AdapterMyPlaylist2(
    private val context: Context,
    private var methods: Methods?,
    private val dbHelper: DBHelper,
    private var user: ItemUser?,
    private var items: ArrayList<ItemServerPlayList>,
    private val clickListener: ClickListenerPlayList,
    private val isOnlineMode: Boolean,
) : RecyclerView.Adapter<AdapterMyPlaylist2.MyViewHolder>() {
    /**
     * Computed once at construction and applied as each row's height in onBindViewHolder.
     */
    private val itemHeight = Util.calculateColumnWidth(2, 5)
    private var nameFilter: NameFilter? = null
    /**
     * This is the same object as the constructor list, not a copy, so unfiltered removals from
     * items also apply here.
     */
    private val allItems: ArrayList<ItemServerPlayList> = items
    /**
     * One dialog per adapter, built up front and reused by every removal request.
     */
    private val progressDialog: ProgressDialog = ProgressDialog(context, R.style.Theme_App_Dialog_Alert).apply {
        setMessage(context.getString(R.string.txt_please_wait))
    }

    fun getItem(position: Int): ItemServerPlayList {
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

    private fun showPopupMenu(view: ImageView, position: Int) {
        val popup = PopupMenu(context, view)
        popup.menuInflater.inflate(R.menu.popup_playlist, popup.menu)
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == R.id.popup_option_playlist) {
                    // position comes from the more-button tap; when the server response arrives
                    // the row is found again by its id.
                    removePlaylistOnServer(position, items[position].id)

                }
                return true
            }
        })
        popup.show()
    }

    /**
     * When Util.isNetworkConnected() is false, the code only shows a toast: no request is sent and
     * no row is removed.
     */
    private fun removePlaylistOnServer(position: Int, itemId: String) {
        if (Util.isNetworkConnected()) {
            val taskDownloadVideos = LoadData(object : SuccessListener {
                // The progress dialog is shown from this callback and dismissed at the start of
                // onSuccess.
                override fun onSuccessFailed() {
                    progressDialog.show()
                }

                override fun onSuccess(result: String, status: String, message: String?) {
                    progressDialog.dismiss()
                    // A result of "1" shows the server's message whatever the status is, but only
                    // a status of "1" removes the playlist; any other result shows the generic
                    // server error.
                    if (result == "1") {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

                        if (status == "1") {
                            // The row is looked up by id instead of by the tapped position,
                            // because rows may have been removed or the filter changed while the
                            // request ran. If the row is no longer shown, index is -1 and only
                            // allItems is updated.
                            val index = items.indexOfFirst { it.id == itemId }
                            if (index >= 0) {
                                items.removeAt(index)
                                notifyItemRemoved(index)
                            }
                            // While filtered, allItems is a separate list and must lose the
                            // playlist too, or clearing the query would bring it back. Matching is
                            // by id, so every entry with that id is removed.
                            if (allItems !== items) {
                                allItems.removeAll { it.id == itemId }
                            }

                            // Only the shown list is checked, so removing the last match of a
                            // filter also reports an empty list.
                            if (items.size == 0) {
                                clickListener.onPlayAllClicked()
                            }
                        }
                    } else {
                        Toast.makeText(context, context.getString(R.string.err_server), Toast.LENGTH_SHORT).show()
                    }
                }
            }, methods!!.buildRequestBody("remove_playlist", 0, "", "", "", "", "", "", "", itemId, "", "", "", "", "", user!!.userId, "", null))
            taskDownloadVideos.execute()

        } else {
            Toast.makeText(context, context.getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The same drawable is used while loading and on error, so a failed cover still shows the
     * music placeholder.
     */
    private fun loadImage(url: String?, imageView: ImageView) {
        Glide.with(context).load(url).placeholder(R.drawable.placeholder_music).error(R.drawable.placeholder_music).into(imageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_my_playlist, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = items[position]
        holder.titleView.text = item.name

        val templateList = item.songs
        // All four slots are reset first because holders are recycled; a playlist with fewer than
        // four songs would otherwise keep covers from the row bound before.
        holder.image1.setImageResource(R.drawable.placeholder_music)
        holder.image2.setImageResource(R.drawable.placeholder_music)
        holder.image3.setImageResource(R.drawable.placeholder_music)
        holder.image4.setImageResource(R.drawable.placeholder_music)

        // Only the first four songs get a slot. With two songs, image1 and image2 load covers
        // while image3 and image4 keep the placeholder. Song 0 goes to image1.
        for (i in templateList.indices) {
            when (i) {
                0 -> loadImage(templateList[i].imageSmall, holder.image1)
                1 -> loadImage(templateList[i].imageSmall, holder.image2)
                2 -> loadImage(templateList[i].imageSmall, holder.image3)
                3 -> loadImage(templateList[i].imageSmall, holder.image4)
            }
        }

        holder.rootLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight)
        // Positions are read at tap time through bindingAdapterPosition, so they follow rows
        // shifted by earlier removals.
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
     * The filter is built on the first call and cached, so callers share one instance.
     */
    fun getFilter(): NameFilter {
        return nameFilter ?: NameFilter().also { nameFilter = it }
    }

    inner class NameFilter : Filter() {

        /**
         * Matches by case-insensitive substring of the name with the default locale, always
         * scanning allItems: "jazz" keeps "Late Jazz" and drops "Blues".
         */
        override fun performFiltering(charSequence: CharSequence): FilterResults {
            val filterString = charSequence.toString().lowercase(Locale.getDefault())
            val results = FilterResults()

            if (filterString.toString().isNotEmpty()) {
                val filterList: ArrayList<ItemServerPlayList> = ArrayList()
                for (i in allItems.indices) {
                    val data: String = allItems[i].name.lowercase(Locale.getDefault())
                    if (data.contains(filterString)) {
                        filterList.add(allItems[i])
                    }
                }
                results.count = filterList.size
                results.values = filterList

            } else {
                // An empty query hands back allItems itself, so publishResults makes items and
                // allItems the same object again.
                synchronized(this) {
                    results.values = allItems
                    results.count = allItems.size
                }
            }
            return results
        }

        override fun publishResults(charSequence: CharSequence, results: FilterResults) {
            // Swaps the shown list reference and redraws every row.
            items = results.values as ArrayList<ItemServerPlayList>
            notifyDataSetChanged()
        }
    }
}
