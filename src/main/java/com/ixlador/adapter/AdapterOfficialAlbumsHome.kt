/*
 * Binds a list of ItemAlbums to home-screen album tiles, one per entry, showing each album name in
 * bold and its image loaded through Glide with a music placeholder. The list is held by reference,
 * so changes made to it elsewhere appear only after the adapter is notified.
 */
package com.ixlador.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixlador.emaonline.R
import com.ixlador.item.ItemAlbums

class AdapterOfficialAlbumsHome(private val list: ArrayList<ItemAlbums>) : RecyclerView.Adapter<AdapterOfficialAlbumsHome.MyViewHolder>() {

    /**
     * Ids are plain positions, so they change if entries move.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): MyViewHolder {
        val v: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_albums_home, viewGroup, false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Bold is applied on every bind on top of the view's current typeface.
        holder.albumName.setTypeface(holder.albumName.typeface, Typeface.BOLD)
        holder.albumName.setText(list[position].name)
        Glide.with(holder.itemView.context).load(list[position].image).placeholder(R.drawable.placeholder_music).into(holder.albumImage)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var albumName: TextView = itemView.findViewById(R.id.tv_album_name)
        var albumImage: ImageView = itemView.findViewById(R.id.iv_albums)
    }
}
