/*
 * Posts a song request to the music server in the background and reads the "ONLINE_MP3" array into
 * ItemSong objects. The songs may sit either directly in that array or in the "songs_list" of its
 * first entry. Entries carrying "success" are read as server status rather than songs.
 * onPostExecute gives the listener the parse code ("1" or "0"), the server's success and message,
 * and the songs.
 */
package com.ixlador.asyncTask

import android.os.AsyncTask

import com.ixlador.interfaces.SongListener
import com.ixlador.item.ItemSong
import com.ixlador.utils.JsonUtils

import okhttp3.RequestBody

import org.json.JSONObject

class LoadSong(private val songListener: SongListener, private val requestBody: RequestBody) :
    AsyncTask<String, String, String>() {
    private val songs: ArrayList<ItemSong>
    /**
     * These defaults reach the listener unchanged when no status entry is seen.
     */
    private var success = "0"
    private var message = ""

    init {
        songs = ArrayList()
    }

    override fun doInBackground(vararg strings: String?): String? {

        return try {

            val json = JsonUtils.postRequest("https://music-server.example/api.php", requestBody)

            val jsonObject = JSONObject(json)

            var jsonArray = jsonObject.getJSONArray("ONLINE_MP3")

            // a response may wrap the songs in the first entry's song list
            if (jsonArray.length() > 0 && jsonArray.getJSONObject(0).has("songs_list")) {
                // When the wrapper case applies, only the first entry's "songs_list" is read. For
                // [{"songs_list":[a,b]},{"success":"1","msg":"ok"}], songs gets a and b, and
                // success stays "0" because the second outer entry is never visited.
                val objArray = jsonArray.getJSONObject(0)

                jsonArray = objArray.getJSONArray("songs_list")
            }

            for (i in 0 until jsonArray.length()) {

                val objJson = jsonArray.getJSONObject(i)

                // A status entry must also hold "msg", or getString throws and the result becomes
                // "0". The last status entry seen sets the final values.
                if (!objJson.has("success")) {
                    val objItem = ItemSong(
                        objJson.getString("id"),
                        objJson.getString("cat_id"),
                        objJson.getString("category_name"),
                        objJson.getString("mp3_artist"),
                        objJson.getString("mp3_url"),
                        objJson.getString("mp3_thumbnail_b").replace(" ", "%20"),
                        objJson.getString("mp3_thumbnail_s").replace(" ", "%20"),
                        objJson.getString("mp3_title"),
                        objJson.getString("mp3_duration"),
                        objJson.getString("mp3_description"),
                        objJson.getString("total_rate"),
                        objJson.getString("rate_avg"),
                        objJson.getString("total_views"),
                        objJson.getString("total_download"),
                        albumId = objJson.getString("album_id"),
                        albumName = objJson.getString("album_name"),
                        isRecent = objJson.getInt("new") == 1,
                        type = objJson.getInt("type")
                    )

                    if (objJson.has("album_official")) {
                        objItem.isAlbumOfficial = objJson.getBoolean("album_official")
                    }

                    if (objJson.has("album_purchase_code")) {
                        objItem.albumPurchaseCode = objJson.getString("album_purchase_code")
                    }

                    if (objJson.has("album_price")) {
                        objItem.albumPrice = objJson.getInt("album_price")
                    }

                    if (objJson.has("album_purchase")) {
                        objItem.isAlbumPurchase = objJson.getBoolean("album_purchase")
                    }

                    // tempName is set on every song, to null when "tmp_name" is absent, so any
                    // value ItemSong starts with is always replaced.
                    objItem.tempName =
                        if (objJson.has("tmp_name")) objJson.getString("tmp_name") else null
                    songs.add(objItem)
                } else {
                    success = objJson.getString("success")
                    message = objJson.getString("msg")
                }
            }

            "1"
        } catch (e: Exception) {
            // Songs parsed before the failure are still passed to the listener, with code "0".
            e.printStackTrace()
            "0"
        }

    }

    /**
     * Runs on the main thread after doInBackground. s is the parse code, while success and message
     * come from the server.
     */
    override fun onPostExecute(s: String) {
        songListener.onSongLoaded(s, success, message, songs)
        super.onPostExecute(s)
    }

    /**
     * Runs before the request, so onSongFailed always reaches the listener before onSongLoaded.
     */
    override fun onPreExecute() {
        songListener.onSongFailed()
        super.onPreExecute()
    }

}
