/*
 * Posts one search request to the music server on a background thread and turns the single
 * "ONLINE_MP3" object of the reply into six result lists: albums, official albums, artists, songs,
 * podcasts and specials. doInBackground fills the list fields in that fixed order. It returns "1"
 * only when every section parsed, and "0" on any exception. onPostExecute then hands that code and
 * all six lists to the SearchListener on the main thread. AsyncTask allows one execute per
 * instance, so the lists always start empty for the one run.
 */
package com.ixlador.asyncTask

import android.os.AsyncTask

import com.ixlador.interfaces.SearchListener
import com.ixlador.item.ItemAlbums
import com.ixlador.item.ItemArtist
import com.ixlador.item.ItemSong
import com.ixlador.utils.JsonUtils

import okhttp3.RequestBody

import org.json.JSONObject

/**
 * The request body is posted exactly as given. The strings passed to execute are never read by
 * doInBackground.
 */
class LoadSearch(
    private val searchListener: SearchListener,
    private val requestBody: RequestBody
) : AsyncTask<String, String, String>() {
    /**
     * These lists are written only in doInBackground and read only in onPostExecute. AsyncTask
     * runs onPostExecute after the background work has returned, so the listener sees each list in
     * its final state, whether complete or cut short.
     */
    private val songs: ArrayList<ItemSong>
    private val albums: ArrayList<ItemAlbums>
    private val artists: ArrayList<ItemArtist>
    private val podcasts: ArrayList<ItemSong>
    private val specials: ArrayList<ItemSong>
    /**
     * Holds the same item type as albums, but comes from a separate reply array and also carries
     * purchase fields.
     */
    private val officialAlbums: ArrayList<ItemAlbums>

    init {
        songs = ArrayList()
        albums = ArrayList()
        artists = ArrayList()
        podcasts = ArrayList()
        specials = ArrayList()
        officialAlbums = ArrayList()
    }

    /**
     * Any missing key, non-object entry or malformed reply throws inside the try, and the catch
     * returns "0". Lists keep whatever was added before the failure. For example, if
     * "search_artist" is absent, albums and officialAlbums are already filled while artists,
     * songs, podcasts and specials stay empty, and all six still reach the listener.
     */
    override fun doInBackground(vararg strings: String?): String? {

        return try {
            val json = JsonUtils.postRequest("https://music-server.example/api.php", requestBody)

            val jsonObject = JSONObject(json)

            // The reply must hold an object under "ONLINE_MP3". A missing key, or an array stored
            // there, makes getJSONObject throw before any list is touched.
            val item = jsonObject.getJSONObject("ONLINE_MP3")

            // All four album fields are required. An empty "search_album" array just leaves albums
            // empty, but a missing array aborts this and every later section.
            var jsonArray = item.getJSONArray("search_album")
            for (i in 0 until jsonArray.length()) {
                val objJson = jsonArray.getJSONObject(i)

                val objItem = ItemAlbums(
                    objJson.getString("aid"),
                    objJson.getString("album_name"),
                    objJson.getString("album_image"),
                    objJson.getString("album_image_thumb")
                )
                albums.add(objItem)
            }


            // The manual index walks the same range, 0 until length, as the for loops used for the
            // other sections.
            var jsonArray0 = item.getJSONArray("search_official_album")

            var i = 0
            while (i < jsonArray0.length()) {
                var objJson0 = jsonArray0.getJSONObject(i)

                val objItem0 = ItemAlbums(
                    objJson0.getString("aid"),
                    objJson0.getString("album_name"),
                    objJson0.getString("album_image"),
                    objJson0.getString("album_image_thumb")
                )

                // The presence of the key alone marks the album as purchased. {"album_purchase":
                // false} still sets isPurchase to true, unlike songs, which read the value with
                // getBoolean.
                if (objJson0.has("album_purchase")) {
                    objItem0.isPurchase = true
                }

                // Each optional field is applied only when present, so an absent one keeps
                // whatever value ItemAlbums starts with.
                if (objJson0.has("purchase_code")) {
                    objItem0.purchaseCode = objJson0.getString("purchase_code")
                }

                if (objJson0.has("price")) {
                    objItem0.price = objJson0.getInt("price")
                }


                officialAlbums.add(objItem0)
                i++
            }


            // Artists are keyed by "id" rather than the "aid" used for albums, and all four fields
            // are required.
            var jsonArray1 = item.getJSONArray("search_artist")
            for (i in 0 until jsonArray1.length()) {
                var objJson1 = jsonArray1.getJSONObject(i)

                val objItem1 = ItemArtist(
                    objJson1.getString("id"),
                    objJson1.getString("artist_name"),
                    objJson1.getString("artist_image"),
                    objJson1.getString("artist_image_thumb")
                )
                artists.add(objItem1)
            }

            var jsonArray2 = item.getJSONArray("search_songs")
            for (i in 0 until jsonArray2.length()) {
                var objJsonSong = jsonArray2.getJSONObject(i)

                // Every positional and named field is required, so one missing key in one song
                // fails the whole search. Only spaces in thumbnail paths are escaped: "a b.jpg"
                // becomes "a%20b.jpg", and other characters pass through unchanged. isRecent is true
                // only when "new" is exactly 1.
                val objItem2 = ItemSong(
                    objJsonSong.getString("id"),
                    objJsonSong.getString("cat_id"),
                    objJsonSong.getString("category_name"),
                    objJsonSong.getString("mp3_artist"),
                    objJsonSong.getString("mp3_url"),
                    objJsonSong.getString("mp3_thumbnail_b").replace(" ", "%20"),
                    objJsonSong.getString("mp3_thumbnail_s").replace(" ", "%20"),
                    objJsonSong.getString("mp3_title"),
                    objJsonSong.getString("mp3_duration"),
                    objJsonSong.getString("mp3_description"),
                    objJsonSong.getString("total_rate"),
                    objJsonSong.getString("rate_avg"),
                    objJsonSong.getString("total_views"),
                    objJsonSong.getString("total_download"),
                    albumId = objJsonSong.getString("album_id"),
                    albumName = objJsonSong.getString("album_name"),
                    isRecent = objJsonSong.getInt("new") == 1,
                    type = objJsonSong.getInt("type")
                )

                // The four album-purchase fields are optional per song. When present,
                // "album_official" and "album_purchase" must be readable as booleans and
                // "album_price" as an int; otherwise the get call throws and the whole search
                // returns "0".
                if (objJsonSong.has("album_official")) {
                    objItem2.isAlbumOfficial = objJsonSong.getBoolean("album_official")
                }

                if (objJsonSong.has("album_purchase_code")) {
                    objItem2.albumPurchaseCode =
                        objJsonSong.getString("album_purchase_code")
                }

                if (objJsonSong.has("album_price")) {
                    objItem2.albumPrice = objJsonSong.getInt("album_price")
                }

                if (objJsonSong.has("album_purchase")) {
                    objItem2.isAlbumPurchase = objJsonSong.getBoolean("album_purchase")
                }

                songs.add(objItem2)
            }

            // Podcast entries use exactly the same song schema and optional album fields as
            // "search_songs", but land in their own list.
            val jsonArray3 = item.getJSONArray("search_podcast")
            for (i in 0 until jsonArray3.length()) {
                var allObjJson = jsonArray3.getJSONObject(i)

                val allObjItem = ItemSong(
                    allObjJson.getString("id"),
                    allObjJson.getString("cat_id"),
                    allObjJson.getString("category_name"),
                    allObjJson.getString("mp3_artist"),
                    allObjJson.getString("mp3_url"),
                    allObjJson.getString("mp3_thumbnail_b").replace(" ", "%20"),
                    allObjJson.getString("mp3_thumbnail_s").replace(" ", "%20"),
                    allObjJson.getString("mp3_title"),
                    allObjJson.getString("mp3_duration"),
                    allObjJson.getString("mp3_description"),
                    allObjJson.getString("total_rate"),
                    allObjJson.getString("rate_avg"),
                    allObjJson.getString("total_views"),
                    allObjJson.getString("total_download"),
                    albumId = allObjJson.getString("album_id"),
                    albumName = allObjJson.getString("album_name"),
                    isRecent = allObjJson.getInt("new") == 1,
                    type = allObjJson.getInt("type")
                )

                if (allObjJson.has("album_official")) {
                    allObjItem.isAlbumOfficial = allObjJson.getBoolean("album_official")
                }

                if (allObjJson.has("album_purchase_code")) {
                    allObjItem.albumPurchaseCode =
                        allObjJson.getString("album_purchase_code")
                }

                if (allObjJson.has("album_price")) {
                    allObjItem.albumPrice = allObjJson.getInt("album_price")
                }

                if (allObjJson.has("album_purchase")) {
                    allObjItem.isAlbumPurchase = allObjJson.getBoolean("album_purchase")
                }

                podcasts.add(allObjItem)
            }
            // Special entries are parsed the same way again and go into specials. This is the last
            // section, so "1" is returned only after it finishes without error.
            val jsonArray4 = item.getJSONArray("search_special")
            for (i in 0 until jsonArray4.length()) {
                var objPodcast = jsonArray4.getJSONObject(i)

                val allObjItem = ItemSong(
                    objPodcast.getString("id"),
                    objPodcast.getString("cat_id"),
                    objPodcast.getString("category_name"),
                    objPodcast.getString("mp3_artist"),
                    objPodcast.getString("mp3_url"),
                    objPodcast.getString("mp3_thumbnail_b").replace(" ", "%20"),
                    objPodcast.getString("mp3_thumbnail_s").replace(" ", "%20"),
                    objPodcast.getString("mp3_title"),
                    objPodcast.getString("mp3_duration"),
                    objPodcast.getString("mp3_description"),
                    objPodcast.getString("total_rate"),
                    objPodcast.getString("rate_avg"),
                    objPodcast.getString("total_views"),
                    objPodcast.getString("total_download"),
                    albumId = objPodcast.getString("album_id"),
                    albumName = objPodcast.getString("album_name"),
                    isRecent = objPodcast.getInt("new") == 1,
                    type = objPodcast.getInt("type")
                )

                if (objPodcast.has("album_official")) {
                    allObjItem.isAlbumOfficial = objPodcast.getBoolean("album_official")
                }

                if (objPodcast.has("album_purchase_code")) {
                    allObjItem.albumPurchaseCode =
                        objPodcast.getString("album_purchase_code")
                }

                if (objPodcast.has("album_price")) {
                    allObjItem.albumPrice = objPodcast.getInt("album_price")
                }

                if (objPodcast.has("album_purchase")) {
                    allObjItem.isAlbumPurchase = objPodcast.getBoolean("album_purchase")
                }

                specials.add(allObjItem)
            }

            "1"
        } catch (e: Exception) {
            // Failure reaches the listener only as the "0" code. No exception or message is passed
            // on.
            e.printStackTrace()
            "0"
        }
    }

    /**
     * Runs on the main thread with doInBackground's result. The listener gets every list even when
     * s is "0", so s is the only sign of whether they are complete.
     */
    override fun onPostExecute(s: String) {
        searchListener.onSearchLoaded(s, songs, artists, albums, officialAlbums, podcasts, specials)
        super.onPostExecute(s)
    }

    /**
     * Runs on the main thread before doInBackground. The listener's onSearchFailed is therefore
     * the first callback it receives, ahead of onSearchLoaded.
     */
    override fun onPreExecute() {
        searchListener.onSearchFailed()
        super.onPreExecute()
    }

}
