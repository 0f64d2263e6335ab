/*
 * Loads posts from the API in the background. It builds an ItemPosts for each array element that
 * has no "success" key and takes the status and message from the element that does. onPostsFailed
 * is called on the main thread before the request. onPostsLoaded gets the flag, status, message
 * and posts once parsing ends or fails.
 */
package com.ixlador.asyncTask

import android.annotation.SuppressLint
import android.os.AsyncTask

import com.ixlador.interfaces.PostsListener
import com.ixlador.item.ItemPosts
import com.ixlador.utils.JsonUtils

import okhttp3.RequestBody

import org.json.JSONObject

@SuppressLint("StaticFieldLeak")
class LoadPosts(
    private val postsListener: PostsListener,
    private val requestBody: RequestBody
) : AsyncTask<String, String, String>() {

    private val posts: ArrayList<ItemPosts> = ArrayList()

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
            var objItem: ItemPosts
            for (i in 0 until jsonArray.length()) {
                val objJson = jsonArray.getJSONObject(i)
                if (!objJson.has("success")) {
                    val id = objJson.getString("id")
                    val title = objJson.getString("title")
                    val date = objJson.getString("date")
                    val image = objJson.getString("image")
                    val imageThumb = objJson.getString("image_thumb")
                    // getString also returns a numeric total_views in text form, so a count of 120
                    // arrives as "120".
                    val views = objJson.getString("total_views")
                    val content = objJson.getString("content")

                    // The constructor order differs from the read order: image and imageThumb come
                    // before content and date.
                    objItem = ItemPosts(id, title, image, imageThumb, content, date, views)
                    posts.add(objItem)
                } else {
                    success = objJson.getString("success")
                    message = objJson.getString("msg")
                }
            }
            // "1" here only means every element parsed; a status element with success "0" still
            // yields "1".
            return "1"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "0"
    }

    override fun onPreExecute() {
        super.onPreExecute()
        postsListener.onPostsFailed()
    }

    override fun onPostExecute(s: String) {
        postsListener.onPostsLoaded(s, success, message, posts)
        super.onPostExecute(s)
    }
}
