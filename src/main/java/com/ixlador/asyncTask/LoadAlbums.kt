package com.ixlador.asyncTask

import android.os.AsyncTask
import com.ixlador.interfaces.AlbumsListener
import com.ixlador.item.ItemAlbums
import com.ixlador.utils.JsonUtils
import okhttp3.RequestBody
import org.json.JSONObject

/*
    LoadAlbums Class

    AsyncTask class retrieving a page of albums (album_list, official_album_list,
    artist_album_list, or an album search) from server.
    Retrieved data will be passed to ItemAlbums class
 */
class LoadAlbums(private val listener: AlbumsListener, private val requestBody: RequestBody) : AsyncTask<String, String, String>() {

    private val albumList = ArrayList<ItemAlbums>()
    private var success = "0"
    private var message = ""

    /**
     * A missing ONLINE_MP3 array or a bad field makes the result "0". Albums added before the
     * failure stay in albumList and are still passed to the listener.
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
                    val item = ItemAlbums(
                        objJson.getString("aid"),
                        objJson.getString("album_name"),
                        objJson.getString("album_image"),
                        objJson.getString("album_image_thumb")
                    )

                    // Official albums: as in LoadHome and LoadSearch, the presence of
                    // album_purchase marks the album as purchased.
                    if (objJson.has("album_purchase")) {
                        item.isPurchase = true
                    }
                    if (objJson.has("purchase_code")) {
                        item.purchaseCode = objJson.getString("purchase_code")
                    }
                    if (objJson.has("price")) {
                        item.price = objJson.getInt("price")
                    }

                    albumList.add(item)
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
        listener.onAlbumsLoaded(result, success, message, albumList)
        super.onPostExecute(result)
    }

    override fun onPreExecute() {
        listener.onAlbumsFailed()
        super.onPreExecute()
    }
}
