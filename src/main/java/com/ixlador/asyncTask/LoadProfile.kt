/*
 * Posts the given request body to the panel API off the main thread, reads the "ONLINE_MP3" array
 * from the reply and copies each entry's profile fields into the supplied ItemUser and into
 * Constant. The listener receives onSuccessFailed before the work starts and onSuccess with the
 * outcome afterwards, in that order for each execute.
 */
package com.ixlador.asyncTask

import android.os.AsyncTask
import android.text.TextUtils
import com.ixlador.interfaces.SuccessListener
import com.ixlador.item.ItemUser
import com.ixlador.utils.Constant
import com.ixlador.utils.JsonUtils
import okhttp3.RequestBody
import org.json.JSONObject

class LoadProfile(private val listener: SuccessListener,
                  private val requestBody: RequestBody,
                  private val user: ItemUser
                  ) : AsyncTask<String, String, String> () {

    /**
     * Holds the server flag from the last array entry. It stays "0" when the array is empty or
     * when parsing fails before any entry is read.
     */
    private var success: String = "0"
    private var availableAt: String? = ""

    /**
     * Returns "1" once the whole reply has parsed, and keeps "0" if any step throws, such as a
     * missing key. Entries are handled in order, so with two entries the second entry's values
     * overwrite the first's.
     */
    override fun doInBackground(vararg args: String?): String? {
        var result: String? = "0"
        try {
            val json = JsonUtils.postRequest("https://panel.example/api.php", requestBody)
            val mainJson = JSONObject(json)
            val jsonArray = mainJson.getJSONArray("ONLINE_MP3")
            val length = jsonArray.length()
            for (i in 0 until length) {
                val objJson = jsonArray.getJSONObject(i)
                success = objJson.getString("success")
                val userId = objJson.getString("user_id")
                if (userId != null) {
                    val name = objJson.getString("name")
                    val email = objJson.getString("email")
                    val mobile = objJson.getString("phone")
                    val referralCount = objJson.getString("referral_count")
                    var available: String? = objJson.getString("available_at")
                    val phone = objJson.getString("phone_support")
                    val helpUrl = objJson.getString("help_url")
                    // A blank value such as "" becomes null, so the listener gets null rather than
                    // an empty string.
                    if (TextUtils.isEmpty(available)) {
                        available = null
                    }
                    val special = objJson.getBoolean("special")

                    user.userId=userId
                    user.name=name
                    user.email=email
                    user.mobile=mobile
                    user.isSpecial=special
                    user.referralCount=referralCount
                    Constant.artistName=phone
                    Constant.albumName=helpUrl
                    availableAt = available

                } else {
                    success = "0"
                }

            }
            result = "1"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    override fun onPreExecute() {
        listener.onSuccessFailed()
        super.onPreExecute()
    }

    override fun onPostExecute(result: String) {
        listener.onSuccess(result, success, availableAt)
        super.onPostExecute(result)
    }
}
