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

    override fun getTitleRes(): Int {
        return R.string.about_us
    }

    override fun createBinding(): ActivityAboutBinding {
        return ActivityAboutBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding!!.appNameText.setTypeface(binding!!.appNameText.typeface, Typeface.BOLD)

        if (Util.isNetworkConnected()) {
            loadAbout()
        } else if (null !== dbHelper.about) {
            populateViews()
        }
    }

    fun loadAbout() {
        val requestBody =
            methods.buildRequestBody("app_details", 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null)
        val loadAbout = LoadAbout(this@AboutActivity, object : AboutListener {
            override fun onAboutLoaded(success: String?, verifyStatus: String?, message: String?, itemAbout: ItemAbout?) {
                hideLoading()
                if (success == "1") {
                    if (verifyStatus == "-1") {
                        methods.showAlert(this@AboutActivity, getString(R.string.error_unauth_access), message)
                    } else {
                        populateViews()
                        if (null != itemAbout) {
                            dbHelper.saveAbout(itemAbout)
                        }
                    }
                }
            }

            override fun onAboutFailed() {
                onLoadFailed()
            }
        }, requestBody)
        loadAbout.execute()
    }

    fun populateViews() {
        val about = dbHelper.about
        if (null != about) {
            name = about.appName
            imageUrl = about.appLogo
            imageUrl = "http://panel.example/api.php".replace("api.php", "") + "images/" + imageUrl

            content = about.appDesc
            website = about.appVersion
            email = about.author
            phone = about.contact
            description = about.email
            subtitle = about.website
            version = about.privacy
            copyright = about.developedby
            binding!!.appNameText.text = name

            // Blank checks trim every character up to and including the space character
            if (!description?.trim { it <= ' ' }.isNullOrEmpty()) {
                binding!!.emailCard.visibility = View.VISIBLE
                binding!!.emailText.text = description
            }

            if (!subtitle?.trim { it <= ' ' }.isNullOrEmpty()) {
                binding!!.websiteCard.visibility = View.VISIBLE
                binding!!.siteText.text = subtitle
            }

            if (!email?.trim { it <= ' ' }.isNullOrEmpty()) {
                binding!!.companyCard.visibility = View.VISIBLE
                binding!!.companyText.text = email
            }

            if (!phone?.trim { it <= ' ' }.isNullOrEmpty()) {
                binding!!.contactCard.visibility = View.VISIBLE
                binding!!.contactText.text = phone
            }

            if (!website?.trim { it <= ' ' }.isNullOrEmpty()) {
                binding!!.appVersionText.text = website
            }

            if (!imageUrl?.trim { it <= ' ' }.isNullOrEmpty()) {
                Glide.with(this@AboutActivity)
                    .load(imageUrl)
                    .into(binding!!.logo)
            } else {
                binding!!.logo.visibility = View.GONE
            }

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
