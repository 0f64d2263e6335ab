/*
 * Sends login credentials to the API in the background and parses the account, referral, version
 * and update fields from the response. It passes all of them in one onLoginSuccess call.
 * onPreExecute calls onLoginFailed on the main thread before the request begins. Each field keeps
 * its default until parsing reaches it. After a failure, the listener gets whatever was read
 * before the exception, along with s = "0".
 */
package com.ixlador.asyncTask

import android.annotation.SuppressLint
import android.os.AsyncTask

import com.ixlador.interfaces.LoginListener
import com.ixlador.utils.JsonUtils

import okhttp3.RequestBody

import org.json.JSONObject

@SuppressLint("StaticFieldLeak")
class LoadLogin(
    private val loginListener: LoginListener,
    private val requestBody: RequestBody
) : AsyncTask<String, String, String>() {

    private var success: String = "0"
    private var message: String = ""
    private var userId: String = ""
    private var name: String = ""
    private var mobile: String = ""
    /**
     * Nullable fields stay null unless the server sent them; token and availableAt are set only
     * when success is "1" or "2".
     */
    private var token: String? = null
    private var warningAlert: String = ""
    private var paymentKey: String = ""
    private var referralCode: String? = null
    private var availableAt: String? = null

    private var special = false
    private var forceUpdate = false

    /**
     * Numeric fields default to 0 when their keys are absent.
     */
    private var versionCode = 0
    private var invitedFriend = 0
    private var gift = 0
    private var referralFriend = 0

    /**
     * Holds the raw "update" object for the listener to interpret; it is null when the key is
     * missing.
     */
    private var update: JSONObject? = null

    override fun doInBackground(vararg params: String?): String {
        try {
            val json = JsonUtils.postRequest(
                "https://server.example/api.php",
                requestBody
            )
            val mainJson = JSONObject(json)
            val jsonArray = mainJson.getJSONArray("ONLINE_MP3")
            for (i in 0 until jsonArray.length()) {
                val objJson = jsonArray.getJSONObject(i)
                success = objJson.getString("success")
                // User fields are read when success is "1" or "2" (subscription expired). If any of
                // them is missing, the whole call returns "0".
                if (success == "1" || success == "2") {
                    userId = objJson.getString("user_id")
                    name = objJson.getString("name")
                    availableAt = objJson.getString("available_at")
                    token = objJson.getString("token")
                    special = objJson.getBoolean("special")
                }
                // Optional keys are read whatever the success value, so a failed login response
                // can still carry version or alert data.
                if (objJson.has("invited_friend")) {
                    invitedFriend = objJson.getInt("invited_friend")
                }
                if (objJson.has("referral_friend")) {
                    referralFriend = objJson.getInt("referral_friend")
                }
                if (objJson.has("mobile")) {
                    mobile = objJson.getString("mobile")
                }
                if (objJson.has("referral_code")) {
                    referralCode = objJson.getString("referral_code")
                }
                if (objJson.has("gift")) {
                    gift = objJson.getInt("gift")
                }
                if (objJson.has("version_code")) {
                    versionCode = objJson.getInt("version_code")
                }
                if (objJson.has("payment_key")) {
                    paymentKey = objJson.getString("payment_key")
                }
                // getBoolean accepts a JSON boolean or the strings "true"/"false"; anything else
                // throws, and the task returns "0".
                if (objJson.has("force_update")) {
                    forceUpdate = objJson.getBoolean("force_update")
                }
                if (objJson.has("warning_alert")) {
                    warningAlert = objJson.getString("warning_alert")
                }
                if (objJson.has("update")) {
                    update = objJson.getJSONObject("update")
                }
                // "msg" is required in every element; if it is missing, the task returns "0" even
                // after the other fields were filled.
                message = objJson.getString("msg")
            }
            return "1"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "0"
    }

    override fun onPreExecute() {
        super.onPreExecute()
        loginListener.onLoginFailed()
    }

    override fun onPostExecute(s: String) {
        // Arguments are passed by position, so their order must match the LoginListener signature
        // exactly.
        loginListener.onLoginSuccess(
            s, success, message, userId, name, availableAt, special, token,
            versionCode, forceUpdate, warningAlert, update, mobile, referralCode,
            invitedFriend, referralFriend, gift, paymentKey
        )
        super.onPostExecute(s)
    }
}
