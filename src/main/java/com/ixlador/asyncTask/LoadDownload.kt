package com.ixlador.asyncTask

import android.os.AsyncTask
import com.ixlador.interfaces.SuccessListener
import com.ixlador.utils.JsonUtils
import okhttp3.RequestBody
import org.json.JSONObject

/*
    LoadDownload Class

    AsyncTask class for the download request to server
 */
class LoadDownload(private val listener: SuccessListener, private val requestBody: RequestBody) : AsyncTask<String, String, String>() {

    /**
     * These are set only inside the loop, so an empty array or an early parse error leaves them
     * at their empty defaults when onPostExecute reads them.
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
