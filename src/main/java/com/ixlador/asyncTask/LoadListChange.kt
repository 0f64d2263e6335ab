/*
 * Fetches a single text value, the "content" field of the first element of the response array. It
 * delivers that value as the message of a SuccessListener callback. Before the request, the
 * failure hook fires on the main thread.
 */
package com.ixlador.asyncTask

import android.annotation.SuppressLint
import android.os.AsyncTask

import com.ixlador.interfaces.SuccessListener
import com.ixlador.utils.JsonUtils

import okhttp3.RequestBody

import org.json.JSONObject

@SuppressLint("StaticFieldLeak")
class LoadListChange(
    private val successListener: SuccessListener,
    private val requestBody: RequestBody
) : AsyncTask<String, String, String>() {

    private var content: String = ""

    override fun doInBackground(vararg params: String?): String {
        try {
            val json = JsonUtils.postRequest(
                "https://server.example/api.php",
                requestBody
            )
            val mainJson = JSONObject(json)
            val jsonArray = mainJson.getJSONArray("ONLINE_MP3")
            // An empty array throws here, which returns "0" and leaves content empty.
            val objJson: JSONObject = jsonArray.getJSONObject(0)

            content = objJson.getString("content")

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
        // The status is always passed as "1"; only s tells whether the fetch worked.
        successListener.onSuccess(s, "1", content)
        super.onPostExecute(s)
    }
}
