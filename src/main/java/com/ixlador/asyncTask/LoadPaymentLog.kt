/*
 * Loads the payment history. Array elements without a "success" key become ItemPaymentLog entries,
 * and the element with that key sets the status and message. The listener's onPaymentLogFailed
 * runs before the request. onPaymentLogLoaded gets the outcome and the list afterwards.
 */
package com.ixlador.asyncTask

import android.annotation.SuppressLint
import android.os.AsyncTask

import com.ixlador.interfaces.PaymentLogListener
import com.ixlador.item.ItemPaymentLog
import com.ixlador.utils.JsonUtils

import okhttp3.RequestBody

import org.json.JSONObject

@SuppressLint("StaticFieldLeak")
class LoadPaymentLog(
    private val planListener: PaymentLogListener,
    private val requestBody: RequestBody
) : AsyncTask<String, String, String>() {

    private val logs: ArrayList<ItemPaymentLog> = ArrayList()

    /**
     * Stays "0" if no element carries a status.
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
            var objItem: ItemPaymentLog
            for (i in 0 until jsonArray.length()) {
                val objJson = jsonArray.getJSONObject(i)
                if (!objJson.has("success")) {
                    val title = objJson.getString("title")
                    // getInt also parses a numeric string such as "25000"; a price that is not
                    // numeric throws, and the task returns "0".
                    val price = objJson.getInt("price")
                    val date = objJson.getString("date")
                    val refNumber = objJson.getString("ref_number")

                    objItem = ItemPaymentLog(title, price, date, refNumber)
                    // Entries keep the server's order; if parsing fails partway through the array,
                    // the entries already added are still passed on.
                    logs.add(objItem)
                } else {
                    success = objJson.getString("success")
                    message = objJson.getString("msg")
                }
            }
            return "1"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "0"
    }

    override fun onPreExecute() {
        super.onPreExecute()
        planListener.onPaymentLogFailed()
    }

    override fun onPostExecute(s: String) {
        planListener.onPaymentLogLoaded(s, success, message, logs)
        super.onPostExecute(s)
    }
}
