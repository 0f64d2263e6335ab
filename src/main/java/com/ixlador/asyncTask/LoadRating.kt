package com.ixlador.asyncTask

import android.os.AsyncTask
import com.ixlador.interfaces.RatingListener
import com.ixlador.utils.JsonUtils
import okhttp3.RequestBody
import org.json.JSONObject

/*
    LoadRating Class

    AsyncTask class sending the user's rating of a song (song_rating) to server.
    The reply carries success, msg and the song's new average rating (rate_avg, as in a song entry).
 */
class LoadRating(private val listener: RatingListener, private val requestBody: RequestBody) : AsyncTask<String, String, String>() {

    private var success = "0"
    private var message = ""
    private var rateAvg = 0

    /**
     * Entries overwrite each other, so the last one decides. rate_avg is optional and stays 0 when
     * absent; getInt accepts a number or numeric text.
     */
    override fun doInBackground(vararg params: String): String? {
        var res = "0"

        try {
            val response = JsonUtils.postRequest("https://panel.example/api.php", requestBody)
            val json = JSONObject(response)
            val jsonArray = json.getJSONArray("ONLINE_MP3")

            for (i in 0 until jsonArray.length()) {

                val objJson = jsonArray.getJSONObject(i)

                success = objJson.getString("success")
                message = objJson.getString("msg")
                if (objJson.has("rate_avg")) {
                    rateAvg = objJson.getInt("rate_avg")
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
        listener.onRatingSubmitted(result, success, message, rateAvg)
        super.onPostExecute(result)
    }

    override fun onPreExecute() {
        listener.onRatingFailed()
        super.onPreExecute()
    }
}
