/*
 * Builds and launches a Chrome Custom Tab for a web address. openUrlInCustomTab creates a builder
 * and passes it through the private helpers, each of which sets one option: title, toolbar color,
 * close icon, URL bar hiding, animations, no share button and a Copy menu item. It then launches
 * the tab. The Copy item fires a broadcast to the nested CopyBroadcastReceiver, which puts the
 * page address on the clipboard. isPackageInstalled decides whether the address is sent through
 * the googlechrome scheme or as it is.
 */
package com.ixlador.utils

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.webkit.URLUtil
import android.widget.Toast

import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import com.ixlador.emaonline.R

object CustomTabs {

    /**
     * Adds a Copy entry to the tab's overflow menu; tapping it sends the broadcast that
     * CopyBroadcastReceiver handles.
     */
    private fun addCopyAction(context: Context, builder: CustomTabsIntent.Builder) {
        val intent = Intent(context, CopyBroadcastReceiver::class.java)
        // Request code 0 with the same explicit intent yields one shared PendingIntent;
        // The browser fills in the page address, so the intent stays mutable; FLAG_MUTABLE exists
        // only from API 31, where it must be given, hence the version check.
        val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT)
        builder.addMenuItem("Copy", pendingIntent)
    }

    private fun setShareStateOff(builder: CustomTabsIntent.Builder) {
        builder.setShareState(CustomTabsIntent.SHARE_STATE_OFF)
    }

    private fun setTitleVisible(builder: CustomTabsIntent.Builder) {
        builder.setShowTitle(true)
    }

    /**
     * Start animations play when the tab opens, and exit animations play when it closes and the
     * app shows again.
     */
    private fun applyAnimations(context: Context, builder: CustomTabsIntent.Builder) {
        builder.setStartAnimations(context, R.anim.enter, R.anim.exit)
        builder.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }

    private fun setCloseButtonIcon(context: Context, builder: CustomTabsIntent.Builder) {
        builder.setCloseButtonIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_round_close))
    }

    private fun setUrlBarHidingEnabled(builder: CustomTabsIntent.Builder) {
        builder.setUrlBarHidingEnabled(true)
    }

    /**
     * Returns true when the package manager has info for the name and false on
     * NameNotFoundException; the name must be non-null, since the !! throws otherwise and that
     * exception is not caught here.
     */
    fun isPackageInstalled(packageName: String?, packageManager: PackageManager): Boolean {
        return try {
            packageManager.getPackageInfo(packageName!!, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun openUrlInCustomTab(context: Context, url: String) {
        val builder = CustomTabsIntent.Builder()

        setTitleVisible(builder)
        val colorSchemeParam = CustomTabColorSchemeParams.Builder()
            .setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .build()

        builder.setColorSchemeParams(1, colorSchemeParam)
        setCloseButtonIcon(context, builder)
        setUrlBarHidingEnabled(builder)
        applyAnimations(context, builder)
        setShareStateOff(builder)
        addCopyAction(context, builder)
        val customTabsIntent = builder.build()
        // NO_HISTORY keeps the tab's activity out of the back stack once the user leaves it.
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        try {
            // Empty or malformed addresses return silently, with no toast.
            if (TextUtils.isEmpty(url) || !URLUtil.isValidUrl(url)) {
                return
            }
            val packageManager = context.packageManager
            // Open through Chrome's own scheme when Chrome is installed
            customTabsIntent.launchUrl(context, Uri.parse(if (isPackageInstalled("com.android.chrome", packageManager)) "googlechrome://navigate?url=" + url else url))

        } catch (e: Exception) {
            // Any launch failure, such as no activity being able to take the intent, ends in this
            // short toast instead of a crash.
            Toast.makeText(context, "لطفا مرورگر گوگل کروم را نصب و مجدد امتحان کنید", Toast.LENGTH_SHORT).show()
        }

    }

    class CopyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The browser sends the menu item's PendingIntent with the current page address as
            // data, so dataString holds the link to copy.
            val url = intent.dataString
            val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.setPrimaryClip(ClipData.newPlainText("Link", url))
            Toast.makeText(context, "Copied $url", Toast.LENGTH_SHORT).show()
        }
    }
}
