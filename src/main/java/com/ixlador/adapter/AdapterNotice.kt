/*
 * Shows a list of notice and message items in a RecyclerView, where a null entry becomes a
 * loading-footer row with a spinner. A row's card colour depends on whether its id is in
 * Constant.downloadedSongs, and markAsRead is what adds ids to that list. Rows of type "notice"
 * are marked as read when bound. Other rows are marked when clicked, which also passes their meta
 * to Util.applyCustomContent and then calls openTargetList. openTargetList opens SongByCatActivity
 * for the first of three Constant values that is not "0".
 */
package com.ixlador.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.color.MaterialColors
import com.ixlador.emaonline.R
import com.ixlador.emaonline.SongByCatActivity
import com.ixlador.item.ItemNotice
import com.ixlador.utils.Constant
import com.ixlador.utils.Util

/**
 * Items may be null only where a footer row is wanted; every notice path dereferences its entry
 * with !!.
 */
class AdapterNotice(private val context: Context, private val items: ArrayList<ItemNotice?>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val progressViewType = 0
        private val noticeViewType = 1
        /**
         * This keeps the list reference read at construction, while markAsRead reads
         * Constant.downloadedSongs on every call, so both work on the same list only while that
         * property is not reassigned.
         */
        private val readIds = Constant.downloadedSongs

        override fun getItemCount(): Int = this.items.size
        override fun getItemId(position: Int): Long = position.toLong()

        // A null entry stands for the loading footer
        override fun getItemViewType(position: Int): Int =
            if (this.items[position] != null) noticeViewType
            else progressViewType

        /**
         * Any view type other than noticeViewType, here only 0, gets the progress layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val holder: RecyclerView.ViewHolder?
            if (viewType == noticeViewType) {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_notice, parent, false)
                holder = MyViewHolder(view)
            } else {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_progressbar, parent, false)
                holder = ProgressViewHolder(view)
            }
            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is MyViewHolder) {
                val cardView = holder.cardView
                // A read row takes the footer colour, and an unread row takes the theme surface
                // colour resolved from the card's own context.
                cardView.setCardBackgroundColor(if (readIds.contains(this.items[position]!!.id)) {
                    ContextCompat.getColor(context, R.color.footer)
                } else {
                    // Theme colour attribute of the card background (colorSurface, which a
                    // MaterialComponents card uses). Named, because the original numeric attr id
                    // (2130968879, type 0x04) cannot be reproduced by aapt v1.
                    MaterialColors.getColor(holder.cardView, R.attr.colorSurface)
                })
                holder.titleView.text = this.items[position]!!.title
                holder.descriptionView.text = this.items[position]!!.description
                holder.dateView.text = this.items[position]!!.date
                holder.imageView.setImageResource(if (this.items[position]!!.type == "notice") R.drawable.ic_round_campaign else R.drawable.ic_round_email)
                // A notice is marked read during its first bind, so it only shows the read colour
                // when rebound later. The listener is cleared because a recycled holder may still
                // carry one from a message row.
                if (this.items[position]!!.type == "notice") {
                    cardView.setOnClickListener(null)
                    markAsRead(position)
                } else {
                    // The lambda captures the position from bind time. The item's meta must be
                    // non-null, or the !! throws on click.
                    cardView.setOnClickListener {
                        markAsRead(position)
                        Util.applyCustomContent(context, this.items[position]!!.meta!!, false)
                        openTargetList()
                    }
                }
            } else {
                // With only the loading footer left, the spinner is hidden, else shown. This acts on
                // the bar of the holder being bound.
                (holder as ProgressViewHolder).progressBar.visibility = if (itemCount == 1) View.GONE else View.VISIBLE
            }
        }

        inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val cardView: MaterialCardView = itemView.findViewById(R.id.card_view)
            /**
             * These views are found with ids from the androidx.media and Glide R classes, so
             * layout_notice must use those same ids.
             */
            val titleView: TextView = itemView.findViewById(androidx.media.R.id.title)
            val descriptionView: TextView = itemView.findViewById(R.id.description)
            val dateView: TextView = itemView.findViewById(R.id.date)
            val imageView: ImageView = itemView.findViewById(com.bumptech.glide.R.id.image)
        }

        private class ProgressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            lateinit var progressBar: ProgressBar

            init {
                // Each progress holder keeps its own footer's bar.
                progressBar = itemView.findViewById(R.id.progressBar)
            }

        }

        /**
         * The category branch wins over artist, and artist over album; only the category branch
         * adds "type_id". For example, with totalDuration "0" and lastPlayed "12", an artist
         * screen opens with id "12" and the name from lastArtist. If all three are "0", nothing is
         * started.
         */
        fun openTargetList() {
            val intent: Intent
            val name: String?
            if (Constant.totalDuration != "0") {
                intent = Intent(context, SongByCatActivity::class.java)
                intent.putExtra("type", context.getString(R.string.categories))
                intent.putExtra("id", Constant.totalDuration)
                intent.putExtra("type_id", Constant.repeatMode)
                name = Constant.categoryName
            } else if (Constant.lastPlayed != "0") {
                intent = Intent(context, SongByCatActivity::class.java)
                intent.putExtra("type", context.getString(R.string.artist))
                intent.putExtra("id", Constant.lastPlayed)
                name = Constant.lastArtist
            } else if (Constant.downloadProgress != "0") {
                intent = Intent(context, SongByCatActivity::class.java)
                intent.putExtra("type", context.getString(R.string.albums))
                intent.putExtra("id", Constant.downloadProgress)
                name = Constant.errorMessage
            } else {
                return
            }
            intent.putExtra("name", name)
            context.startActivity(intent)
        }

        /**
         * The contains check keeps each id in the list at most once, so later binds or clicks on a
         * read item change nothing.
         */
        fun markAsRead(position: Int) {
            val list = Constant.downloadedSongs
            if (!list.contains(this.items[position]!!.id)) {
                list.add(this.items[position]!!.id)
            }
        }
}
