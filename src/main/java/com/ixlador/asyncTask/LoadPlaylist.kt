/*
 * Retrieves server-side playlists. Each array element lacking a "success" key becomes an
 * ItemServerPlayList built from its id, name, image and thumbnail. An element with that key
 * provides the status and message. onServerPlaylistFailed is called before the request, then
 * onServerPlaylistLoaded gets the flag, status, message and list.
 */
package com.ixlador.asyncTask

import android.os.AsyncTask

import com.ixlador.interfaces.ServerPlaylistListener
import com.ixlador.item.ItemServerPlayList
import com.ixlador.utils.JsonUtils

import okhttp3.RequestBody

import org.json.JSONObject

class LoadPlaylist(private val serverPlaylistListener: ServerPlaylistListener, private val requestBody: RequestBody) : AsyncTask<String, String, String>() {

    private var playlists: ArrayList<ItemServerPlayList> = ArrayList()

    /**
     * Starts empty, so a response that holds only playlists and no status element reports an empty
     * success string.
     */
    private var success: String = ""
    private var message: String = ""

    override fun doInBackground(vararg params: String?): String {
        try {
            val json = JsonUtils.postRequest(
                "https://server.example/api.php",
                requestBody
            )
            val mainJson = JSONObject(json)
            val jsonArray = mainJson.getJSONArray("ONLINE_MP3")
            var objItem: ItemServerPlayList
            for (i in 0 until jsonArray.length()) {
                val objJson = jsonArray.getJSONObject(i)
                if (!objJson.has("success")) {
                    // Playlist ids come from "pid", the same key LoadInsertPlaylist reads for a
                    // newly created playlist.
                    val id = objJson.getString("pid")
                    val name = objJson.getString("playlist_name")
                    val image = objJson.getString("playlist_image")
                    val imageThumb = objJson.getString("playlist_image_thumb")
                    objItem = ItemServerPlayList(id, name, image, imageThumb)
                    playlists.add(objItem)
                } else {
                    success = objJson.getString("success")
                    message = objJson.getString("msg")
                }
            }
            // An empty array still returns "1" with an empty list.
            return "1"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "0"
    }

    override fun onPreExecute() {
        super.onPreExecute()
        serverPlaylistListener.onServerPlaylistFailed()
    }

    override fun onPostExecute(s: String) {
        serverPlaylistListener.onServerPlaylistLoaded(s, success, message, playlists)
        super.onPostExecute(s)
    }
}
