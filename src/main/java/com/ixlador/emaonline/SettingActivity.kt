/*
 * A settings screen that reads the stored notification flag, wires each row to an action and tints
 * its switches. Toggling notifications calls SeldaNix and writes the new value back through
 * SharedPref, which keeps the switch and the stored flag in step. The theme dialog maps its three
 * labels onto AppCompat night modes, stores the choice and applies it app-wide. The other rows
 * open the about screen, a store listing, a share sheet, a privacy dialog built from the database,
 * or a more-apps link.
 */
package com.ixlador.emaonline

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.seldanix.sdk.SeldaNix
import com.ixlador.emaonline.databinding.ActivitySettingBinding
import com.ixlador.utils.DBHelper
import com.ixlador.utils.Methods
import com.ixlador.utils.SharedPref
import com.ixlador.utils.Util

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint
class SettingActivity : Hilt_SettingActivity<ActivitySettingBinding>() {
    @Inject
    lateinit var methods: Methods

    @Inject
    lateinit var dbHelper: DBHelper

    @Inject
    lateinit var sharedPref: SharedPref

    /**
     * Seeded from SharedPref in onCreate only to set the switch's starting state; later toggles
     * write to SharedPref, not to this field.
     */
    private var notificationOn: Boolean = true

    override fun createBinding() = ActivitySettingBinding.inflate(layoutInflater)

    override fun getTitleValue(): Any {
        return R.string.settings
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        notificationOn = sharedPref.notificationEnabled
        // Loads a banner into llAdView before the rest of the screen is wired.
        methods.showBannerAd(this, binding.llAdView)
        // The consent row is always hidden here, though its switch is still tinted below.
        binding.llConsent.visibility = View.GONE
        // Set before the listener is attached at 207. Setting it afterwards would fire the
        // listener, repeat the SeldaNix call and rewrite the preference on every open.
        binding.switchNoti.isChecked = notificationOn
        binding.linearTheme.setOnClickListener { showThemeDialog(this) }
        binding.switchNoti.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                SeldaNix.setNotificationOn(this)
            } else {
                SeldaNix.setNotificationOff(this)
            }
            sharedPref.setNotificationEnabled(isChecked)
        }
        binding.tvAbout.setOnClickListener {
            val i = Intent(this, AboutActivity::class.java)
            startActivity(i)
        }
        // Opens this app's store listing through a market URI. When no installed app handles that
        // scheme, startActivity throws ActivityNotFoundException and the web store page opens
        // instead.
        binding.llVibrate.setOnClickListener {
            try {
                startActivity(
                    Intent(
                        "android.intent.action.VIEW", Uri.parse("bazaar://details?id=com.ixlador.emaonline")
                    )
                )
            } catch (ex: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("http://play.google.com/store/apps/details?id=com.ixlador.emaonline")
                    )
                )
            }
        }
        binding.tvShareApp.setOnClickListener {
            // Plain-text share with the app name followed by a fixed message; it is started
            // directly, without a chooser.
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(
                Intent.EXTRA_TEXT,
                (resources.getString(R.string.app_name) + "\n\n " + "لینک دانلود نرم افزار اندروید ایما آنلاین:\n\n https://downloads.example/app/app.apk\n\nبا دانلود ایما به گنجینه موسیقی قشقایی دست یابید")
            )
            startActivity(intent)
        }
        binding.tvPrivacy.setOnClickListener {
            showPrivacyDialog()
        }
        binding.tvMoreApp.setOnClickListener {
            // The target URL comes from the play_more_apps string resource.
            startActivity(Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.play_more_apps))))
        }
        // Runs after the listeners are attached; it only changes colors, so it does not fire the
        // switch listener.
        tintSwitches()
    }

    private fun tintSwitches() {
        // A leading minus marks the unchecked state. ColorStateList takes the first matching
        // entry, so index 0 covers unchecked and index 1 covers checked, in line with the color
        // arrays.
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        )
        // Unchecked thumbs use switch_thumb_disable and checked ones use colorPrimary.
        val thumbColors = intArrayOf(
            ContextCompat.getColor(this, R.color.switch_thumb_disable),
            ContextCompat.getColor(this, R.color.colorPrimary)
        )
        // The track keeps black40 in both states, so only the thumb shows on and off.
        val trackColors = intArrayOf(
            ContextCompat.getColor(this, R.color.black40),
            ContextCompat.getColor(this, R.color.black40)
        )
        DrawableCompat.setTintList(
            DrawableCompat.wrap(binding.switchNoti.thumbDrawable),
            ColorStateList(states, thumbColors)
        )
        DrawableCompat.setTintList(
            DrawableCompat.wrap(binding.switchNoti.trackDrawable),
            ColorStateList(states, trackColors)
        )
        DrawableCompat.setTintList(
            DrawableCompat.wrap(binding.switchConsent.thumbDrawable),
            ColorStateList(states, thumbColors)
        )
        DrawableCompat.setTintList(
            DrawableCompat.wrap(binding.switchConsent.trackDrawable),
            ColorStateList(states, trackColors)
        )
    }

    private fun showThemeDialog(context: Context) {
        // Stays -1 when the stored theme matches none of the three modes, which leaves no item
        // preselected.
        var checkedId = -1
        // The order must match the label array below, because which indexes both. For example, a
        // stored MODE_NIGHT_NO gives checkedId 1, so the light label is checked; tapping dark
        // (which = 2) saves and applies MODE_NIGHT_YES.
        val values = intArrayOf(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.MODE_NIGHT_YES)
        for (i in values.indices) {
            if (values[i] == sharedPref.theme) {
                checkedId = i
                break
            }
        }
        MaterialAlertDialogBuilder(context).setTitle(R.string.select_theme)
                .setSingleChoiceItems(arrayOf(context.getString(R.string.auto), context.getString(R.string.light), context.getString(R.string.dark)), checkedId) { dialog, which ->
                    dialog.dismiss()
                    // Saved before being applied, so the choice is stored even though
                    // setDefaultNightMode may recreate running activities.
                    sharedPref.setTheme(values[which])
                    AppCompatDelegate.setDefaultNightMode(values[which])
                }
                .setNegativeButton(R.string.txt_cancel, null)
                .show()
    }

    private fun showPrivacyDialog() {
        val dialog = Dialog(this, android.R.style.Theme_Material_Light_Dialog_Alert)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.layout_privacy)
        val webView = dialog.findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        // The privacy text comes from the stored about record. If that record is null the WebView
        // stays blank, but the dialog still shows.
        val responseModel = dbHelper.getAbout()
        // The text color follows the current dark mode so the content stays readable on the
        // transparent background set below.
        val textColor: String = if (Util.isDarkMode(this)) {
            "#fff"
        } else {
            "#000"
        }
        if (responseModel != null) {
            // Wraps the stored privacy HTML in a page that loads a font from the app assets,
            // forces the chosen text color and right-aligns the body.
            webView.loadDataWithBaseURL(
                "blarg://ignored",
                "<html><head><style>@font-face {font-family: 'iran_sans';src: url('file:///android_asset/fonts/iran_sans_black.ttf');}  body{font-family: iran_sans;color: $textColor !important;text-align:right}</style></head><body>" + responseModel.privacy + "</body></html>",
                "text/html;charset=UTF-8",
                "utf-8",
                ""
            )
        }
        webView.setBackgroundColor(Color.TRANSPARENT)
        dialog.show()
        // Sized after show() to full width, with height fitted to its content.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // The home arrow is consumed here after going back; other items go to the superclass.
        return if (menuItem.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(menuItem)
        }
    }
}
