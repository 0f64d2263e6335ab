/*
 * Posts a request body to the API in the background and passes the task result, the server status
 * and the message to a SuccessListener. It calls the listener's failure hook before the request
 * starts.
 */
package com.ixlador.asyncTask

import android.annotation.SuppressLint
import android.os.AsyncTask

import com.ixlador.interfaces.SuccessListener
import com.ixlador.utils.JsonUtils

import okhttp3.RequestBody

import org.json.JSONObject

@SuppressLint("StaticFieldLeak")
class LoadInsertToList(private val successListener: SuccessListener, private val requestBody: RequestBody) : AsyncTask<String, String, String>() {

    /**
     * Starts empty rather than "0", so on a network or parse failure the listener gets s = "0"
     * with an empty success string.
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
            // With an array like [{"success":"1","msg":"ok"}] the listener receives ("1", "1",
            // "ok"); later elements replace earlier values.
            for (i in 0 until jsonArray.length()) {
                val objJson = jsonArray.getJSONObject(i)
                success = objJson.getString("success")
                message = objJson.getString("msg")
            }
            return "1"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "0"
    }

    override fun onPreExecute() {
        super.onPreExecute()
        successListener.onSuccessFailed()
    }

    override fun onPostExecute(s: String) {
        successListener.onSuccess(s, success, message)
        super.onPostExecute(s)
    }
}
