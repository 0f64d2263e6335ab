/*
 * Shows the app's about screen from a record cached in DBHelper. When online, loadAbout posts an
 * "app_details" request and, on success, saves the returned item and calls populateViews; offline,
 * it renders straight from the cache if one exists. populateViews always reads back from the
 * database, fills labelled rows only when their value is non-blank, loads the logo with Glide and
 * renders the description HTML in a WebView.
 */
package com.ixlador.emaonline

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.bumptech.glide.Glide
import com.ixlador.asyncTask.LoadAbout
import com.ixlador.emaonline.databinding.ActivityAboutBinding
import com.ixlador.interfaces.AboutListener
import com.ixlador.item.ItemAbout
import com.ixlador.utils.DBHelper
import com.ixlador.utils.Methods
import com.ixlador.utils.Util
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class AboutActivity : Hilt_AboutActivity<ActivityAboutBinding>() {

    private var name: String? = null
    private var subtitle: String? = null
    private var website: String? = null
    private var email: String? = null
    private var description: String? = null
    private var content: String? = null
    private var phone: String? = null
    private var version: String? = null
    private var copyright: String? = null
    private var imageUrl: String? = null

    @Inject
    lateinit var dbHelper: DBHelper

    @Inject
    lateinit var methods: Methods

    override fun getTitleValue(): Int {
        return R.string.about_us
    }

    override fun createBinding(): ActivityAboutBinding {
        return ActivityAboutBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding!!.textViewAboutAppname.setTypeface(binding!!.textViewAboutAppname.typeface, Typeface.BOLD)

        // With no connection and no cached record nothing is loaded, and the screen stays at its
        // layout defaults.
        if (Util.isNetworkConnected()) {
            loadAbout()
        } else if (null !== dbHelper.getAbout()) {
            populateViews()
        }
    }

    fun loadAbout() {
        val requestBody =
            methods.buildRequestBody("app_details", 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null)
        val loadAbout = LoadAbout(this@AboutActivity, object : AboutListener {
            override fun onAboutLoaded(success: String, verifyStatus: String, message: String, itemAbout: ItemAbout?) {
                hideProgress()
                // Only a success of "1" does anything further; other values leave the progress
                // hidden and the views unfilled.
                if (success == "1") {
                    // A verify status of "-1" shows an unauthorised-access alert instead of the
                    // content, and nothing is cached.
                    if (verifyStatus == "-1") {
                        methods.showAlert(this@AboutActivity, getString(R.string.error_unauth_access), message)
                    } else {
                        if (null != itemAbout) {
                            dbHelper.saveAbout(itemAbout)
                        }
                        // Runs even when itemAbout is null, so a record cached earlier is still
                        // shown.
                        populateViews()
                    }
                }
            }

            // The failure callback shows the progress indicator, which onAboutLoaded hides again.
            override fun onAboutFailed() {
                showProgress()
            }
        }, requestBody)
        loadAbout.execute()
    }

    fun populateViews() {
        val about = dbHelper.getAbout()
        if (null != about) {
            name = about.appName
            imageUrl = about.appLogo
            imageUrl = "http://panel.example/api.php".replace("api.php", "") + "images/" + imageUrl

            content = about.appDesc
            // The locals are staging slots whose names differ from their sources: below, the email
            // row shows description (about.email), the site row subtitle (about.website), the
            // company row email (about.author), and the version text website (about.appVersion).
            website = about.appVersion
            email = about.author
            phone = about.contact
            description = about.email
            subtitle = about.website
            version = about.privacy
            copyright = about.developedby
            binding!!.textViewAboutAppname.text = name

            // Blank checks trim every character up to and including the space character
            if (!description?.trim { it <= ' ' }.isNullOrEmpty()) {
                // Rows are shown here but never hidden, so a blank value leaves each row at its
                // layout visibility.
                binding!!.llEmail.visibility = View.VISIBLE
                binding!!.textViewAboutEmail.text = description
            }

            if (!subtitle?.trim { it <= ' ' }.isNullOrEmpty()) {
                binding!!.llWebsite.visibility = View.VISIBLE
                binding!!.textViewAboutSite.text = subtitle
            }

            if (!email?.trim { it <= ' ' }.isNullOrEmpty()) {
                binding!!.llCompany.visibility = View.VISIBLE
                binding!!.textViewAboutCompany.text = email
            }

            if (!phone?.trim { it <= ' ' }.isNullOrEmpty()) {
                binding!!.llContact.visibility = View.VISIBLE
                binding!!.textViewAboutContact.text = phone
            }

            if (!website?.trim { it <= ' ' }.isNullOrEmpty()) {
                binding!!.textViewAboutAppversion.text = website
            }

            if (!imageUrl?.trim { it <= ' ' }.isNullOrEmpty()) {
                Glide.with(this@AboutActivity)
                    .load(imageUrl)
                    .into(binding!!.imageViewAboutLogo)
            } else {
                binding!!.imageViewAboutLogo.visibility = View.GONE
            }

            // Wraps the description in an HTML page that loads the iran_sans font from assets,
            // picks white or black text by dark mode and aligns text to the right.
            val modifiedContent = "<html>" +
                    "<head>" +
                    "<style>@font-face {font-family: 'iran_sans';src: url('file:///android_asset/fonts/iran_sans_black.ttf');} " +
                    " body{font-family: iran_sans;color: ${if (Util.isDarkMode(this@AboutActivity)) "#fff" else "#000"} !important;text-align:right}" +
                    "</style>" +
                    "</head>" +
                    "<body>" +
                    content +
                    "</body>" +
                    "</html>"
            // A transparent WebView lets the activity background show behind the text.
            binding!!.webView.setBackgroundColor(Color.TRANSPARENT)
            binding!!.webView.loadDataWithBaseURL("blarg://ignored", modifiedContent, "text/html;charset=UTF-8", "utf-8", "")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
