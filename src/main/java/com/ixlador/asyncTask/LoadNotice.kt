/*
 * Downloads a list of notices. Each array element without a "success" key becomes an ItemNotice,
 * while an element with that key supplies the status and message. onPreExecute calls
 * onNoticeFailed before the request. onPostExecute hands the result flag, status, message and
 * collected list to onNoticeLoaded.
 */
package com.ixlador.asyncTask

import android.annotation.SuppressLint
import android.os.AsyncTask

import com.ixlador.interfaces.NoticeListener
import com.ixlador.item.ItemNotice
import com.ixlador.utils.JsonUtils

import okhttp3.RequestBody

import org.json.JSONObject

@SuppressLint("StaticFieldLeak")
class LoadNotice(
    private val planListener: NoticeListener,
    private val requestBody: RequestBody
) : AsyncTask<String, String, String>() {

    /**
     * Filled on the worker thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground returns.
     */
    private val notices: ArrayList<ItemNotice> = ArrayList()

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
            var objItem: ItemNotice
            for (i in 0 until jsonArray.length()) {
                val objJson = jsonArray.getJSONObject(i)
                // A response like [{notice}, {notice}, {"success":"1","msg":"..."}] yields two
                // items and status "1".
                if (!objJson.has("success")) {
                    val id = objJson.getString("id")
                    val type = objJson.getString("type")
                    val title = objJson.getString("title")
                    val description = objJson.getString("description")
                    val image = objJson.getString("image")
                    val date = objJson.getString("date")
                    objItem = ItemNotice(id, type, title, description, image, date)

                    // meta is optional; the notice is still added when it is absent.
                    if (objJson.has("meta")) {
                        objItem.meta = objJson.getJSONObject("meta")
                    }

                    // If a later element lacks a required key, the exception makes the task return
                    // "0", but the notices added up to that point are still delivered.
                    notices.add(objItem)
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
        planListener.onNoticeFailed()
    }

    override fun onPostExecute(s: String) {
        planListener.onNoticeLoaded(s, success, message, notices)
        super.onPostExecute(s)
    }
}
