/*
 * Asks the API for a payment and reports the response type, message and optional link to a
 * PaymentRequestListener. Unlike the list tasks, it expects "ONLINE_MP3" to be a single object,
 * not an array. The listener's failure hook runs in onPreExecute before the request.
 */
package com.ixlador.asyncTask

import android.annotation.SuppressLint
import android.os.AsyncTask

import com.ixlador.interfaces.PaymentRequestListener
import com.ixlador.utils.JsonUtils

import okhttp3.RequestBody

import org.json.JSONObject

@SuppressLint("StaticFieldLeak")
class LoadPaymentRequest(
    private val paymentListener: PaymentRequestListener,
    private val requestBody: RequestBody
) : AsyncTask<String, String, String>() {

    private var type: String = ""
    private var message: String = ""
    private var link: String = ""

    override fun onPreExecute() {
        super.onPreExecute()
        paymentListener.onPaymentRequestFailed()
    }

    /**
     * On success the return value is the server's type; on any exception it is the exception's
     * message instead.
     */
    override fun doInBackground(vararg p0: String?): String? {
        try {
            val json = JsonUtils.postRequest(
                "https://server.example/api.php",
                requestBody
            )
            val mainJson = JSONObject(json)
            val objectJson = mainJson.getJSONObject("ONLINE_MP3")
            type = objectJson.getString("type")
            message = objectJson.getString("msg")

            link = if (objectJson.has("link")) {
                objectJson.getString("link")
            } else ""
        } catch (e: Exception) {
            return e.localizedMessage
        }
        return type
    }

    override fun onPostExecute(s: String) {
        // The listener gets the fields rather than s, so after a failure it sees whatever was
        // parsed before the exception.
        paymentListener.onPaymentRequestSuccess(type, message, link)
        super.onPostExecute(s)
    }
}
