/*
 * Shows albums in a RecyclerView, each row a bold album name and a cover loaded by Glide, with a
 * placeholder until the image arrives. It uses one row layout for every position and reads the
 * caller's list directly, so changes to that list appear once the adapter is notified.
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

import java.util.ArrayList

class AdapterAlbumsHome(arrayList: ArrayList<ItemAlbums>) : RecyclerView.Adapter<AdapterAlbumsHome.MyViewHolder>() {
    private val items: ArrayList<ItemAlbums> = arrayList

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.nameView.setTypeface(holder.nameView.getTypeface(), Typeface.BOLD)
        holder.nameView.setText(items[position].name)
        Glide.with(holder.itemView.context).load(items[position].image).placeholder(R.drawable.placeholder_music)
                .into(holder.imageView)
    }

    /**
     * viewType is ignored because every row uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterAlbumsHome.MyViewHolder {
        val sphView = LayoutInflater.from(parent.context).inflate(R.layout.layout_albums_home, parent, false)
        return MyViewHolder(sphView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Ids are simply positions, so they follow the row index rather than the album.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.iv_albums)
        val nameView: TextView = view.findViewById(R.id.tv_album_name)

    }
}
