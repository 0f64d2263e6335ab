/*
 * Posts a playlist request to the music server in the background and reads the "ONLINE_MP3" array
 * of the reply into ItemServerPlayList objects. Each array entry is one of two things. It is
 * either a status object with "success" and "msg", which fills the success and message fields, or
 * a playlist, built either from its image keys or from an embedded song list. onPostExecute passes
 * the parse code, the server's success and message, and the playlists to the
 * ServerPlaylistListener on the main thread.
 */
package com.ixlador.asyncTask

import android.os.AsyncTask

import com.ixlador.interfaces.ServerPlaylistListener
import com.ixlador.item.ItemServerPlayList
import com.ixlador.item.ItemSong
import com.ixlador.utils.JsonUtils

import okhttp3.RequestBody

import org.json.JSONObject

class LoadServerPlaylist(
    private val serverPlaylistListener: ServerPlaylistListener,
    private val requestBody: RequestBody
) : AsyncTask<String, String, String>() {
    private val playlists: ArrayList<ItemServerPlayList>
    /**
     * These stay "0" and empty when the reply holds no status entry. They are separate from the
     * "1"/"0" parse code that doInBackground returns.
     */
    private var success = "0"
    private var message = ""

    init {
        playlists = ArrayList()
    }

    override fun doInBackground(vararg strings: String?): String? {

        return try {
            val jsonStr = JsonUtils.postRequest("https://music-server.example/api.php", requestBody)

            val jsonObj1 = JSONObject(jsonStr)
            // Here "ONLINE_MP3" must be an array. An object under that key makes getJSONArray
            // throw, and the result is "0".
            val playlistArray = jsonObj1.getJSONArray("ONLINE_MP3")

            for (i in 0 until playlistArray.length()) {

                val objJson = playlistArray.getJSONObject(i)

                // Any entry with a "success" key counts as status rather than a playlist, whatever
                // its other keys. If several status entries appear, the last one's values win.
                if (!objJson.has("success")) {
                    val objItem: ItemServerPlayList

                    // The image form needs both image keys. An entry with only "playlist_image"
                    // falls into the song-list branch, which then throws unless the entry also has
                    // "songs_list".
                    if (objJson.has("playlist_image") && objJson.has("playlist_image_thumb")) {
                        objItem = ItemServerPlayList(
                            objJson.getString("pid"),
                            objJson.getString("playlist_name"),
                            objJson.getString("playlist_image"),
                            objJson.getString("playlist_image_thumb")
                        )
                    } else {

                        // A missing "songs_list" throws here and stops parsing of all later
                        // entries. Playlists added earlier are kept.
                        val jsonArray = objJson.getJSONArray("songs_list")

                        // A fresh list is made for each playlist, so no two playlists share a song
                        // list.
                        val jsonList = ArrayList<ItemSong>()

                        for (j in 0 until jsonArray.length()) {

                            val jsonObject = jsonArray.getJSONObject(j)

                            // Uses the same required and optional song fields as the search
                            // results. Spaces in thumbnails become %20, and isRecent holds only when
                            // "new" equals 1.
                            val itemSong = ItemSong(
                                jsonObject.getString("id"),
                                jsonObject.getString("cat_id"),
                                jsonObject.getString("category_name"),
                                jsonObject.getString("mp3_artist"),
                                jsonObject.getString("mp3_url"),
                                jsonObject.getString("mp3_thumbnail_b").replace(" ", "%20"),
                                jsonObject.getString("mp3_thumbnail_s").replace(" ", "%20"),
                                jsonObject.getString("mp3_title"),
                                jsonObject.getString("mp3_duration"),
                                jsonObject.getString("mp3_description"),
                                jsonObject.getString("total_rate"),
                                jsonObject.getString("rate_avg"),
                                jsonObject.getString("total_views"),
                                jsonObject.getString("total_download"),
                                albumId = jsonObject.getString("album_id"),
                                albumName = jsonObject.getString("album_name"),
                                isRecent = jsonObject.getInt("new") == 1,
                                type = jsonObject.getInt("type")
                            )

                            if (jsonObject.has("album_official")) {
                                itemSong.isAlbumOfficial = jsonObject.getBoolean(
                                    "album_official"
                                )
                            }

                            if (jsonObject.has("album_purchase_code")) {
                                itemSong.albumPurchaseCode = jsonObject.getString(
                                    "album_purchase_code"
                                )
                            }

                            if (jsonObject.has("album_price")) {
                                itemSong.albumPrice = jsonObject.getInt("album_price")
                            }

                            if (jsonObject.has("album_purchase")) {
                                itemSong.isAlbumPurchase = jsonObject.getBoolean(
                                    "album_purchase"
                                )
                            }

                            jsonList.add(itemSong)

                        }

                        objItem = ItemServerPlayList(
                            objJson.getString("pid"),
                            objJson.getString("playlist_name"),
                            jsonList
                        )

                    }

                    // Both branches assign objItem exactly once, so every non-status entry adds
                    // exactly one playlist, in reply order.
                    playlists.add(objItem)
                } else {
                    success = objJson.getString("success")
                    message = objJson.getString("msg")
                }

            }

            "1"
        } catch (e: Exception) {
            // Playlists added before the exception, and any status already read, are still
            // delivered alongside code "0".
            e.printStackTrace()
            "0"
        }

    }

    override fun onPostExecute(s: String) {
        serverPlaylistListener.onServerPlaylistLoaded(s, success, message, playlists)
        super.onPostExecute(s)
    }

    /**
     * Runs on the main thread before the request. The listener therefore receives
     * onServerPlaylistFailed first, ahead of onServerPlaylistLoaded.
     */
    override fun onPreExecute() {
        serverPlaylistListener.onServerPlaylistFailed()
        super.onPreExecute()
    }

}
