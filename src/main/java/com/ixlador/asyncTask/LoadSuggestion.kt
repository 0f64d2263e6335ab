/*
 * Sends a POST request on a background thread and passes the outcome to a SuccessListener.
 * onPreExecute calls onSuccessFailed before the request starts, doInBackground fills the success
 * and message fields from the "ONLINE_MP3" array, and onPostExecute hands the listener the
 * returned flag together with those fields.
 */
package com.ixlador.asyncTask

import android.os.AsyncTask
import com.ixlador.interfaces.SuccessListener
import com.ixlador.utils.JsonUtils
import okhttp3.RequestBody
import org.json.JSONObject

class LoadSuggestion(private val successListener: SuccessListener, private val requestBody: RequestBody): AsyncTask<String?, String?, String>() {

    private var success = "0"
    private var message = ""

    override fun doInBackground(vararg p0: String?): String {
        return try {
            val result = JsonUtils.postRequest("https://panel.example/api.php", requestBody)
            val dataObj = JSONObject(result)
            val jsonArray = dataObj.getJSONArray("ONLINE_MP3")
            // Each element overwrites both fields, so the last element wins; an empty array leaves
            // them at their initial values while the task still returns "1".
            for (i in 0 until jsonArray.length()) {
                val jsonObj = jsonArray.getJSONObject(i)
                success = jsonObj.getString("success")
                message = jsonObj.getString("msg")
            }
            "1"
        } catch (e: Exception) {
            e.printStackTrace()
            "0"
        }
    }

    override fun onPostExecute(result: String) {
        successListener.onSuccess(result, success, message)
        super.onPostExecute(result)
    }

    override fun onPreExecute() {
        successListener.onSuccessFailed()
        super.onPreExecute()
    }
}
