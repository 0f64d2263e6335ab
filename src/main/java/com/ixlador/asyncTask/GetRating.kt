/*
 * Posts the request body to the panel API off the main thread and reads user_rate from the
 * ONLINE_MP3 array. On the main thread it then gives the listener the true/false outcome as a
 * string and the rating as an int, after onPreExecute has already called the listener's failure
 * callback.
 */
package com.ixlador.asyncTask

import android.os.AsyncTask
import com.ixlador.interfaces.RatingListener
import com.ixlador.utils.JsonUtils
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

class GetRating(private val listener: RatingListener, private val requestBody: RequestBody) : AsyncTask<String, Void, Boolean>() {

    /**
     * Stays "0" when the array is empty or parsing throws, so sendRating still converts it to 0.
     */
    private var rating: String = "0"

    override fun doInBackground(vararg params: String): Boolean? {
        val response = JsonUtils.postRequest("https://panel.example/api.php", requestBody)
        try {
            val json = JSONObject(response)
            val jsonArray = json.getJSONArray("ONLINE_MP3")
            val length = jsonArray.length()
            // Each entry overwrites rating, so only the last entry's user_rate is kept.
            for (i in 0 until length) {
                val objJson = jsonArray.getJSONObject(i)
                rating = objJson.getString("user_rate")
            }
            return true
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    override fun onPostExecute(result: Boolean?) {
        // doInBackground only ever returns true or false, never null, so the non-null assertion
        // holds.
        sendRating(result!!)
        super.onPostExecute(result)
    }

    protected fun sendRating(result: Boolean) {
        listener.onRatingSubmitted(result.toString(), "", "", rating.toInt())
    }

    override fun onPreExecute() {
        listener.onRatingFailed()
        super.onPreExecute()
    }
}
