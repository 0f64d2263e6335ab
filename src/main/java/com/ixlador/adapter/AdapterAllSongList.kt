/*
 * Shows a list of songs in a RecyclerView, with a spinner row for each null entry, a
 * case-sensitive title search, and a per-song popup menu. The caller's list is kept as allSongs
 * while the filter swaps songs for a new list, so positions on screen and indexes reported to the
 * click listener can differ. When type is "playlist", the popup's first entry sends a request and,
 * on success, drops the song from both lists and tells the listener. mode 3 and several Constant
 * flags decide which menu entries appear.
 */
package com.ixlador.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel
import com.ixlador.asyncTask.LoadData
import com.ixlador.emaonline.PlayerService
import com.ixlador.emaonline.R
import com.ixlador.interfaces.ClickListenerPlayList
import com.ixlador.interfaces.SuccessListener
import com.ixlador.item.ItemServerPlayList
import com.ixlador.item.ItemSong
import com.ixlador.item.ItemUser
import com.ixlador.utils.Constant
import com.ixlador.utils.DBHelper
import com.ixlador.utils.Methods
import com.ixlador.utils.Util
import es.claucookie.miniequalizerlibrary.EqualizerView
import java.util.ArrayList

/**
 * type is compared with "playlist" to retitle the popup's first entry and send it to
 * sendAddToPlaylist; any other value opens methods.openPlaylists instead.
 */
