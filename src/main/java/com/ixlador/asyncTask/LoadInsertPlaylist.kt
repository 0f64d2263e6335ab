/*
 * Sends a playlist-creation request body to the API off the main thread. It passes the result, the
 * server status, the message and the new playlist id to a PlaylistListener. The listener's failure
 * hook runs first in onPreExecute. onPlaylistLoaded follows once the background work ends, whether
 * or not it worked.
 */
package com.ixlador.asyncTask

import android.annotation.SuppressLint
import android.os.AsyncTask

import com.ixlador.interfaces.PlaylistListener
import com.ixlador.utils.JsonUtils

import okhttp3.RequestBody

import org.json.JSONObject

@SuppressLint("StaticFieldLeak")
class LoadInsertPlaylist(
    private val playlistListener: PlaylistListener,
    private val requestBody: RequestBody
) : AsyncTask<String, String, String>() {

    private var success: String = "0"
    private var message: String = ""
    /**
     * Stays empty when no element carries "pid", for example when the server rejects the request.
     */
    private var playlistId: String = ""

    override fun doInBackground(vararg params: String?): String {
        try {
            val json = JsonUtils.postRequest(
                "https://server.example/api.php",
                requestBody
            )
            val mainJson = JSONObject(json)
            val jsonArray = mainJson.getJSONArray("ONLINE_MP3")
            for (i in 0 until jsonArray.length()) {
                val objJson = jsonArray.getJSONObject(i)
                success = objJson.getString("success")
                message = objJson.getString("msg")
                if (objJson.has("pid")) {
                    playlistId = objJson.getString("pid")
                }
            }
            // "1" only means the response parsed; the server's own verdict is in success.
            return "1"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "0"
    }

    override fun onPreExecute() {
        super.onPreExecute()
        playlistListener.onPlaylistFailed()
    }

    override fun onPostExecute(s: String) {
        playlistListener.onPlaylistLoaded(s, success, message, playlistId)
        super.onPostExecute(s)
    }
}
