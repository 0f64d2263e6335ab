/*
 * Fetches the app's about data and settings from the panel API on a background thread and builds
 * an ItemAbout from the ONLINE_MP3 entries. Along the way it writes several shared Constant
 * fields. onPreExecute first calls the listener's failure callback. onPostExecute then delivers
 * the parse status, the server's success and message, and the ItemAbout, which is null when no
 * entry lacked a success key.
 */
package com.ixlador.asyncTask

import android.content.Context
import android.os.AsyncTask
import com.ixlador.interfaces.AboutListener
import com.ixlador.item.ItemAbout
import com.ixlador.utils.Constant
import com.ixlador.utils.JsonUtils
import okhttp3.RequestBody
import org.json.JSONObject

/*
    LoadAbout Class

    AsyncTask class for getting app's information and ads configuration from server.
    Retrieved data will be passed to the ItemAbout class
 */
class LoadAbout(context: Context, private val listener: AboutListener, private val requestBody: RequestBody) : AsyncTask<String, String, String>() {

    /**
     * Each qualifying entry replaces the previous value, so the last one wins.
     */
    private var about: ItemAbout? = null
    private var success = "0"
    private var message = ""

    override fun doInBackground(vararg params: String): String? {
        var res = "0"

        try {
            val response = JsonUtils.postRequest("https://panel.example/api.php", requestBody)
            val json = JSONObject(response)

            // A response without ONLINE_MP3 still ends with res "1" and about left null.
            if (json.has("ONLINE_MP3")) {

                val jsonArray = json.getJSONArray("ONLINE_MP3")

                for (i in 0 until jsonArray.length()) {

                    val objJson = jsonArray.getJSONObject(i)

                    // Entries carrying a success key are status replies: they fill success and
                    // message instead of building an ItemAbout.
                    if (!objJson.has("success")) {

                        /*
                         getting some data of app such as name, version, description, ...
                         */
                        val appName = objJson.getString("app_name")
                        val appLogo = objJson.getString("app_logo")
                        val appDescription = objJson.getString("app_description")
                        val appVersion = objJson.getString("app_version")
                        val appAuthor = objJson.getString("app_author")
                        val appContact = objJson.getString("app_contact")
                        val appEmail = objJson.getString("app_email")
                        val appWebsite = objJson.getString("app_website")
                        val appPrivacyPolicy = objJson.getString("app_privacy_policy")
                        val appDevelopedBy = objJson.getString("app_developed_by")

                        /*
                         getting ad configuration and other settings
                         */
                        Constant.isSyncEnabled = java.lang.Boolean.parseBoolean(objJson.getString("banner_ad"))

                        val interstitialAdClick = objJson.getString("interstital_ad_click")
                        // A non-numeric value throws NumberFormatException, which the catch below
                        // turns into res "0"; Constant fields already assigned from this entry
                        // keep their new values.
                        Constant.retryCount = Integer.parseInt(interstitialAdClick)

                        Constant.isLocked = java.lang.Boolean.parseBoolean(objJson.getString("song_download"))

                        Constant.setPendingText(objJson.getString("package_name"))

                        about = ItemAbout(appName, appLogo, appDescription, appVersion, appAuthor,
                                appContact, appEmail, appWebsite, appPrivacyPolicy, appDevelopedBy)
                    } else {
                        success = objJson.getString("success")
                        message = objJson.getString("msg")
                    }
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
        listener.onAboutLoaded(result, success, message, about)
        super.onPostExecute(result)
    }

    override fun onPreExecute() {
        listener.onAboutFailed()
        super.onPreExecute()
    }
}
