/*
 * Binds a list of songs to rows showing title, artist, a Glide-loaded thumbnail, a star badge and
 * two optional sub-layouts chosen by each song's type and recent flag. Tapping the thumbnail
 * clears the shared notification flag in Constant and reports the row position to the playlist
 * click listener. The more button builds a popup menu whose entries depend on flags in Constant
 * and on the download state from DBHelper, and the chosen entry is handed, with that song, to
 * Methods or the shared queue.
 */
package com.ixlador.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixlador.emaonline.R
import com.ixlador.interfaces.ClickListenerPlayList
import com.ixlador.item.ItemSong
import com.ixlador.utils.Constant
import com.ixlador.utils.DBHelper
import com.ixlador.utils.Methods

/**
 * Uses the caller's items list directly rather than a copy, so the caller and this adapter share
 * the same contents.
 */
class AdapterRecent(
    private val context: Context,
    private val items: ArrayList<ItemSong>,
    private val clickListener: ClickListenerPlayList,
    private val methods: Methods,
    private val dbHelper: DBHelper
) : RecyclerView.Adapter<AdapterRecent.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_recent,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, @SuppressLint("RecyclerView") i: Int) {

        //getting item single object at index i from ArrayList
        holder.titleView.text = items[i].title

        holder.categoryView.text = items[i].artist
        // Type 1 hides the first sub-layout; every other type shows it.
        holder.subLayout.visibility = if (items[i].type == 1) View.GONE else View.VISIBLE

        // Only types 2 and 3 set the star image; other types leave the star as it already is.
        if (items[i].type == 2) {
            holder.star.setImageResource(R.drawable.ic_round_star)
        } else if (items[i].type == 3) {
            holder.star.setImageResource(R.drawable.ic_round_star_yellow)
        }

        holder.subLayout2.visibility = if (items[i].isRecent) View.VISIBLE else View.GONE

        //Loading image from url
        Glide.with(holder.itemView.context).load(items[i].imageBig)
            .placeholder(R.drawable.placeholder_music)
            .into(holder.thumbnail)
        // Both listeners read bindingAdapterPosition when clicked rather than capturing i, so a
        // row that moved after binding reports its current position.
        holder.moreButton.setOnClickListener { showPopupMenu(holder.moreButton, holder.bindingAdapterPosition) }
        holder.thumbnail.setOnClickListener {
            // The flag is reset before the listener runs, so whatever onItemSelected triggers sees
            // it as false.
            Constant.isNotificationShown = false
            clickListener.onItemSelected(holder.bindingAdapterPosition)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The id is just the position, so it changes whenever items shift.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val subLayout: LinearLayout = view.findViewById(R.id.linearSub)
        val subLayout2: LinearLayout = view.findViewById(R.id.linearSub2)
        private val newLabel: TextView = view.findViewById(R.id.tv_new)
        val thumbnail: ImageView = view.findViewById(R.id.iv_recent)
        val moreButton: ImageView = view.findViewById(R.id.iv_recent_more)
        val star: ImageView = view.findViewById(R.id.ivStar)
        val titleView: TextView = view.findViewById(R.id.tv_recent_song)
        val categoryView: TextView = view.findViewById(R.id.tv_recent_cat)

    }

    /**
     * Builds a fresh popup on every tap, so the visible entries reflect the Constant flags and the
     * download state at that moment.
     */
    private fun showPopupMenu(view: ImageView, i: Int) {
        // inflate menu
        val popup = PopupMenu(context, view)
        val inflater = popup.menuInflater
        inflater.inflate(R.menu.popup_song, popup.menu)
        if (!Constant.isVisible) {
            popup.menu.findItem(R.id.popup_add_queue).isVisible = false
        }
        if (!Constant.isRunning) {
            popup.menu.findItem(R.id.popup_add_song).isVisible = false
        }
        // Download stays visible only when isLocked and isRunning are both true and the song is
        // not downloaded; with isLocked true, isRunning true and isDownloaded false it shows, and
        // flipping any one of them hides it.
        if (!Constant.isLocked || !Constant.isRunning || dbHelper.isDownloaded(items[i].id)) {
            popup.menu.findItem(R.id.popup_download).isVisible = false
        }
        popup.setOnMenuItemClickListener {
            onPopupItemClick(i, it)
        }
        popup.show()
    }

    /**
     * Returns true for every item id, including ones not matched below, so the menu always treats
     * the click as handled.
     */
    private fun onPopupItemClick(i: Int, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.popup_add_queue -> {
                Constant.queuedSongs.add(items[i])
                Toast.makeText(context, context.getString(R.string.add_to_queue), Toast.LENGTH_SHORT).show()
            }
            R.id.popup_add_song -> methods.openPlaylists(context, items[i], true)
            R.id.popup_download -> methods.downloadSong(items[i])
            R.id.popup_share -> methods.shareSong(context, items[i], true)
        }
        return true
    }
}
