/*
 * Shows songs in a RecyclerView with title search, highlighting of the song that is playing, and a
 * per-row menu for queueing, setting as ringtone, notification or alarm, adding to or removing
 * from a playlist, sharing and deleting. The rows on screen come from `list`, which NameFilter
 * swaps for a filtered copy, while `alistInitial` keeps the full list whose indices are reported
 * to the click listener. Every removal path keeps both lists in step and notifies the adapter.
 * Local and download deletes also rebuild the shared `Constant.queuedSongs` and shift
 * `Constant.playCount`.
 */
package com.ixlador.adapter

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.ixlador.asyncTask.LoadRemoveDownload
import com.ixlador.emaonline.AndroidXI
import com.ixlador.emaonline.OfflineMusicActivity
import com.ixlador.emaonline.PlayerService
import com.ixlador.emaonline.R
import com.ixlador.interfaces.ClickListenerPlayList
import com.ixlador.interfaces.SuccessListener
import com.ixlador.item.ItemSong
import com.ixlador.item.ItemUser
import com.ixlador.utils.Constant
import com.ixlador.utils.DBHelper
import com.ixlador.utils.Methods
import com.ixlador.utils.Util

import es.claucookie.miniequalizerlibrary.EqualizerView

import java.io.File
import java.util.Locale

