/*
 * Sends a remove-download request body to the panel API in the background. It then passes the
 * server's success flag and message to the listener on the main thread, after an onSuccessFailed
 * call from onPreExecute.
 */
package com.ixlador.asyncTask

import android.os.AsyncTask
import com.ixlador.interfaces.SuccessListener
import com.ixlador.utils.JsonUtils
import okhttp3.RequestBody
import org.json.JSONObject

class LoadRemoveDownload(private val listener: SuccessListener,
                         private val requestBody: RequestBody
                         ) : AsyncTask<String, String, String> () {

    private var success: String = "0"
    private var message: String = ""

    override fun doInBackground(vararg args: String?): String? {
        var result: String? = "0"
        try {
            val json = JsonUtils.postRequest("https://panel.example/api.php", requestBody)
            val mainJson = JSONObject(json)
            val jsonArray = mainJson.getJSONArray("ONLINE_MP3")
            val length = jsonArray.length()
            // Fields are overwritten for each entry, so the last entry decides what the listener
            // sees. A missing "success" or "msg" key throws, which leaves result at "0" along with
            // whatever earlier entries set.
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
