/*
 * Fetches the home screen feed on a background thread by POSTing the given request body, then
 * parses the JSON reply into lists of banners, albums, artists, blog posts and songs, and hands
 * them to a HomeListener on the main thread. doInBackground fills the instance lists and several
 * global Constant values in a fixed order, returning "1" when every section parses and "0" as soon
 * as any step throws. onPostExecute then passes that code together with every list to
 * onHomeLoaded. Lists are filled while parsing runs, so after a failure they keep whatever was
 * added before the exception. getSongs holds the song parsing shared by the seven flat song
 * arrays.
 */
package com.ixlador.asyncTask

import android.os.AsyncTask
import com.ixlador.interfaces.HomeListener
import com.ixlador.item.ItemAdvertise
import com.ixlador.item.ItemAlbums
import com.ixlador.item.ItemArtist
import com.ixlador.item.ItemHomeBanner
import com.ixlador.item.ItemPosts
import com.ixlador.item.ItemSong
import com.ixlador.utils.Constant
import com.ixlador.utils.JsonUtils
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Built with a fixed listener and request body; as with any AsyncTask, an instance can be executed
 * only once, so each reload needs a new LoadHome.
 */
class LoadHome(
        private val homeListener: HomeListener,
        private val requestBody: RequestBody)
    : AsyncTask<String, String, String>() {
    /**
     * Result lists are written only in doInBackground and read only in onPostExecute, which
     * AsyncTask runs after the background work has finished, so no locking is used around them.
     */
    private val homeBanners: ArrayList<ItemHomeBanner> = ArrayList()
    private val homeBanners2: ArrayList<ItemHomeBanner> = ArrayList()
    private val latestAlbums: ArrayList<ItemAlbums> = ArrayList()
    private val officialAlbums: ArrayList<ItemAlbums> = ArrayList()
    private val latestArtists: ArrayList<ItemArtist> = ArrayList()
    private val trendingSongs: ArrayList<ItemSong> = ArrayList()
    private val downloadSongs: ArrayList<ItemSong> = ArrayList()
    private val newSongs: ArrayList<ItemSong> = ArrayList()
    private val podcastSongs: ArrayList<ItemSong> = ArrayList()
    private val societySongs: ArrayList<ItemSong> = ArrayList()
    private val specialSongs: ArrayList<ItemSong> = ArrayList()
    private val recentSongs: ArrayList<ItemSong> = ArrayList()
    private val blogPosts: ArrayList<ItemPosts> = ArrayList()


    /**
     * The vararg arguments are never read. Any missing key or wrong JSON type makes org.json
     * throw, which the catch below turns into the result "0".
     */
    override fun doInBackground(vararg arg0: String): String {
        return try {
            // Clears the global advertise lists before parsing so a reload does not add
            // duplicates. If either list is null, nothing is cleared here and the later !! add
            // throws, ending the load with "0" once an advertise entry of that kind arrives.
            Constant.recentSongs?.clear()
            Constant.favoriteSongs?.clear()
            // The reply must be one JSON object whose "ONLINE_MP3" member holds every section read
            // below; otherwise JSONObject or getJSONObject throws.
            val jsonStr = JsonUtils.postRequest("https://panel.example/api.php", requestBody)
            val mainJson = JSONObject(jsonStr)
            val jsonObject = mainJson.getJSONObject("ONLINE_MP3")

            // ---Config---
            Constant.isRepeatOn = jsonObject.getBoolean("ringtone")
            // The three booleans from "ringtone", "talent" and "society" overwrite global Constant
            // flags before any list is parsed, so they change even when a later section fails.
            Constant.isOfflineMode = jsonObject.getBoolean("talent")
            Constant.isShuffleOn = jsonObject.getBoolean("society")

            // Each "home_banner" entry carries its own "songs_list", which is parsed inline with
            // the same keys and rules as getSongs.
            val jArray4 = jsonObject.getJSONArray("home_banner")
            for (m in 0 until jArray4.length()) {
                val obj4 = jArray4.getJSONObject(m)
                val bid = obj4.getString("bid")
                val bannerTitle = obj4.getString("banner_title")
                val bannerSortInfo = obj4.getString("banner_sort_info")
                val bannerImage = obj4.getString("banner_image")
                val totalSongs = obj4.getString("total_songs")
                val mp3Array4 = obj4.getJSONArray("songs_list")
                val mp3In4 = ArrayList<ItemSong>()
                for (o in 0 until mp3Array4.length()) {
                    val mp3Obj4 = mp3Array4.getJSONObject(o)
                    val id = mp3Obj4.getString("id")
                    val catId = mp3Obj4.getString("cat_id")
                    val categoryName = mp3Obj4.getString("category_name")
                    val mp3Artist = mp3Obj4.getString("mp3_artist")
                    val mp3Title = mp3Obj4.getString("mp3_title")
                    val mp3Url = mp3Obj4.getString("mp3_url")
                    val mp3Description = mp3Obj4.getString("mp3_description")
                    // getInt also accepts a numeric string such as "2", so "type" may arrive as a
                    // number or a quoted number.
                    val musicType = mp3Obj4.getInt("type")
                    val mp3Duration = mp3Obj4.getString("mp3_duration")
                    // Only spaces are escaped, for example "cover art.jpg" becomes
                    // "cover%20art.jpg"; no other character is changed. The "mp3_thumbnail_b"
                    // value goes into mp3Thumbnail and "mp3_thumbnail_s" into mp3ThumbnailB.
                    val mp3Thumbnail = mp3Obj4.getString("mp3_thumbnail_b").replace(" ", "%20")
                    val mp3ThumbnailB = mp3Obj4.getString("mp3_thumbnail_s").replace(" ", "%20")
                    val mp3TotalRate = mp3Obj4.getString("total_rate")
                    val mp3RateAvg = mp3Obj4.getString("rate_avg")
                    val mp3TotalViews = mp3Obj4.getString("total_views")
                    val mp3TotalDownload = mp3Obj4.getString("total_download")
                    val albumId = mp3Obj4.getString("album_id")
                    val albumName = mp3Obj4.getString("album_name")
                    // Only the integer 1 marks the song as new; 0, 2 or any other value gives
                    // false, which is passed as isRecent.
                    val isNew = mp3Obj4.getInt("new") == 1

                    var item = ItemSong(id, catId, categoryName, mp3Artist, mp3Url,
                            mp3Thumbnail, mp3ThumbnailB, mp3Title, mp3Duration, mp3Description, mp3TotalRate,
                            mp3RateAvg, mp3TotalViews, mp3TotalDownload, albumId = albumId, albumName = albumName,
                            isRecent = isNew, type = musicType)

                    // The four album fields are optional and are set only when their key exists,
                    // so otherwise ItemSong keeps its own defaults. has() is also true for a JSON
                    // null, and then the typed getter throws.
                    if (mp3Obj4.has("album_official"))
                        item.isAlbumOfficial = mp3Obj4.getBoolean("album_official")
                    if (mp3Obj4.has("album_purchase_code"))
                        item.albumPurchaseCode = mp3Obj4.getString("album_purchase_code")
                    if (mp3Obj4.has("album_price"))
                        item.albumPrice = mp3Obj4.getInt("album_price")
                    if (mp3Obj4.has("album_purchase"))
                        item.isAlbumPurchase = mp3Obj4.getBoolean("album_purchase")

                    mp3In4.add(item)
                }
                // The constructor takes the image before the sort info, the reverse of the order
                // in which they are read above.
                homeBanners.add(ItemHomeBanner(bid, bannerTitle, bannerImage, bannerSortInfo, totalSongs, mp3In4))
            }

            // ---Section 2---
            val jArray7 = jsonObject.getJSONArray("home_banner_2")
            // The "home_banner_2" section has the same shape as "home_banner" and fills
            // homeBanners2 instead.
            for (m in 0 until jArray7.length()) {
                val obj4 = jArray7.getJSONObject(m)
                val bid = obj4.getString("bid")
                val bannerTitle = obj4.getString("banner_title")
                val bannerSortInfo = obj4.getString("banner_sort_info")
                val bannerImage = obj4.getString("banner_image")
                val totalSongs = obj4.getString("total_songs")
                val mp3Array4 = obj4.getJSONArray("songs_list")
                val mp3In4 = ArrayList<ItemSong>()
                for (o in 0 until mp3Array4.length()) {
                    val mp3Obj4 = mp3Array4.getJSONObject(o)
                    val id = mp3Obj4.getString("id")
                    val catId = mp3Obj4.getString("cat_id")
                    val categoryName = mp3Obj4.getString("category_name")
                    val mp3Artist = mp3Obj4.getString("mp3_artist")
                    val mp3Title = mp3Obj4.getString("mp3_title")
                    val mp3Url = mp3Obj4.getString("mp3_url")
                    val mp3Description = mp3Obj4.getString("mp3_description")
                    val musicType = mp3Obj4.getInt("type")
                    val mp3Duration = mp3Obj4.getString("mp3_duration")
                    val mp3Thumbnail = mp3Obj4.getString("mp3_thumbnail_b").replace(" ", "%20")
                    val mp3ThumbnailB = mp3Obj4.getString("mp3_thumbnail_s").replace(" ", "%20")
                    val mp3TotalRate = mp3Obj4.getString("total_rate")
                    val mp3RateAvg = mp3Obj4.getString("rate_avg")
                    val mp3TotalViews = mp3Obj4.getString("total_views")
                    val mp3TotalDownload = mp3Obj4.getString("total_download")
                    val albumId = mp3Obj4.getString("album_id")
                    val albumName = mp3Obj4.getString("album_name")
                    val isNew = mp3Obj4.getInt("new") == 1

                    var item = ItemSong(id, catId, categoryName, mp3Artist, mp3Url,
                            mp3Thumbnail, mp3ThumbnailB, mp3Title, mp3Duration, mp3Description, mp3TotalRate,
                            mp3RateAvg, mp3TotalViews, mp3TotalDownload, albumId = albumId, albumName = albumName,
                            isRecent = isNew, type = musicType)

                    if (mp3Obj4.has("album_official"))
                        item.isAlbumOfficial = mp3Obj4.getBoolean("album_official")
                    if (mp3Obj4.has("album_purchase_code"))
                        item.albumPurchaseCode = mp3Obj4.getString("album_purchase_code")
                    if (mp3Obj4.has("album_price"))
                        item.albumPrice = mp3Obj4.getInt("album_price")
                    if (mp3Obj4.has("album_purchase"))
                        item.isAlbumPurchase = mp3Obj4.getBoolean("album_purchase")

                    mp3In4.add(item)
                }
                homeBanners2.add(ItemHomeBanner(bid, bannerTitle, bannerImage, bannerSortInfo, totalSongs, mp3In4))
            }

            // ---Latest artists---
            val jArray5 = jsonObject.getJSONArray("latest_artist")
            // Every artist needs all four string keys; they are passed to ItemArtist in the order
            // read.
            for (j in 0 until jArray5.length()) {
                val obj5 = jArray5.getJSONObject(j)
                val id = obj5.getString("id")
                val artistName = obj5.getString("artist_name")
                val artistImage = obj5.getString("artist_image")
                val imageThumb = obj5.getString("artist_image_thumb")
                latestArtists.add(ItemArtist(id, artistName, artistImage, imageThumb))
            }

            // ---Latest albums---
            val jArray2 = jsonObject.getJSONArray("latest_album")
            // Latest albums carry only id, name, image and thumbnail, with no purchase fields,
            // unlike the official albums below.
            for (k in 0 until jArray2.length()) {
                val obj2 = jArray2.getJSONObject(k)
                val aid = obj2.getString("aid")
                val albumName = obj2.getString("album_name")
                val albumImage = obj2.getString("album_image")
                val imageThumb = obj2.getString("album_image_thumb")
                latestAlbums.add(ItemAlbums(aid, albumName, albumImage, imageThumb))
            }

            // ---Blogs---
            val jArray6 = jsonObject.getJSONArray("blog")
            for (l in 0 until jArray6.length()) {
                val obj3 = jArray6.getJSONObject(l)
                val id = obj3.getString("id")
                val title = obj3.getString("title")
                val date = obj3.getString("date")
                val image = obj3.getString("image")
                val imageThumb = obj3.getString("image_thumb")
                val totalViews = obj3.getString("total_views")
                // The post body is read from the "content" key and passed as the description.
                val description = obj3.getString("content")
                // The arguments are positional: id, title, image, thumb, description, date, views.
                // This differs from the order in which they are read.
                blogPosts.add(ItemPosts(id, title, image, imageThumb, description, date, totalViews))
            }

            // ---Official albums---
            val jArray8 = jsonObject.getJSONArray("latest_official_album")
            for (k in 0 until jArray8.length()) {
                val obj2 = jArray8.getJSONObject(k)
                val aid = obj2.getString("aid")
                val albumName = obj2.getString("album_name")
                val albumImage = obj2.getString("album_image")
                val imageThumb = obj2.getString("album_image_thumb")
                val item = ItemAlbums(aid, albumName, albumImage, imageThumb)

                // Only the presence of "album_purchase" is checked and its value is never read, so
                // "album_purchase": false still sets isPurchase to true.
                if (obj2.has("album_purchase"))
                    item.isPurchase = true
                if (obj2.has("purchase_code"))
                    item.purchaseCode = obj2.getString("purchase_code")
                if (obj2.has("price"))
                    item.price = obj2.getInt("price")

                officialAlbums.add(item)
            }

            // ---Advertises---
            val jArray9 = jsonObject.getJSONArray("advertise")
            // Advertise entries are split between two global lists in Constant rather than kept on
            // this task, so they outlive it and are emptied only at the start of the next load.
            for (k in 0 until jArray9.length()) {
                val obj2 = jArray9.getJSONObject(k)
                val id = obj2.getString("id")
                val type = obj2.getInt("type")
                val file = obj2.getString("file")
                val width = obj2.getInt("width")
                val height = obj2.getInt("height")
                val link = obj2.getString("link")
                var item = ItemAdvertise(id, type, file, width, height, link)

                // Type 1 goes to Constant.recentSongs; every other type, for example 0 or 2, goes
                // to Constant.favoriteSongs.
                if (type == 1) {
                    Constant.recentSongs!!.add(item)
                } else {
                    Constant.favoriteSongs!!.add(item)
                }
            }

            // ---Songs---
            // Trending
            getSongs(jsonObject.getJSONArray("trending_songs"), trendingSongs)

            // Recent
            getSongs(jsonObject.getJSONArray("recent_songs"), recentSongs)

            // Download
            getSongs(jsonObject.getJSONArray("download_songs"), downloadSongs)

            // New
            getSongs(jsonObject.getJSONArray("new_songs"), newSongs)

            // Podcast
            getSongs(jsonObject.getJSONArray("podcast_songs"), podcastSongs)

            // Society
            getSongs(jsonObject.getJSONArray("society_songs"), societySongs)

            // Special
            getSongs(jsonObject.getJSONArray("special_songs"), specialSongs)

            "1"
        } catch (e: Exception) {
            // Any exception, from the network call or the parsing, stops at the section that
            // failed. Lists already filled stay filled, and onPostExecute still passes them on
            // with "0".
            e.printStackTrace()
            "0"
        }
    }

    /**
     * Runs on the main thread after doInBackground. The lists are passed by position, so this
     * order must match the parameter order of HomeListener.onHomeLoaded exactly; it does not
     * follow the order of the fields.
     */
    override fun onPostExecute(result: String) {
        homeListener.onHomeLoaded(result, homeBanners, homeBanners2, latestAlbums, latestArtists,
                trendingSongs, officialAlbums, podcastSongs, specialSongs, downloadSongs, newSongs, recentSongs,
                blogPosts, societySongs)

        super.onPostExecute(result)
    }

    /**
     * Runs on the main thread before doInBackground starts, so the listener's onHomeFailed is
     * called at the start of every load, before any result exists.
     */
    override fun onPreExecute() {
        homeListener.onHomeFailed()

        super.onPreExecute()
    }

    /**
     * Appends one ItemSong per array entry to mList without clearing it, so calling it twice on
     * the same list duplicates entries. A bad entry throws back to doInBackground, leaving the
     * earlier entries of that array in the list.
     */
    private fun getSongs(jArray: JSONArray, mList: ArrayList<ItemSong>) {
        for (m in 0 until jArray.length()) {
            val obj4 = jArray.getJSONObject(m)
            val id = obj4.getString("id")
            val catId = obj4.getString("cat_id")
            val categoryName = obj4.getString("category_name")
            val mp3Artist = obj4.getString("mp3_artist")
            val mp3Title = obj4.getString("mp3_title")
            val mp3Url = obj4.getString("mp3_url")
            val mp3Description = obj4.getString("mp3_description")
            val musicType = obj4.getInt("type")
            val mp3Duration = obj4.getString("mp3_duration")
            // Thumbnail URLs get the same space-to-%20 escaping as in the banner songs, and the
            // same key-to-field mapping.
            val mp3Thumbnail = obj4.getString("mp3_thumbnail_b").replace(" ", "%20")
            val mp3ThumbnailB = obj4.getString("mp3_thumbnail_s").replace(" ", "%20")
            val mp3TotalRate = obj4.getString("total_rate")
            val mp3RateAvg = obj4.getString("rate_avg")
            val mp3TotalViews = obj4.getString("total_views")
            val mp3TotalDownload = obj4.getString("total_download")
            val albumId = obj4.getString("album_id")
            val albumName = obj4.getString("album_name")
            val isNew = obj4.getInt("new") == 1

            val item = ItemSong(id, catId, categoryName, mp3Artist, mp3Url,
                    mp3Thumbnail, mp3ThumbnailB, mp3Title, mp3Duration, mp3Description, mp3TotalRate,
                    mp3RateAvg, mp3TotalViews, mp3TotalDownload, albumId = albumId, albumName = albumName,
                    isRecent = isNew, type = musicType)

            // Optional album fields use the same presence checks as in the banner song loops, so
            // items parsed here and there end up with matching fields.
            if (obj4.has("album_official"))
                item.isAlbumOfficial = obj4.getBoolean("album_official")
            if (obj4.has("album_purchase_code"))
                item.albumPurchaseCode = obj4.getString("album_purchase_code")
            if (obj4.has("album_price"))
                item.albumPrice = obj4.getInt("album_price")
            if (obj4.has("album_purchase"))
                item.isAlbumPurchase = obj4.getBoolean("album_purchase")

            mList.add(item)
        }
    }
}
