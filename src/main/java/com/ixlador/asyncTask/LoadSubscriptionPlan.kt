/*
 * Posts a subscription-plan request in the background and reads the "ONLINE_MP3" object of the
 * reply. It takes a referral count and a "data" array of ItemSubscriptionPlan entries or server
 * status entries. onPostExecute passes the parse code, status, plans and referral count to the
 * PlanListener on the main thread.
 */
package com.ixlador.asyncTask

import android.os.AsyncTask

import com.ixlador.interfaces.PlanListener
import com.ixlador.item.ItemSubscriptionPlan
import com.ixlador.utils.JsonUtils

import okhttp3.RequestBody

import org.json.JSONObject

class LoadSubscriptionPlan(
    private val planListener: PlanListener,
    private val requestBody: RequestBody
) : AsyncTask<String, String, String>() {
    /**
     * This stays 0 when the reply fails before "referral_count" is read.
     */
    private var referralCount: Int = 0;
    private val plans: ArrayList<ItemSubscriptionPlan>
    private var success = "0"
    private var message = ""

    init {
        plans = ArrayList()
    }

    override fun doInBackground(vararg strings: String?): String? {

        return try {
            val json = JsonUtils.postRequest("https://music-server.example/api.php", requestBody)

            val jsonObject = JSONObject(json)

            val item = jsonObject.getJSONObject("ONLINE_MP3")

            val jsonArray = item.getJSONArray("data")

            // This is read after "data" is fetched but before any plan is parsed. A missing
            // "referral_count" therefore ends the request with plans empty and code "0".
            referralCount = item.getInt("referral_count")

            for (i in 0 until jsonArray.length()) {

                val objJson = jsonArray.getJSONObject(i)
                if (!objJson.has("success")) {

                    // Only "old_price" is optional and becomes null when absent. "special" must be
                    // readable as a boolean, and every other field is required and kept as a
                    // string.
                    val objItem = ItemSubscriptionPlan(
                        objJson.getString("id"),
                        objJson.getString("name"),
                        objJson.getString("price"),
                        if (objJson.has("old_price")) objJson.getString("old_price") else null,
                        objJson.getString("course"),
                        objJson.getString("code"),
                        objJson.getBoolean("special")
                    )

                    plans.add(objItem)
                } else {
                    success = objJson.getString("success")
                    message = objJson.getString("msg")
                }
            }

            "1"
        } catch (e: Exception) {
            e.printStackTrace()
            "0"
        }

    }

    /**
     * Plans, status and referral count reach the listener even when s is "0", reflecting whatever
     * was read before the failure.
     */
    override fun onPostExecute(s: String) {
        planListener.onPlanLoaded(s, success, message, plans, referralCount)
        super.onPostExecute(s)
    }

    override fun onPreExecute() {
        planListener.onPlanFailed()
        super.onPreExecute()
    }

}
