package com.ixlador.asyncTask

import android.os.AsyncTask
import com.ixlador.interfaces.SuccessListener
import com.ixlador.utils.JsonUtils
import okhttp3.RequestBody
import org.json.JSONObject

/*
    LoadDownloads Class

    AsyncTask class for the downloads request to server
 */
class LoadDownloads(private val listener: SuccessListener, private val requestBody: RequestBody) : AsyncTask<String, String, String>() {

    /**
     * These are assigned only in the loop, so with an empty array or an early error they keep
     * their empty defaults in onPostExecute.
     */
    private var success: String = ""
    private var message: String = ""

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
            }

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