class AdapterAllSongList(private val context: Context, private var methods: Methods,
                         private var dbHelper: DBHelper, private var user: ItemUser,
                         arrayList: ArrayList<ItemSong?>,
                         recyclerClickListener: ClickListenerPlayList,
                         private val type: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Starts as the same object as allSongs; publishResults replaces it with a new list, so after
     * the first filter the two are separate lists.
     */
    private var songs: ArrayList<ItemSong?> = arrayList
    private val clickListener: ClickListenerPlayList = recyclerClickListener
    private val itemViewType = 1
    private val progressViewType = 0
    /**
     * Only read when type is "playlist"; if it is still null, the popup's remove entry does
     * nothing.
     */
    private var playlist: ItemServerPlayList? = null
    /**
     * Read only by showPopupMenu, where 3 hides add-to-playlist, queue and share, and shows the
     * ringtone entry.
     */
    private var mode: Int = 0
    /**
     * The full list the adapter was given (the caller's list). The filter shows a subset of it in
     * songs, and indexOfSong reports a tapped song's index in this full list.
     */
    private var allSongs: ArrayList<ItemSong?> = songs
    /**
     * Built once per adapter and reused by every remove request, so a second request shows the
     * same dialog.
     */
    private val progressDialog: AlertDialog = Util.createProgressDialog(context)

    fun setPlaylist(playlist: ItemServerPlayList?) {
        this.playlist = playlist
    }

    fun setMode(i: Int) {
        this.mode = i
    }

    /**
     * A null entry stands for a loading row and gets the progress layout; every non-null entry
     * gets a song row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (songs[position] != null) itemViewType else progressViewType
    }

    // Position of the song in the filtered list, 0 when it is not there
    private fun indexOfSong(songId: String): Int {
        var index = 0
        for (i in 0 until allSongs.size) {
            if (songId == allSongs[i]!!.id) {
                index = i
                break
            }
        }
        return index
    }

    /**
     * Reached only from the popup when type is "playlist". The listener's onSuccessFailed shows
     * the shared progress dialog and onSuccess dismisses it.
     */
    private fun sendAddToPlaylist(list: ItemServerPlayList, songId: String, position: Int) {
        if (Util.isNetworkConnected()) {
            LoadData(object : SuccessListener {
                override fun onSuccessFailed() {
                    progressDialog.show()
                }

                override fun onSuccess(offset: String, status: String, response: String?) {
                    progressDialog.dismiss()
                    // offset "1" with status "1" removes the row; offset "1" with any other status
                    // returns without a toast; any other offset shows the server error toast.
                    val message: String = if (offset == "1") {
                        if (status == "1") {
                            try {
                                val song = songs[position]
                                // Found by reference rather than id, so the same object is removed
                                // from the full list even if two entries share an id.
                                val fullIndex = allSongs.indexOfFirst { it === song }
                                songs.removeAt(position)
                                // Before any filtering the two names point to one list, and
                                // removing again would drop a second song.
                                if (songs !== allSongs && fullIndex >= 0) {
                                    allSongs.removeAt(fullIndex)
                                }
                                notifyItemRemoved(position)
                                // Reports the removed song's full-list index, or the shown
                                // position if it was not in allSongs. Any exception in this block
                                // is swallowed, and the toast is still shown.
                                clickListener.onItemLongClicked(if (fullIndex >= 0) fullIndex else position)
                            } catch (ignored: Exception) {
                            }
                            // When the shown list becomes empty, the listener's onPlayAllClicked
                            // is called.
                            if (songs.size == 0) {
                                clickListener.onPlayAllClicked()
                            }
                            context.getString(R.string.remove_from_playlist)
                        } else {
                            return
                        }
                    } else {
                        context.getString(R.string.err_server)
                    }
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            }, methods.buildRequestBody("add_to_playlist", 0, "", songId,
                    "", "", "", "", "", list.id, "", "", "", "yes",
                    "", user.userId, "", null)).execute()
        } else {
            Toast.makeText(context, context.getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * position is the holder's binding position at click time, and each menu action reads
     * songs[position] at the moment it is chosen.
     */
    private fun showPopupMenu(view: ImageView, position: Int) {
        val popup = PopupMenu(context, view)
        val inflater = popup.menuInflater
        inflater.inflate(R.menu.popup_song, popup.menu)
        if (type == "playlist") {
            popup.menu.findItem(R.id.popup_add_song).title = context.getString(R.string.remove)
        }
        if (mode == 3 || !Constant.isRunning) {
            popup.menu.findItem(R.id.popup_add_song).isVisible = false
        }
        if (mode == 3 || !Constant.isVisible) {
            popup.menu.findItem(R.id.popup_add_queue).isVisible = false
        }
        // The download entry stays only when both flags are set and the song is not already
        // recorded as downloaded in dbHelper.
        if (Constant.isLocked && Constant.isRunning) {
            if (dbHelper.isDownloaded(songs[position]!!.id)) {
                popup.menu.findItem(R.id.popup_download).isVisible = false
            }
        } else {
            popup.menu.findItem(R.id.popup_download).isVisible = false
        }
        // In mode 3, share is replaced by the ringtone entry, which opens the song's url.
        if (mode == 3) {
            popup.menu.findItem(R.id.popup_share).isVisible = false
            popup.menu.findItem(R.id.popup_add_ringtone).isVisible = true
        }
        // Returning true marks every click as handled, including item ids not listed here.
        popup.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.popup_add_song -> {
                    if (type == "playlist") {
                        playlist?.let {
                            sendAddToPlaylist(it, songs[(position)]!!.id!!, position)
                        }
                    } else {
                        methods.openPlaylists(context, songs[position], true)
                    }
                }
                R.id.popup_share -> {
                    methods.shareSong(context, songs[position]!!, true)
                }
                R.id.popup_add_queue -> {
                    Constant.queueHandler.addSong(songs[position])
                    Toast.makeText(context, context.getString(R.string.add_to_queue), Toast.LENGTH_SHORT).show()
                }
                R.id.popup_download -> {
                    methods.downloadSong(songs[position]!!)
                }
                R.id.popup_add_ringtone -> {
                    methods.openUrl(context, songs[position]?.url)
                }
            }
            true
        }
        popup.show()
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Runs on the Filter's worker thread and only reads allSongs; songs is replaced later,
             * in publishResults.
             */
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val query = charSequence?.toString() ?: ""
                // An empty or null query copies allSongs as it is, null loading entries included.
                // A non-empty query keeps songs whose title contains it with the same letter case,
                // drops null entries, and drops songs with a null title.
                val result = if (query.isEmpty()) {
                    ArrayList(allSongs)
                } else {
                    val filtered = ArrayList<ItemSong?>()
                    for (song in allSongs) {
                        song?.let {
                            if (it.title?.contains(query) == true) {
                                filtered.add(it)
                            }
                        }
                    }
                    ArrayList(filtered)
                }
                val filterResults = FilterResults()
                filterResults.values = result
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
                val values = filterResults?.values
                // Null results leave an empty shown list rather than keeping the previous one.
                songs = if (values == null) ArrayList() else values as ArrayList<ItemSong?>
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        return songs.size
    }

    /**
     * Ids are positions, so a song's id changes whenever rows are removed or filtered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == itemViewType) {
            val viewItem: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_recent_songs, viewGroup, false)
            MyViewHolder(viewItem)
        } else {
            val viewProgress: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_progressbar, viewGroup, false)
            ProgressViewHolder(viewProgress)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        if (viewHolder is MyViewHolder) {
            // views and downloads must be non-null strings that parse as numbers;
            // methods.formatCount turns the parsed Double into the shown text.
            viewHolder.viewsView.text = methods.formatCount(songs[i]!!.views!!.toDouble())
            viewHolder.downloadsView.text = methods.formatCount(songs[i]!!.downloads!!.toDouble())
            viewHolder.nameView.text = songs[i]!!.title
            viewHolder.durationView.text = songs[i]!!.duration
            Glide.with(viewHolder.itemView.context)
                    .load(songs[i]!!.imageSmall)
                    .placeholder(R.drawable.placeholder_music)
                    .into(viewHolder.albumImage)
            viewHolder.newView.visibility = if (songs[i]!!.isRecent) View.VISIBLE else View.GONE
            // type 1 hides the badge, 2 and 3 pick a star image, and any other type shows the icon
            // with whatever image the recycled view last held.
            viewHolder.subIcon.visibility = if (songs[i]!!.type == 1) View.GONE else View.VISIBLE
            if (songs[i]!!.type == 2) {
                viewHolder.subIcon.setImageResource(R.drawable.ic_round_star)
            } else if (songs[i]!!.type == 3) {
                viewHolder.subIcon.setImageResource(R.drawable.ic_round_star_yellow)
            }
            viewHolder.avgRateView.setTypeface(viewHolder.avgRateView.typeface, Typeface.BOLD)
            viewHolder.avgRateView.text = songs[i]!!.averageRating
            // averageRating is shown as text and must also parse as a float for the rating bar.
            viewHolder.ratingBar.rating = songs[i]!!.averageRating!!.toFloat()
            // While playing, the row whose id matches the queue entry at Constant.playCount swaps
            // its cover for the animated equalizer. Every other row, and every row when nothing is
            // playing, shows the cover and stops the bars.
            if (PlayerService.isPlaying()) {
                if (Constant.queuedSongs[Constant.playCount].id == songs[i]!!.id) {
                    viewHolder.albumImage.visibility = View.GONE
                    viewHolder.equalizerView.visibility = View.VISIBLE
                    viewHolder.equalizerView.animateBars()
                } else {
                    viewHolder.albumImage.visibility = View.VISIBLE
                    viewHolder.equalizerView.visibility = View.GONE
                    viewHolder.equalizerView.stopBars()
                }
            } else {
                viewHolder.albumImage.visibility = View.VISIBLE
                viewHolder.equalizerView.visibility = View.GONE
                viewHolder.equalizerView.stopBars()
            }
            viewHolder.categoryView.text = songs[i]?.artist
            viewHolder.rootLayout.setOnClickListener {
                // Reads bindingAdapterPosition at tap time, not the bound i, so the tapped row is
                // still right after removals shift positions.
                if (songs.size > viewHolder.bindingAdapterPosition) {
                    Constant.isNotificationShown = false
                    val mSong = songs[viewHolder.bindingAdapterPosition]!!
                    // The clicked song is taken from songs but reported by its index in
                    // allSongs, matched on id.
                    clickListener.onItemSelected(indexOfSong(mSong.id!!))
                }
            }

            viewHolder.optionButton.setOnClickListener { showPopupMenu(viewHolder.optionButton, viewHolder.bindingAdapterPosition) }
        }
    }

    /**
     * Inner class, so init can use the adapter's context for the dp-to-pixel conversion.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val subIcon: ImageView = itemView.findViewById(R.id.iv_sub)
        val newView: TextView = itemView.findViewById(R.id.tv_new)
        val viewsView: TextView = itemView.findViewById(R.id.tv_songlist_views)
        val downloadsView: TextView = itemView.findViewById(R.id.tv_songlist_downloads)
        val nameView: TextView = itemView.findViewById(R.id.tv_songlist_name)
        val durationView: TextView = itemView.findViewById(R.id.tv_songlist_duration)
        val avgRateView: TextView = itemView.findViewById(R.id.tv_songlist_avg_rate)
        val equalizerView: EqualizerView = itemView.findViewById(R.id.equalizer_view)
        val categoryView: TextView = itemView.findViewById(R.id.tv_songlist_cat)
        val albumImage: ShapeableImageView = itemView.findViewById(R.id.iv_songlist)
        val optionButton: ImageView = itemView.findViewById(R.id.iv_songlist_option)
        val ratingBar: RatingBar = itemView.findViewById(R.id.rb_songlist)
        val rootLayout: ConstraintLayout = itemView.findViewById(R.id.ll_songlist)
        private val downloadsIcon: ImageView = itemView.findViewById(R.id.iv_downlaod_icon)

        /**
         * Gives the cover 4dp rounded corners, and hides the download count and its icon when
         * Constant.isLocked is false. This is checked once, when the holder is created, not on
         * each bind.
         */
        init {
            albumImage.shapeAppearanceModel = ShapeAppearanceModel.builder()
                    .setAllCorners(CornerFamily.ROUNDED, Util.dpToPx(context, 4).toFloat())
                    .build()
            if (!Constant.isLocked) {
                downloadsView.visibility = View.GONE
                downloadsIcon.visibility = View.GONE
            }
        }
    }

    /**
     * Holds the layout shown for null entries; no data is bound to it.
     */
    private class ProgressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)
    }
}