class AdapterOFSongList(
    private val context: Context,
    private val methods: Methods,
    private val dbHelper: DBHelper,
    private val user: ItemUser,
    list: ArrayList<ItemSong>,
    recyclerClickListener: ClickListenerPlayList,
    type: String
) : RecyclerView.Adapter<AdapterOFSongList.MyViewHolder>(), Filterable {
    /**
     * Rows currently shown. It starts as the same object as `alistInitial`, and
     * NameFilter.publishResults later replaces it with a new filtered ArrayList, or with
     * `alistInitial` again when the search text is empty.
     */
    private var list: ArrayList<ItemSong>
    private var clickListener: ClickListenerPlayList
    private val loadingDialog: AlertDialog
    /**
     * Full song list as passed in. Indices in this list are what `clickListener.onItemSelected`
     * receives, whatever filter is applied.
     */
    private val alistInitial: ArrayList<ItemSong>
    val nameFilter: NameFilter
    override fun getFilter(): Filter = nameFilter
    /**
     * "downloads" hides set-as, add and queue and routes delete through the server, and a value
     * equal to R.string.playlist turns the add item into remove.
     */
    private val type: String

    init {
        this.list = list
        // Both fields hold one object until a filter runs, so while unfiltered a removeAt on
        // `list` also removes from `alistInitial`. That is why the removal code removes from
        // `alistInitial` separately only when the two differ.
        alistInitial = list
        nameFilter = NameFilter()
        clickListener = recyclerClickListener
        loadingDialog = Util.createProgressDialog(context)
        this.type = type
    }

    /**
     * Ids are plain positions, so they shift whenever rows are removed or filtered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_offline_songs, viewGroup, false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.name.setText(list[position].title)
        holder.duration.setText(list[position].duration)
        Glide.with(holder.itemView.context).load(list[position].imageSmall).placeholder(R.drawable.placeholder_music).into(holder.art)
        // The equalizer replaces the artwork only while the player is playing and the queued song
        // at `playCount` has this row's id. Otherwise the bars are stopped so a recycled row does
        // not keep animating.
        if (PlayerService.isPlaying() && Constant.queuedSongs.get(Constant.playCount).id == list[position].id) {
            holder.art.setVisibility(View.GONE)
            holder.wave.setVisibility(View.VISIBLE)
            holder.wave.animateBars()
        } else {
            holder.art.setVisibility(View.VISIBLE)
            holder.wave.setVisibility(View.GONE)
            holder.wave.stopBars()
        }
        holder.artName.setText(list[position].artist)
        holder.layout.setOnClickListener(View.OnClickListener {
            Constant.isNotificationShown = type == "downloads"
            // The position is read at click time and mapped to the full list. For example, with
            // full list [A,B,C] filtered to [C], tapping row 0 calls findPosition(C.id), which
            // gives 2.
            clickListener.onItemSelected(findPosition(list[holder.bindingAdapterPosition].id))
        })
        // The position is taken when the option icon is clicked, not when the row was bound.
        holder.option.setOnClickListener(View.OnClickListener { showPopupMenu(holder.option, holder.bindingAdapterPosition) })
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Linear scan of the full list that returns the first index whose id matches. An id that is
     * not found gives 0, so the first song is selected.
     */
    private fun findPosition(id: String?): Int {
        var pos = 0
        var i = 0
        val sz=alistInitial.size
        while (i < sz) {
            if (id == alistInitial.get(i).id) {
                pos = i
                break
            }
            i++
        }
        return pos
    }

    private fun showPopupMenu(view: ImageView, pos: Int) {
        val popup = PopupMenu(context, view)
        val inflater = popup.menuInflater
        inflater.inflate(R.menu.popup_song_off, popup.menu)
        if (type == "downloads") {
            popup.menu.findItem(R.id.popup_off_setas).isVisible=false
            popup.menu.findItem(R.id.popup_off_add_song).isVisible=false
            popup.menu.findItem(R.id.popup_off_add_queue).isVisible=false
        }
        if (type == context.getString(R.string.playlist)) {
            popup.menu.findItem(R.id.popup_off_add_song).title = context.getString(R.string.remove)
        }
        // Queueing is also hidden while either of these global flags is set, whatever the type.
        if (Constant.isVisible || Constant.isNotificationShown) {
            popup.menu.findItem(R.id.popup_off_add_queue).isVisible=false
        }
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                // Appends the same ItemSong object to the end of the shared queue.
                R.id.popup_off_add_queue -> Constant.queuedSongs.add(list[pos])
                R.id.popup_off_setas -> showSetAsSheet(pos)
                R.id.popup_off_add_song -> if (type == context.getString(R.string.playlist)) {
                    dbHelper.deletePlaylistSong(list[pos].id.toString(), false)
                    // When a filter is active `list` is a copy, so the song must also leave the
                    // full list. Otherwise the removeAt below handles both.
                    if (list !== alistInitial) alistInitial.remove(list[pos])
                    list.removeAt(pos)
                    notifyItemRemoved(pos)
                    Toast.makeText(context, context.getString(R.string.remove_from_playlist), Toast.LENGTH_SHORT).show()
                    // An emptied playlist is reported through onPlayAllClicked.
                    if (list.size == 0) {
                        clickListener.onPlayAllClicked()
                    }
                } else {
                    methods.showPlaylistDialog(context, list[pos])
                }

                R.id.popup_off_share -> methods.shareSong(context, list[pos], type == "downloads")
                R.id.popup_off_delete -> showDeleteDialog(pos)
            }
            true
        }
        popup.show()
    }

    private fun showSetAsSheet(pos: Int) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView = inflater.inflate(R.layout.layout_audio_setas, null)
        val ringtone = dialogView.findViewById<LinearLayout>(R.id.ll_set_ring)
        val notification = dialogView.findViewById<LinearLayout>(R.id.ll_set_noti)
        val alarm = dialogView.findViewById<LinearLayout>(R.id.ll_set_alarm)
        val dialog = BottomSheetDialog(context)
        dialog.setContentView(dialogView)
        // Make the bottom sheet container transparent
        val bgView = dialog.window?.findViewById<View>(R.id.design_bottom_sheet)
        // The container lookup can return null, so the background is only changed when it is
        // found.
        if (bgView != null) {
            bgView.setBackgroundResource(android.R.color.transparent)
        }
        dialog.show()
        // The listeners are attached after show. Each passes the tag that handleSetAs dispatches
        // on.
        ringtone?.setOnClickListener(View.OnClickListener { setAsIfPermitted(pos, "ring") })
        notification?.setOnClickListener(View.OnClickListener { setAsIfPermitted(pos, "noti") })
        alarm?.setOnClickListener(View.OnClickListener { setAsIfPermitted(pos, "alarm") })
    }

    private fun setAsIfPermitted(position: Int, asType: String) {
        // Without the permission nothing is set, and this code does not resume the action once it
        // is granted.
        if (!Util.requestAudioPermission(context)) {
            return
        }
        handleSetAs(position, asType)
    }

    private fun handleSetAs(position: Int, asType: String) {
        // Tags are matched exactly, and any other value does nothing.
        when (asType) {
            "alarm" -> setAsAlarm(list[position])
            "ring" -> setAsRingtone(list[position])
            "noti" -> setAsNotification(list[position])
        }
    }

    private fun setAsRingtone(song: ItemSong) {
        // The url is a media store Uri; getDataPath gives its file.
        val sourceFile = File(methods.getDataPath(Uri.parse(song.url)))
        // Only an existing file is handed to Util.addAudioKeepingFile, with the ringtone type.
        if (sourceFile.exists()) {
            Util.addAudioKeepingFile(context, sourceFile, RingtoneManager.TYPE_RINGTONE)
        }
        Toast.makeText(context, R.string.set_as_ring, Toast.LENGTH_SHORT).show()
    }

    private fun setAsNotification(song: ItemSong) {
        val source = File(methods.getDataPath(Uri.parse(song.url)))
        // Same steps as setAsRingtone, with the notification type.
        if (source.exists()) {
            Util.addAudioKeepingFile(context, source, RingtoneManager.TYPE_NOTIFICATION)
        }
        Toast.makeText(context, R.string.set_as_notification, Toast.LENGTH_SHORT).show()
    }

    private fun setAsAlarm(song: ItemSong) {
        val source = File(methods.getDataPath(Uri.parse(song.url)))
        // Same steps as setAsRingtone, with the alarm type.
        if (source.exists()) {
            Util.addAudioKeepingFile(context, source, RingtoneManager.TYPE_ALARM)
        }
        Toast.makeText(context, R.string.set_as_alarm, Toast.LENGTH_SHORT).show()
    }

    private fun showDeleteDialog(pos: Int) {
        val dialog = MaterialAlertDialogBuilder(context, R.style.ThemeOverlay_App_MaterialAlertDialog)
        dialog.setTitle(context.getString(R.string.delete))
        dialog.setMessage(context.getString(R.string.sure_delete))
        dialog.setPositiveButton(context.getString(R.string.delete)) { dialog, which ->
            if (type == "downloads") {
                deleteDownload(pos)
            } else {
                // Any type other than "downloads" needs the adapter to have been built with an
                // OfflineMusicActivity context, or this cast throws. Nothing is deleted unless the
                // permission check returns true.
                if ((context as OfflineMusicActivity).requestStoragePermission()) {
                    // Above API 23, the url is parsed as a content Uri and deleted through
                    // AndroidXI. On older versions it is treated as a file path.
                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
                        val deleteDialog = AndroidXI.getInstance().setContext(context)
                        deleteDialog.deleteWithPermission(null, Uri.parse(list[pos].url))
                    } else {
                        val file = File(list[pos].url)
                        if (file.exists()) {
                            file.delete()
                        }
                    }
                    if (list !== alistInitial) alistInitial.remove(list[pos])
                    list.removeAt(pos)
                    notifyItemRemoved(pos)
                    if (list.size == 0) {
                        clickListener.onPlayAllClicked()
                    }
                    // The queue is replaced by the remaining rows, so its indices again match this
                    // list; playCount moves with the song it pointed at and stays inside the queue.
                    Constant.queuedSongs.clear()
                    Constant.queuedSongs.addAll(list)
                    // Worked example with queue [A,B,C,D] and playCount 2 (C). Deleting pos 0
                    // leaves [B,C,D], and 0 < 2 gives playCount 1, still C. Deleting pos 3 with
                    // playCount 3 leaves size 3, which equals playCount, so it becomes 2. Deleting
                    // pos 2 with playCount 2 leaves the index unchanged, so it now points at the
                    // next song.
                    if (pos < Constant.playCount || Constant.playCount == list.size) Constant.playCount = maxOf(Constant.playCount - 1, 0)
                    Constant.isEnabled=true
                }
            }
        }
        dialog.setNegativeButton(context.getString(R.string.txt_cancel)) { dialog, which -> }
        dialog.show()
    }

    private fun deleteDownload(pos: Int) {
        // The id is taken before the async request starts and is sent in the request body.
        val songId = list[pos].id
        if (Util.isNetworkConnected()) {
            // The callback named onSuccessFailed shows the loading dialog, and onSuccess dismisses
            // it.
            LoadRemoveDownload(object : SuccessListener {
                override fun onSuccessFailed() {
                    loadingDialog.show()
                }

                override fun onSuccess(status: String, isFeatured: String, message: String?) {
                    loadingDialog.dismiss()
                    // Status "1" shows the server message, but local data, files and rows are
                    // removed only when `isFeatured` is also "1". `list[pos]` is read when the
                    // reply arrives, so `pos` must still point at the same song by then.
                    if (status == "1") {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                        if (isFeatured == "1") {
                            dbHelper.deleteDownload(list[pos].id.toString())
                            var file = File(list[pos].url)
                            if (file.exists()) {
                                file.delete()
                            }
                            // The small image is stored as a local path for downloads and is
                            // deleted along with the audio.
                            file = File(list[pos].imageSmall)
                            if (file.exists()) {
                                file.delete()
                            }
                            if (list !== alistInitial) alistInitial.remove(list[pos])
                            list.removeAt(pos)
                            // This path redraws every row instead of animating a single removal.
                            notifyDataSetChanged()
                            if (list.size == 0) {
                                clickListener.onPlayAllClicked()
                            }
                            Constant.queuedSongs.clear()
                            Constant.queuedSongs.addAll(list)
                            // Same queue and playCount adjustment as the local delete.
                            if (pos < Constant.playCount || Constant.playCount == list.size) Constant.playCount = maxOf(Constant.playCount - 1, 0)
                            Constant.isEnabled=true
                        }
                    } else {
                        Toast.makeText(context, context.getString(R.string.err_server), Toast.LENGTH_SHORT).show()
                    }
                }
            }, methods.buildRequestBody("remove_download", 0, "", songId, "", "", "", "", "", "", "", "", "", "", "", user.userId, "", null)).execute()
        } else {
            Toast.makeText(context, context.getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show()
        }
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val layout: ConstraintLayout = itemView.findViewById(R.id.ll_off_songlist)
        val name: TextView = itemView.findViewById(R.id.tv_off_songlist_name)
        val duration: TextView = itemView.findViewById(R.id.tv_off_songlist_duration)
        val wave: EqualizerView = itemView.findViewById(R.id.equalizer_view_off)
        val artName: TextView = itemView.findViewById(R.id.tv_off_songlist_art)
        val art: ShapeableImageView = itemView.findViewById(R.id.iv_off_songlist)
        val option: ImageView = itemView.findViewById(R.id.iv_off_songlist_option)

        init {
            // Corner family 0 is rounded in Material's CornerFamily, so the artwork gets 5dp
            // rounded corners.
            art.shapeAppearanceModel = ShapeAppearanceModel.builder().setAllCorners(0, Util.dpToPx(context, 5).toFloat()).build()
        }
    }

    inner class NameFilter : Filter() {
        /**
         * Runs off the main thread. It does a case-insensitive substring match on titles in the
         * default locale, and rows with a null title are skipped. An empty constraint returns
         * `alistInitial` itself rather than a copy, which the `!==` checks in the removal code
         * rely on.
         */
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filterString = constraint.toString().lowercase(Locale.getDefault())
            val results = FilterResults()
            val list = alistInitial
            var count = list.size
            if (filterString.length > 0) {
                val filterList: ArrayList<ItemSong> = ArrayList<ItemSong>()
                for (i in 0 until count) {
                    val filterableString = list[i].title
                    if (filterableString != null && filterableString.lowercase(Locale.getDefault()).contains(filterString)) {
                        filterList.add(list[i])
                    }
                }
                results.count = filterList.size
                results.values = filterList
            } else {
                synchronized(this) {
                    results.values = list
                    results.count = list.size
                }
            }
            return results
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence, filterResults: FilterResults) {
            // Runs on the main thread and swaps the shown list for the result, so later positions
            // refer to this list.
            list = filterResults.values as ArrayList<ItemSong>
            notifyDataSetChanged()
        }
    }
}
