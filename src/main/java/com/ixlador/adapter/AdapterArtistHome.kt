/*
 * Binds a list of artists to the home row layout, each shown as a name plus an image that Glide
 * loads with an artist placeholder. There is no filter and no progress row, and the list type does
 * not allow null entries.
 */
package com.ixlador.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.ixlador.emaonline.R
import com.ixlador.item.ItemArtist

class AdapterArtistHome(private val items: ArrayList<ItemArtist>) : RecyclerView.Adapter<AdapterArtistHome.MyViewHolder>() {

    override fun getItemCount(): Int = items.size

    /**
     * Item ids are just positions.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.title.text = items[position].name

        // The placeholder stays visible until the artist's `image` has loaded.
        Glide.with(holder.itemView.context)
                .load(items[position].image)
                .placeholder(R.drawable.placeholder_artist)
                .into(holder.image)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.layout_home_artist, parent, false)

        return MyViewHolder(view)
    }

    /**
     * The title and image views are looked up once, when the holder is built.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var title: TextView = itemView.findViewById(R.id.tv_home_artist)
        var image: RoundedImageView = itemView.findViewById(R.id.iv_home_artist)
    }
}
