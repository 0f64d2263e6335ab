package com.ixlador.asyncTask

import android.os.AsyncTask
import com.ixlador.interfaces.ArtistListener
import com.ixlador.item.ItemArtist
import com.ixlador.utils.JsonUtils
import okhttp3.RequestBody
import org.json.JSONObject

/*
    LoadArtist Class

    AsyncTask class retrieving a page of artists (artist_list, or an artist search) from server.
    Retrieved data will be passed to ItemArtist class
 */
class LoadArtist(private val listener: ArtistListener, private val requestBody: RequestBody) : AsyncTask<String, String, String>() {

    private val artistList = ArrayList<ItemArtist>()
    private var success = "0"
    private var message = ""

    /**
     * A missing ONLINE_MP3 array or a bad field makes the result "0". Artists added before the
     * failure stay in artistList and are still passed to the listener.
     */
    override fun doInBackground(vararg params: String): String? {
        var res = "0"

        try {
            val response = JsonUtils.postRequest("https://music-server.example/api.php", requestBody)
            val json = JSONObject(response)
            val jsonArray = json.getJSONArray("ONLINE_MP3")

            for (i in 0 until jsonArray.length()) {

                val objJson = jsonArray.getJSONObject(i)

                if (!objJson.has("success")) {
                    val id = objJson.getString("id")
                    val name = objJson.getString("artist_name")
                    val image = objJson.getString("artist_image")
                    val thumb = objJson.getString("artist_image_thumb")

                    artistList.add(ItemArtist(id, name, image, thumb))
                } else {
                    // With several status entries, the last one wins.
                    success = objJson.getString("success")
                    message = objJson.getString("msg")
                }
            }

            // data retrieved successfully
            res = "1"

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return res
    }

    override fun onPostExecute(result: String) {
        listener.onArtistLoaded(result, success, message, artistList)
        super.onPostExecute(result)
    }

    override fun onPreExecute() {
        listener.onArtistFailed()
        super.onPreExecute()
    }
}
