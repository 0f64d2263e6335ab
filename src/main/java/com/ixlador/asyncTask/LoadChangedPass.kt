/*
 * Sends the password-change request body to the panel API off the main thread. It reports the
 * parse status and the server's success and msg to the SuccessListener on the main thread, after
 * calling the listener's failure callback in onPreExecute.
 */
package com.ixlador.asyncTask

import android.os.AsyncTask
import com.ixlador.interfaces.SuccessListener
import com.ixlador.utils.JsonUtils
import okhttp3.RequestBody
import org.json.JSONObject

/*
    LoadChangedPass Class

    AsyncTask class retrieving password changing information from server.
    Retrieved data will be passed to SuccessListener interface
 */
class LoadChangedPass(private val listener: SuccessListener, private val requestBody: RequestBody) : AsyncTask<String, String, String>() {

    private var success = "0"
    private var message = ""

    override fun doInBackground(vararg params: String): String? {
        var res = "0"

        try {
            val response = JsonUtils.postRequest("https://panel.example/api.php", requestBody)
            val json = JSONObject(response)
            val jsonArray = json.getJSONArray("ONLINE_MP3")

            // Each entry overwrites both fields, so the last one wins; an empty array gives result
            // "1" with success "0" and an empty message.
            for (i in 0 until jsonArray.length()) {

                val objJson = jsonArray.getJSONObject(i)

                success = objJson.getString("success")
                // If msg is missing, success already holds this entry's value while res stays "0".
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
