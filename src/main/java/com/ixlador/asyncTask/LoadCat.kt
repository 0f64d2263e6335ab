/*
 * Loads the category list from the panel API on a background thread, turning each ONLINE_MP3 entry
 * without a success key into an ItemCat. On the main thread it hands the list, the parse status
 * and the server's success and message to the listener. The listener's failure callback is invoked
 * first, from onPreExecute.
 */
package com.ixlador.asyncTask

import android.os.AsyncTask
import com.ixlador.interfaces.CatListener
import com.ixlador.item.ItemCat
import com.ixlador.utils.JsonUtils
import okhttp3.RequestBody
import org.json.JSONObject

/*
    LoadCat Class

    AsyncTask class retrieving list of category data from server.
    Retrieved data will be passed to ItemCat class
 */
class LoadCat(private val listener: CatListener, private val requestBody: RequestBody) : AsyncTask<String, String, String>() {

    /**
     * Filled in array order; if parsing throws mid-loop, the entries added so far are still passed
     * on with result "0".
     */
    private val catList = ArrayList<ItemCat>()
    private var success = "0"
    private var message = ""

    override fun doInBackground(vararg params: String): String? {
        var res = "0"

        try {
            val response = JsonUtils.postRequest("https://panel.example/api.php", requestBody)
            val json = JSONObject(response)
            val jsonArray = json.getJSONArray("ONLINE_MP3")

            for (i in 0 until jsonArray.length()) {

                val objJson = jsonArray.getJSONObject(i)

                // An entry with a success key only updates success and msg and adds nothing to the
                // list.
                if (!objJson.has("success")) {
                    val id = objJson.getString("cid")
                    val name = objJson.getString("category_name")
                    val image = objJson.getString("category_image")
                    // getInt throws if type is missing or not numeric, which ends the loop and
                    // leaves res at "0".
                    val type = objJson.getInt("type")

                    val items = ItemCat(id, name, image, type)

                    catList.add(items)
                } else {
                    success = objJson.getString("success")
                    message = objJson.getString("msg")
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
        listener.onCatLoaded(result, success, message, catList)
        super.onPostExecute(result)
    }

    override fun onPreExecute() {
        listener.onCatFailed()
        super.onPreExecute()
    }
}
