/*
 * Shows songs with checkboxes and keeps the selection as a list of song ids plus a separate
 * counter that each toggle updates in step. Tapping the row or the checkbox moves the song's id in
 * or out of the selection, then calls the click listener with 0, so the listener learns that the
 * selection changed but not which row. selectAll fills or empties the selection in one step, and
 * selectedSongs maps the stored ids back to song objects.
 */
package com.ixlador.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixlador.emaonline.R
import com.ixlador.interfaces.ClickListenerPlayList
import com.ixlador.item.ItemSong

class AdapterSelectableSongList(
    context: Context,
    arrayList: ArrayList<ItemSong>,
    recyclerClickListener: ClickListenerPlayList
) : RecyclerView.Adapter<AdapterSelectableSongList.MyViewHolder>() {

    private val items: ArrayList<ItemSong> = arrayList
    private var selectedCount = 0

    /**
     * Reads the counter rather than selectedIds.size; the two agree as long as every change goes
     * through the toggles and selectAll.
     */
    fun getSelectedCount(): Int {
        return selectedCount
    }
    /**
     * Builds a new list on every read by matching each selected id against every song, so results
     * follow selection order and cost ids times songs comparisons; a song whose id appears twice
     * in items is added twice.
     */
    val selectedSongs: ArrayList<ItemSong>
        get() {
            val songs = ArrayList<ItemSong>()
            for (i in selectedIds.indices) {
                for (j in items.indices) {
                    if (selectedIds[i] == items[j].id) {
                        songs.add(items[j])
                    }
                }
            }
            return songs
        }

    private val clickListener: ClickListenerPlayList
    private val selectedIds: ArrayList<String?>

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val selectLayout: RelativeLayout = view.findViewById(R.id.ll_select)
        val checkBox: CheckBox = view.findViewById(R.id.cb_select)
        val nameView: TextView = view.findViewById(R.id.tv_songlist_name)
        val thumbnail: ImageView = view.findViewById(R.id.iv_songlist)
        val categoryView: TextView = view.findViewById(R.id.tv_songlist_cat)
        val durationView: TextView = view.findViewById(R.id.tv_songlist_duration)

    }

    override fun onBindViewHolder(holder: MyViewHolder, i: Int) {

        //getting item single object at index i from ArrayList
        holder.nameView.text = items[i].title
        holder.durationView.text = items[i].duration
        Glide.with(holder.itemView.context).load(Uri.parse(items[i].imageSmall))
            .placeholder(R.drawable.placeholder_music)
            .into(holder.thumbnail)
        holder.categoryView.text = items[i].artist
        // The checkbox state is derived from selectedIds on every bind, so a recycled view never
        // keeps another song's tick.
        holder.checkBox.isChecked = selectedIds.contains(items[i].id)
        holder.selectLayout.setOnClickListener {
            if (selectedIds.contains(items[holder.bindingAdapterPosition].id)) {
                selectedCount = selectedCount - 1
                selectedIds.remove(items[holder.bindingAdapterPosition].id)
            } else {
                selectedCount = selectedCount + 1
                selectedIds.add(items[holder.bindingAdapterPosition].id)
            }
            // The row click refreshes this row so the checkbox redraws; the checkbox handler below
            // does not, because the tap already toggled the box itself.
            notifyItemChanged(holder.bindingAdapterPosition)
            // The argument is always 0, so the listener cannot tell which row changed.
            clickListener.onItemSelected(0)
        }
        holder.checkBox.setOnClickListener {
            if (selectedIds.contains(items[holder.bindingAdapterPosition].id)) {
                selectedCount = selectedCount - 1
                selectedIds.remove(items[holder.bindingAdapterPosition].id)
            } else {
                selectedCount = selectedCount + 1
                selectedIds.add(items[holder.bindingAdapterPosition].id)
            }
            clickListener.onItemSelected(0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_selectable_songs,
                parent,
                false
            )
        )
    }

    /**
     * Selecting all sets the counter to items.size, so with 5 songs it becomes 5 and selectedIds
     * holds all 5 ids; deselecting empties both. notifyDataSetChanged then rebinds every row so
     * each checkbox matches.
     */
    fun selectAll(selected: Boolean) {
        if (selected) {
            selectedCount = items.size
            // start from an empty selection so no id is held twice
            selectedIds.clear()
            for (i in items.indices) {
                selectedIds.add(items[i].id)
            }
        } else {
            selectedIds.clear()
            selectedCount = 0
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * The selection starts empty, so the counter's initial 0 matches it.
     */
    init {
        this.clickListener = recyclerClickListener
        selectedIds = ArrayList()
    }
}
