/*
 * Posts a registration request body to the panel API on a background thread and reports the
 * server's success flag and message to the listener once done. onSuccessFailed is called first,
 * before the request starts.
 */
package com.ixlador.asyncTask

import android.os.AsyncTask
import com.ixlador.interfaces.SuccessListener
import com.ixlador.utils.JsonUtils
import okhttp3.RequestBody
import org.json.JSONObject

class LoadRegister (private val listener: SuccessListener,
                    private val requestBody: RequestBody
) : AsyncTask<String, String, String> () {

    private var success = "0"
    private var message: String = ""

    /**
     * Returns "1" when the reply parsed and "0" on any exception. With an empty array the listener
     * still gets "1", together with success "0" and an empty message.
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

    override fun onPostExecute(result: String) {
        listener.onSuccess(result, success, message)
        super.onPostExecute(result)
    }
}
