/*
 * Posts the clicked-ad request body to the panel API off the main thread. It passes the parse
 * status and the server's success and msg to the SuccessListener on the main thread, after
 * onPreExecute has called the listener's failure callback.
 */
package com.ixlador.asyncTask

import android.os.AsyncTask
import com.ixlador.interfaces.SuccessListener
import com.ixlador.utils.JsonUtils
import okhttp3.RequestBody
import org.json.JSONObject

/*
    LoadClickedAd Class

    AsyncTask class for the clicked-ad request to server.
    Retrieved data will be passed to SuccessListener interface
 */
class LoadClickedAd(private val listener: SuccessListener, private val requestBody: RequestBody) : AsyncTask<String, String, String>() {

    private var success = "0"
    private var message = ""

    override fun doInBackground(vararg params: String): String? {
        var res = "0"

        try {
            val response = JsonUtils.postRequest("https://panel.example/api.php", requestBody)
            val json = JSONObject(response)
            val jsonArray = json.getJSONArray("ONLINE_MP3")

            // Later entries overwrite earlier ones; with no entries the defaults "0" and "" are
            // reported alongside result "1".
            for (i in 0 until jsonArray.length()) {

                val objJson = jsonArray.getJSONObject(i)

                success = objJson.getString("success")
                // A missing msg throws after success is already set from this entry, and res stays
                // "0".
                message = objJson.getString("msg")
            }

            // data retrieved successfully
            res = "1"

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return res
    }

    override fun onPostExecute(result: String) {
        listener.onSuccess(result, success, message)
        super.onPostExecute(result)
    }

    override fun onPreExecute() {
        listener.onSuccessFailed()
        super.onPreExecute()
    }
}
