/*
 * Sends a referral request body to the panel API off the main thread. It passes the reply's
 * message and referral id to the listener, after onPreExecute has called onSuccessFailed.
 */
package com.ixlador.asyncTask

import android.os.AsyncTask
import com.ixlador.interfaces.SuccessListener
import com.ixlador.utils.JsonUtils
import okhttp3.RequestBody
import org.json.JSONObject

class LoadReferral(private val listener: SuccessListener,
                   private val requestBody: RequestBody
) : AsyncTask<String, String, String> () {

    /**
     * Starts as "0". It is passed to onSuccess in the second position, where the sibling tasks
     * pass a success flag.
     */
    private var message: String = "0"
    private var referralId: String = ""

    override fun doInBackground(vararg args: String?): String? {
        var result: String? = "0"
        try {
            val json = JsonUtils.postRequest("https://panel.example/api.php", requestBody)
            val mainJson = JSONObject(json)
            val jsonArray = mainJson.getJSONArray("ONLINE_MP3")
            val length = jsonArray.length()
            // The last entry's values are the ones kept. A missing "msg" or "referral_id" key
            // throws, and the listener then gets "0".
            for (i in 0 until length) {
                val objJson = jsonArray.getJSONObject(i)
                message = objJson.getString("msg")
                referralId = objJson.getString("referral_id")

            }
            result = "1"
        } catch (e: Exception) {
            e.printStackTrace()
            result = "0"
        }
        return result
    }

    override fun onPreExecute() {
        listener.onSuccessFailed()
        super.onPreExecute()
    }

    override fun onPostExecute(result: String) {
        listener.onSuccess(result, message, referralId)
        super.onPostExecute(result)
    }
}
