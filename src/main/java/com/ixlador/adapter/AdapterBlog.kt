/*
 * Lists blog posts with their title, view count, date and thumbnail, and opens `PostActivity` for
 * the post that was tapped. Binding fills the row and sets a click listener. The listener passes
 * the holder to `openPost`, which reads the holder's current `bindingAdapterPosition` at tap time
 * rather than the position captured during binding.
 */
package com.ixlador.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel
import com.ixlador.emaonline.PostActivity
import com.ixlador.emaonline.R
import com.ixlador.item.ItemPosts
import com.ixlador.utils.Util

class AdapterBlog(private val context: Context, private val items: ArrayList<ItemPosts>) : RecyclerView.Adapter<AdapterBlog.MyViewHolder>() {

    override fun getItemCount(): Int  = items.size

    override fun getItemId(position: Int) = position.toLong()

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        holder.title.text = items[position].title
        // For example, a view count of 42 is shown as "42 " followed by the text of
        // `R.string.views`.
        holder.views.text = items[position].views.toString() + " " + context.getString(R.string.views)
        holder.date.text = items[position].date
        holder.image.scaleType = ImageView.ScaleType.CENTER_CROP
        Glide.with(holder.itemView.context)
                .load(items[position].imageThumb)
                .placeholder(R.drawable.placeholder_music)
                .into(holder.image)

        // A new listener is set on every bind and replaces the one from the row's previous use.
        holder.itemView.setOnClickListener { openPost(holder, it) }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.layout_home_blog, parent, false)

        return MyViewHolder(view)
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var title: TextView = itemView.findViewById(R.id.text)
        var date: TextView = itemView.findViewById(R.id.date)
        var views: TextView = itemView.findViewById(R.id.views)
        var image: ShapeableImageView = itemView.findViewById(R.id.image)

        init {
            // The corner rounding is the same for every post, so it is applied once per holder.
            // The 5 dp radius is converted to pixels with the adapter's `context`.
            image.shapeAppearanceModel = ShapeAppearanceModel.builder()
                .setAllCorners(CornerFamily.ROUNDED, Util.dpToPx(context,5).toFloat())
                .build()
        }
    }

    /**
     * Builds the intent from the item at the row's adapter position when it is tapped. The "url"
     * extra carries the post's `content` field, and "type" carries the text of `R.string.posts`.
     */
    private fun openPost(holder:MyViewHolder,view: View){
        val intent = Intent(view.context, PostActivity::class.java)
        intent.putExtra("type", view.context.getString(R.string.posts))
        intent.putExtra("id", items[holder.bindingAdapterPosition].id)
        intent.putExtra("title", items[holder.bindingAdapterPosition].title)
        intent.putExtra("url", items[holder.bindingAdapterPosition].content)
        view.context.startActivity(intent)
    }
}
