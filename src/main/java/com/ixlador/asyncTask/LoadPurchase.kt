/*
 * Posts a purchase request body to the panel API in the background and hands the parsed outcome to
 * a PurchaseListener. onPurchaseFailed runs first from onPreExecute. onPurchaseSuccess then
 * receives the parse result, the server flag, the message, the availability time and the special
 * flag.
 */
package com.ixlador.asyncTask

import android.os.AsyncTask
import com.ixlador.interfaces.PurchaseListener
import com.ixlador.utils.JsonUtils
import okhttp3.RequestBody
import org.json.JSONObject

class LoadPurchase(private val listener: PurchaseListener,
                   private val requestBody: RequestBody
                   ) : AsyncTask<String, String, String> () {

    private var success: String = "0"
    private var message: String = ""
    /**
     * Stays "" when the reply entries omit these optional keys, and special likewise stays false,
     * because both are read only after has() confirms the key is present.
     */
    private var availableAt: String = ""
    private var special: Boolean = false

    override fun doInBackground(vararg args: String?): String? {
        var result: String? = "0"
        try {
            val json = JsonUtils.postRequest("https://panel.example/api.php", requestBody)
            val mainJson = JSONObject(json)
            val jsonArray = mainJson.getJSONArray("ONLINE_MP3")
            val length = jsonArray.length()
            // Each entry overwrites the fields, so with several entries the last one wins. A
            // missing "success" or "msg" key throws, and the result stays "0".
            for (i in 0 until length) {
                val objJson = jsonArray.getJSONObject(i)
                success = objJson.getString("success")
                message = objJson.getString("msg")
                if (objJson.has("available_at")) {
                    availableAt = objJson.getString("available_at")
                }
                if (objJson.has("special")) {
                    special = objJson.getBoolean("special")
                }

            }
            result = "1"
        } catch (e: Exception) {
            e.printStackTrace()
            result = "0"
        }
        return result
    }

    override fun onPreExecute() {
        listener.onPurchaseFailed()
        super.onPreExecute()
    }

    override fun onPostExecute(result: String) {
        listener.onPurchaseSuccess(result, success, message, availableAt, special)
        super.onPostExecute(result)
    }
}
