/*
 * Requests a discount from the panel API off the main thread. On the main thread it passes the
 * parse status, the server's success and msg, the discount amount and an optional product code to
 * the listener, after onPreExecute has called the listener's failure callback.
 */
package com.ixlador.asyncTask

import android.os.AsyncTask
import com.ixlador.interfaces.DiscountListener
import com.ixlador.utils.JsonUtils
import okhttp3.RequestBody
import org.json.JSONObject

/*
    LoadDiscount Class

    AsyncTask class retrieving discount amount from server.
    Retrieved data will be passed to DiscountListener interface
 */
class LoadDiscount(private val listener: DiscountListener, private val requestBody: RequestBody) : AsyncTask<String, String, String>() {

    private var success = "0"
    private var message = ""
    /**
     * Stays 0 unless some entry has a discount key; productCode likewise stays null without a
     * product_code key.
     */
    private var discount: Int = 0
    private var productCode: String? = null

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
                // Optional keys overwrite only when present, so a later entry lacking them keeps
                // an earlier entry's values; success and msg must be in every entry, or the
                // exception leaves res at "0".
                if (objJson.has("discount")) {
                    discount = objJson.getInt("discount")
                }
                if (objJson.has("product_code")) {
                    productCode = objJson.getString("product_code")
                }

            }

            // data retrieved successfully
            res = "1"

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return res
    }

    override fun onPostExecute(result: String) {
        listener.onDiscountLoaded(result, success, message, discount, productCode)
        super.onPostExecute(result)
    }

    override fun onPreExecute() {
        listener.onDiscountFailed()
        super.onPreExecute()
    }
}
