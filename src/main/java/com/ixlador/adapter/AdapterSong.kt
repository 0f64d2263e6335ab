/*
 * Shows the queued songs as pages of cover art, loading each cover with Glide and falling back to
 * a record drawable while loading or on error. Only the page whose position equals
 * Constant.playCount gets a rotation animation when it is attached to the window. That animation
 * is kept in a field so setPlaying and setPaused can resume or pause it from outside. The item
 * count and cover URLs are read from Constant.queuedSongs on every call, so that list must be
 * updated before the adapter is notified.
 */
package com.ixlador.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ixlador.emaonline.R
import com.ixlador.item.ItemSong
import com.ixlador.utils.Constant
import com.ixlador.utils.PausableRotateAnimation

class AdapterSong(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

    private var rotateAnimation: PausableRotateAnimation? = null
    private var CURRENT_IMAGE_URL: String? = ""

    /**
     * Builds one full turn around the view's centre (pivot 0.5 of its own width and height) every
     * 25000 ms, repeating forever at constant speed; after 12.5 s the cover has turned 180
     * degrees.
     */
    private fun createRotateAnimation(): PausableRotateAnimation {
        val rotateAnimation = PausableRotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 25000
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
        }
        rotateAnimation.pause() // Animation should start paused
        return rotateAnimation
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val view = holder as MyViewHolder

        // Replaces the stored animation whenever the playing page attaches; a page at any other
        // position leaves the field pointing at the animation created earlier.
        if (Constant.playCount == view.bindingAdapterPosition) {
            rotateAnimation = createRotateAnimation()
            view.imageView.animation = rotateAnimation
        }
    }

    fun setPlaying() {
        rotateAnimation?.resume()
    }

    fun setPaused() {
        rotateAnimation?.pause()
    }

    override fun getItemCount(): Int {
        return Constant.queuedSongs.size
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val view = holder as MyViewHolder
        CURRENT_IMAGE_URL = Constant.currentUrl

        // Cancels any load still pending for this recycled holder, so an earlier cover cannot
        // arrive after the new one and overwrite it.
        Glide.with(context).clear(view.target)
        view.target = Glide.with(context)
            .load(Constant.queuedSongs[i].imageBig)
            .placeholder(R.drawable.music_recorder)
            .error(R.drawable.music_recorder)
            .centerCrop()
            .into(object : CustomTarget<Drawable?>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable?>?
                ) {
                    view.imageView.setImageDrawable(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // Nothing to do here
                }

                // Shows the error drawable, which is the music_recorder drawable set above, when
                // the cover cannot be loaded.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    view.imageView.setImageDrawable(errorDrawable)
                }
            })
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_viewpager, viewGroup, false)
        return MyViewHolder(view)
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageView: ImageView = view.findViewById(com.bumptech.glide.R.id.image)
        var target: CustomTarget<Drawable?>? = null
        private var playImageView: ImageView = view.findViewById(R.id.iv_vp_play)
        private var loadingProgressBar: ProgressBar = view.findViewById(R.id.loading)
    }
}
