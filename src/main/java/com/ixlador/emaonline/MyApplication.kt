/*
 * Posts the app's own notifications for pushes delivered by the SeldaNix SDK, and at process start
 * sets up crash reporting and the night-mode setting. The SDK listener copies each push's title,
 * content, image URL and custom-content values into the mutable fields, then calls
 * sendNotification, which reads those fields instead of taking arguments. sendNotification picks
 * the tap target from the Constant values and externalLink, then posts at once or, when an image
 * URL is set, after Glide has loaded the picture. The companion's instance is set in onCreate and
 * is null before then.
 */
package com.ixlador.emaonline

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.NotificationCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.crashes.Crashes
import com.seldanix.sdk.NotificationButtonData
import com.seldanix.sdk.NotificationData
import com.seldanix.sdk.SeldaNix
import com.ixlador.item.ItemUser
import com.ixlador.utils.Constant
import com.ixlador.utils.SharedPref
import com.ixlador.utils.Util

import dagger.hilt.android.HiltAndroidApp

import javax.inject.Inject

import org.json.JSONObject

@HiltAndroidApp
class MyApplication : Hilt_MyApplication() {

    /**
     * Accent color passed to setColor on each notification built by sendNotification.
     */
    private val color = 0xee2c7a
    @Inject
    lateinit var pref: SharedPref
    // the app's one user, for the other-version screens that Hilt doesn't inject
    @Inject
    lateinit var user: ItemUser
    /**
     * Filled from the latest push and read by sendNotification; none is ever cleared, so a push
     * that lacks a value reuses the one left by an earlier push.
     */
    var title: String? = null
    var message: String? = null
    var imageUrl: String? = null
    var songName: String? = null
    var externalLink: String? = null


    /**
     * Returns the small-icon resource and, as a side effect, sets the builder's accent color, so
     * it must be called on the builder that is posted.
     */
    private fun getNotificationIcon(notificationBuilder: NotificationCompat.Builder): Int {
        notificationBuilder.setColor(color)
        return R.drawable.ic_notification
    }

    override fun onCreate() {
        // Hilt's generated base class injects the fields during this call, so pref must not be
        // read before it.
        super.onCreate()
        // Assigned before the listener is registered, so getInstance and the
        // Util.applyCustomContent call below get this object rather than null.
        instance = this
        AppCenter.start(this, "YOUR_APP_CENTER_SECRET", Crashes::class.java)
        AppCompatDelegate.setDefaultNightMode(pref.theme)
        SeldaNix.initialize(this, true)
        SeldaNix.setNotificationListener(object : SeldaNix.NotificationListener {
            // Stores the fields first, since sendNotification reads them instead of taking
            // parameters; it posts only when the check at 65 passes and getCustomContent() is null.
            override fun onNotificationReceived(notificationData: NotificationData) {
                title = notificationData.getTitle()
                message = notificationData.getContent()
                imageUrl = notificationData.getImageUrl()
                if (SeldaNix.isNotificationOn(applicationContext)) {
                    if (notificationData.getCustomContent() == null) {
                        sendNotification()
                    }
                }
            }

            // Nothing happens here on a tap; what opens is the PendingIntent set in
            // sendNotification.
            override fun onNotificationClicked(notificationData: NotificationData) {
            }

            // Uses whatever title, message and imageUrl are stored at the moment it runs, since it
            // sets none of them itself.
            override fun onCustomContentReceived(customContent: JSONObject) {
                try {
                    Util.applyCustomContent(instance, customContent, true)
                    // song_id is optional, but when present song_name must be too; its value goes
                    // into Constant.currentPosition, so song_id "7" makes that "7" and sends taps
                    // to SplashActivity with the ispushnoti extra.
                    if (customContent.has("song_id")) {
                        val s = customContent.getString("song_id")
                        Constant.currentPosition = s
                        songName = customContent.getString("song_name")
                    }
                    // If external_link is missing, getString throws, the catch logs it,
                    // externalLink keeps its earlier value and the notification below is still
                    // posted.
                    externalLink = customContent.getString("external_link")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (SeldaNix.isNotificationOn(applicationContext)) {
                    sendNotification()
                }
            }

            override fun onNotificationDismissed(notificationData: NotificationData) {
            }

            override fun onNotificationButtonClicked(notificationData: NotificationData, clickedButton: NotificationButtonData) {
            }
        })
    }


    private fun sendNotification() {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The external link is only opened when no other push target is pending
        val intent = if (Constant.currentPosition == "0" && Constant.totalDuration == "0" && Constant.lastPlayed == "0" && Constant.downloadProgress == "0") {
            // "false", no link, or a link that is blank after trimming opens SplashActivity; any
            // other value opens as a VIEW intent.
            if (externalLink == "false" || externalLink?.trim { it <= ' ' }
                    .isNullOrEmpty()) Intent(this, SplashActivity::class.java) else Intent(Intent.ACTION_VIEW, Uri.parse(externalLink))
        } else {
            // Reached when any of the four values is not "0"; for example currentPosition "7" with
            // the rest "0" lands here.
            Intent(this, SplashActivity::class.java).apply {
                putExtra("ispushnoti", true)
            }
        }
        var pendingIntent: PendingIntent? = null
        // Fixed channel id; on API 26+ the builder posts to it, and recreating an existing channel
        // with the same values changes nothing.
        val channelId = "onlinesong_push"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, "Onlinesong Channel", NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }
        /*
        needs to specify the mutability of the PendingIntent
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 0 with FLAG_UPDATE_CURRENT means that when the intent matches an
            // earlier one, the existing PendingIntent is reused with its extras replaced;
            // FLAG_IMMUTABLE exists only from API 23.
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setAutoCancel(true)
            .setLights(Color.RED, 800, 800)
            .setContentText(message)
        notificationBuilder.setSmallIcon(getNotificationIcon(notificationBuilder))

        notificationBuilder.setContentTitle(title)
        notificationBuilder.setTicker(message)

        // With an image, posting waits for Glide's asynchronous load; setSummaryText reads the
        // message field when the bitmap arrives, not when this call was made.
        if (imageUrl != null) {
            // A fixed val copy of pendingIntent for the callbacks to use.
            val finalPendingIntent: PendingIntent? = pendingIntent
            Glide.with(applicationContext)
                .asBitmap()
                .load(imageUrl!!)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        notificationBuilder.setStyle(
                            NotificationCompat.BigPictureStyle()
                                .bigPicture(resource)
                                .setSummaryText(message)
                        )
                        notificationBuilder.setContentIntent(finalPendingIntent)
                        // Every path posts with id 1, so each push replaces the notification
                        // already shown instead of adding another.
                        notificationManager.notify(1, notificationBuilder.build())
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    // A failed image load still posts, with the same expanded-text layout used
                    // when there is no image.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(message))
                        notificationBuilder.setContentIntent(finalPendingIntent)
                        notificationManager.notify(1, notificationBuilder.build())
                    }
                })
        } else {
            notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(message))
            notificationBuilder.setContentIntent(pendingIntent)
            notificationManager.notify(1, notificationBuilder.build())
        }
    }

    companion object {

        /**
         * Set in onCreate and never cleared; the synchronized getter returns null only before
         * that.
         */
        private var instance: MyApplication? = null

        @Synchronized
        fun getInstance(): MyApplication? = instance
    }
}
