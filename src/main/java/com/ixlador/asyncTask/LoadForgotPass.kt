/*
 * Posts the prepared form body to the server's API on a background thread and reports the server's
 * status and message to a SuccessListener. onPreExecute calls the listener's failure hook before
 * the request starts. onPostExecute then passes on the task result along with the parsed fields.
 */
package com.ixlador.asyncTask

import android.annotation.SuppressLint
import android.os.AsyncTask

import com.ixlador.interfaces.SuccessListener
import com.ixlador.utils.JsonUtils

import okhttp3.RequestBody

import org.json.JSONObject

@SuppressLint("StaticFieldLeak")
class LoadForgotPass(
    private val successListener: SuccessListener,
    private val requestBody: RequestBody
) : AsyncTask<String, String, String>() {

    /**
     * Stays "0" when the request or the parsing fails, so the listener gets a status that is not
     * success.
     */
    private var success: String = "0"
    private var message: String = ""

    override fun doInBackground(vararg params: String?): String {
        try {
            val json = JsonUtils.postRequest(
                "https://server.example/api.php",
                requestBody
            )
            val mainJson = JSONObject(json)
            val jsonArray = mainJson.getJSONArray("ONLINE_MP3")
            // Each element overwrites success and message, so the last object in the array wins.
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
