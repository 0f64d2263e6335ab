/*
 * Submits a report request body to the panel API off the main thread and forwards the server's
 * success flag and message to the listener. The listener first receives onSuccessFailed from
 * onPreExecute.
 */
package com.ixlador.asyncTask

import android.os.AsyncTask
import com.ixlador.interfaces.SuccessListener
import com.ixlador.utils.JsonUtils
import okhttp3.RequestBody
import org.json.JSONObject

class LoadReport(private val listener: SuccessListener,
                 private val requestBody: RequestBody
) : AsyncTask<String, String, String> () {
    private var success = "0"
    private var message: String = ""

    /**
     * The result marks a completed request and parse ("1") separately from the server's verdict in
     * success. For example, a reply whose only entry has success "0" still yields result "1".
     */
    override fun doInBackground(vararg args: String?): String? {
        var result: String? = "0"
        try {
            val json = JsonUtils.postRequest("https://panel.example/api.php", requestBody)
            val mainJson = JSONObject(json)
            val jsonArray = mainJson.getJSONArray("ONLINE_MP3")
            val length = jsonArray.length()
            for (i in 0 until length) {
                val objJson = jsonArray.getJSONObject(i)
                success = objJson.getString("success")
                message = objJson.getString("msg")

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

    /**
     * Runs on the main thread after doInBackground has finished, so the fields set there are read
     * here.
     */
    override fun onPostExecute(result: String) {
        listener.onSuccess(result, success, message)
        super.onPostExecute(result)
    }
}
