/*
 * Builds the home banner pages for a ViewPager from a list of ItemHomeBanner entries, inflating a
 * fresh page view per position and adding it to the container itself. Each page shows the title,
 * description and song count, and loads its image with Glide into a view with rounded corners.
 * Each page also starts a LoadColor task that fetches the same image as a bitmap off the main
 * thread and then tints the page background from its vibrant colour. Because getItemPosition
 * reports POSITION_NONE, every page is destroyed and rebuilt whenever the data set is reported
 * changed.
 */
package com.ixlador.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.AsyncTask
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.palette.graphics.Palette
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel
import com.ixlador.emaonline.R
import com.ixlador.interfaces.ClickListenerPlayList
import com.ixlador.item.ItemHomeBanner
import com.ixlador.utils.Methods
import com.ixlador.utils.Util
import com.tiagosantos.enchantedviewpager.EnchantedViewPagerAdapter

class HomePagerAdapter(
    private val context: Context,
    private val items: ArrayList<ItemHomeBanner?>,
    private val clickListener: ClickListenerPlayList,
    private val methods: Methods
) :
    EnchantedViewPagerAdapter(items) {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int {
        return items.size
    }

    /**
     * The page object returned by instantiateItem is the inflated view itself, so comparing
     * identity is enough.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(
        container: ViewGroup,
        position: Int
    ): Any {
        val v = inflater.inflate(R.layout.layout_home_banner, container, false)

        val tvTitle = v.findViewById<TextView>(R.id.tv_home_banner)
        val tvDesc = v.findViewById<TextView>(R.id.tv_home_banner_desc)
        val tvTotal = v.findViewById<TextView>(R.id.tv_home_banner_total)
        val ivBanner = v.findViewById<ShapeableImageView>(R.id.iv_home_banner)
        val ivImg = v.findViewById<ImageView>(R.id.iv3)
        val mainView = v.findViewById<View>(R.id.view_home_banner)

        ivImg.setColorFilter(Color.WHITE)
        tvTitle.text = items.get(position)!!.title
        tvDesc.text = items.get(position)!!.desc
        // Appends the localized songs label to the count; a totalSong of 12 gives 12, a space,
        // then that label.
        tvTotal.text = items.get(position)!!.totalSong.toString() + " " + context.getString(R.string.songs)

        ivBanner.shapeAppearanceModel = ShapeAppearanceModel.builder()
            .setAllCorners(CornerFamily.ROUNDED, Util.dpToPx(context, 6).toFloat())
            .build()

        Glide.with(context).load(items.get(position)!!.image).into(ivBanner)

        LoadColor(mainView, tvTitle).execute(items.get(position)!!.image)

        // Reports the position captured when this page was created.
        v.setOnClickListener { clickListener.onItemSelected(position) }

        // Tags the page with a fixed prefix plus its position, such as
        // ENCHANTED_VIEWPAGER_POSITION2 for the third page.
        v.setTag("ENCHANTED_VIEWPAGER_POSITION" + position)
        container.addView(v)

        return v
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    inner class LoadColor(val view: View, private val tvTitle: TextView) :
        AsyncTask<String?, String?, String?>() {
        private var bitmap: Bitmap? = null

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg strings: String?): String? {
            // Runs on the background thread and stores the bitmap in a field that onPostExecute
            // reads later on the main thread.
            bitmap = methods.loadBitmap(strings[0])
            return null
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(s: String?) {
            try {
                // If loadBitmap produced null, the non-null assertion throws; the catch prints the
                // error and the background is left unchanged.
                Palette.from(bitmap!!).generate(object : Palette.PaletteAsyncListener {
                    override fun onGenerated(palette: Palette?) {
                        // getVibrantColor falls back to 0 when the palette has no vibrant swatch,
                        // and that 0 is still applied; only a null palette skips the background
                        // change.
                        val color = palette?.getVibrantColor(0)
                        if (color != null) {
                            view.setBackground(
                                methods.createGradientDrawable(
                                    color.toInt(),
                                    Color.parseColor("#00000000")
                                )
                            )
                        }
                    }
                })
                super.onPostExecute(s)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
