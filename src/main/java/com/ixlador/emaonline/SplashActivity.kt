/*
 * Runs the launch screen: it animates the logo, title and description in turn, then waits and
 * starts the network steps whose replies decide where the app goes next. Control runs from
 * onCreate to scheduleNextStep. On first open the next step is loadAppDetails, which on success
 * calls loadLoginData; on later opens scheduleNextStep calls loadLoginData directly. From there
 * control reaches openNextScreen, an update dialog, the subscription screen or showErrorDialog.
 * State is shared through the injected sharedPref and user and through static Constant fields:
 * scheduleNextStep and loadLoginData write them, and openNextScreen reads them to choose its
 * target.
 */
package com.ixlador.emaonline

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ixlador.asyncTask.LoadAbout
import com.ixlador.asyncTask.LoadLogin
import com.ixlador.emaonline.databinding.ActivitySplashBinding
import com.ixlador.interfaces.AboutListener
import com.ixlador.interfaces.LoginListener
import com.ixlador.item.ItemAbout
import com.ixlador.item.ItemUser
import com.ixlador.utils.Constant
import com.ixlador.utils.CustomTabs
import com.ixlador.utils.DBHelper
import com.ixlador.utils.Methods
import com.ixlador.utils.SharedPref
import com.ixlador.utils.Util

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import org.json.JSONException
import org.json.JSONObject

@AndroidEntryPoint
@SuppressLint("CustomSplashScreen")
class SplashActivity : Hilt_SplashActivity<ActivitySplashBinding>() {

    @Inject
    lateinit var methods: Methods
    @Inject
    lateinit var dbHelper: DBHelper
    /**
     * Filled from the start response only when userStatus is "1", then saved through
     * sharedPref.saveUser.
     */
    @Inject
    lateinit var user: ItemUser
    @Inject
    lateinit var sharedPref: SharedPref
    override fun getTitleValue(): Any = ""
    val isFullscreen: Boolean
        get() = true
    override fun hasToolbar(): Boolean = false
    override fun createBinding(): ActivitySplashBinding {
        return ActivitySplashBinding.inflate(layoutInflater)
    }

    /**
     * The dialog cannot be cancelled, so the user has to pick a button. Exit always finishes this
     * activity.
     */
    private fun showErrorDialog(title: String, message: String?) {
        val builder = MaterialAlertDialogBuilder(this, R.style.ThemeOverlay_App_MaterialAlertDialog)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setCancelable(false)

        // Only connection and server errors can be retried
        if (title == getString(R.string.err_internet_not_conn) ||
            title == getString(R.string.server_error)
        ) {
            // Retry reruns loadAppDetails, and on success that calls loadLoginData again. A retry
            // after a failed start request therefore repeats the app-details request first.
            builder.setPositiveButton(getString(R.string.try_again)) { _, _ ->
                loadAppDetails()
            }
        }

        builder.setNegativeButton(getString(R.string.exit)) { _, _ ->
            finish()
        }

        builder.show()
    }

    /**
     * Sends the "start" request with the stored mobile and password, and lets the listener choose
     * the next screen. Without a connection it only shows a short toast; no request or dialog
     * follows, so the splash stays on screen.
     */
    private fun loadLoginData() {
        if (Util.isNetworkConnected()) {
            // Arguments are positional. Apart from the request name and the two stored
            // credentials, every argument is empty, zero or null.
            val body = methods.buildRequestBody(
                "start", 0, "", "", "", "", "", "", "", "", "",
                sharedPref.mobile, sharedPref.password, "", "", "", "", null
            )

            LoadLogin(
                object : LoginListener {
                    override fun onLoginSuccess(
                        status: String,
                        userStatus: String,
                        message: String,
                        userId: String,
                        name: String,
                        availableAt: String?,
                        special: Boolean,
                        token: String?,
                        versionCode: Int,
                        forceUpdate: Boolean,
                        genreName: String,
                        update: JSONObject?,
                        mobile: String,
                        referralCode: String?,
                        invitedFriend: Int,
                        referralFriend: Int,
                        gift: Int,
                        paymentKey: String
                    ) {
                        // Hides the progress indicator that onCreate shows at the end of its
                        // animations.
                        hideProgress()
                        // These two Constant fields are written before the status check, so they
                        // are set even when status is not "1".
                        Constant.genreName = genreName!!
                        Constant.currentTitle = paymentKey
                        if (status == "1") {
                            // Referral counters are stored whenever status is "1", whatever
                            // userStatus is.
                            sharedPref.setInvited(invitedFriend)
                            sharedPref.setGift(gift)
                            sharedPref.setReferral(referralFriend)
                            // Only userStatus "1" fills and saves the user from the response, plus
                            // the stored email and mobile. It also sets Constant.isRunning, which
                            // the logout branch below and openNextScreen read.
                            if (userStatus == "1") {
                                user.setUserId(userId!!)
                                user.setName(name!!)
                                user.setEmail(sharedPref.email)
                                user.setMobile(sharedPref.mobile)
                                user.setAvailableAt(availableAt!!)
                                user.setSpecial(special)
                                user.setToken(token!!)
                                user.setReferralCode(referralCode ?: "")
                                sharedPref.saveUser(user)
                                Constant.isRunning = true
                            }
                            // Offer the update when the server reports a newer build than this one
                            if (70 < versionCode && (forceUpdate || versionCode > sharedPref.getShowNewVersion())) {
                                // Storing the offered version means a non-forced update shows once
                                // per version. With stored 72, a reply of versionCode 75 and
                                // forceUpdate false gives 75 > 72, so the dialog shows and 75 is
                                // saved. The next launch with 75 gives 75 > 75, which is false, so
                                // it is skipped unless forceUpdate is true.
                                sharedPref.setShowNewVersion(versionCode)
                                val inflater: LayoutInflater = layoutInflater
                                val dialogView: View =
                                    inflater.inflate(R.layout.fragment_app_update, null)
                                val tvVersion: TextView = dialogView.findViewById(R.id.tvVersion)
                                tvVersion.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
                                val btnLater: Button = dialogView.findViewById(R.id.btnLaterUpdate)
                                val btnUpdate: Button = dialogView.findViewById(R.id.btnGetUpdate)
                                // Opens the download page in a custom tab without dismissing the
                                // dialog or finishing, so the dialog is still there on return.
                                btnUpdate.setOnClickListener { view: View? ->
                                    val url = "https://downloads.example/app/app.apk"
                                    CustomTabs.openUrlInCustomTab(this@SplashActivity, url)
                                }
                                // With Later hidden and the dialog not cancellable, this path
                                // never reaches openNextScreen.
                                if (forceUpdate) {
                                    btnLater.visibility = View.GONE
                                }
                                // If update is null, the layout's own texts stay. If
                                // "version_name" parses but "content" throws, only the version
                                // text changes.
                                if (update != null) {
                                    try {
                                        tvVersion.text = "V" + update.getString("version_name")
                                        val tvMessage: TextView =
                                            dialogView.findViewById(R.id.tvMessage)
                                        tvMessage.text = update.getString("content")
                                    } catch (_: JSONException) {
                                    }
                                }
                                val dialog = AlertDialog.Builder(this@SplashActivity)
                                    .setView(dialogView)
                                    .setCancelable(false)
                                    .create()
                                // Later goes straight to openNextScreen and skips the userStatus
                                // "2" and logout handling in the else branch below.
                                btnLater.setOnClickListener { view: View? ->
                                    dialog.dismiss()
                                    openNextScreen(this@SplashActivity)
                                }
                                dialog.show()
                                // A transparent window background lets only the inflated layout's
                                // own background show.
                                dialog.window!!
                                    .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                // Returning here keeps the final openNextScreen call from running
                                // while the update dialog is up.
                                return
                            } else if (userStatus != "1") {
                                // userStatus "2" shows the server message and opens
                                // SubscriptionPlanActivity with "extension" set to true. The
                                // splash is then closed.
                                if (userStatus == "2") {
                                    Toast.makeText(this@SplashActivity, message, Toast.LENGTH_LONG)
                                        .show()
                                    val intent = Intent(
                                        this@SplashActivity,
                                        SubscriptionPlanActivity::class.java
                                    )
                                    intent.putExtra("extension", true)
                                    startActivity(intent)
                                    finish()
                                    return
                                } else {
                                    // Any other userStatus logs out only when Constant.isRunning
                                    // is already true. In both cases control falls through to
                                    // openNextScreen.
                                    if (Constant.isRunning)
                                        methods.logout(this@SplashActivity)
                                }
                            }
                            openNextScreen(this@SplashActivity)
                        } else {
                            // Any status other than "1" uses the server_error title, so the dialog
                            // offers retry.
                            showErrorDialog(
                                getString(R.string.server_error),
                                getString(R.string.err_server)
                            )
                        }
                    }

                    override fun onLoginFailed() {
                    }
                },
                body
            ).execute()
        } else {
            Toast.makeText(
                this,
                getString(R.string.err_internet_not_conn),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Sends the "app_details" request. The about item is stored before loadLoginData runs. A
     * loginStatus of "-1" uses the unauthorized title, which is not one of the two retryable
     * titles, so only Exit is offered. With no connection the dialog has retry, because its title
     * is err_internet_not_conn.
     */
    fun loadAppDetails() {
        if (Util.isNetworkConnected()) {
            val body = methods.buildRequestBody(
                "app_details", 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null
            )

            LoadAbout(this@SplashActivity, object : AboutListener {
                override fun onAboutLoaded(
                    status: String,
                    loginStatus: String,
                    message: String,
                    item: ItemAbout?
                ) {
                    if (status == "1") {
                        if (loginStatus != "-1") {
                            dbHelper.saveAbout(item!!)
                            loadLoginData()
                        } else {
                            showErrorDialog(
                                getString(R.string.error_unauth_access),
                                message
                            )
                        }
                    } else {
                        showErrorDialog(
                            getString(R.string.server_error),
                            getString(R.string.err_server)
                        )
                    }
                }

                override fun onAboutFailed() {
                }
            }, body).execute()
        } else {
            showErrorDialog(
                getString(R.string.err_internet_not_conn),
                getString(R.string.error_connect_net_tryagain)
            )
        }
    }

    /**
     * Branches are tested in order and the first match wins. On first open with
     * Constant.isHapticEnabled, it opens IntroActivity. Next come three SongByCatActivity
     * branches; each needs Constant.isNetworkAvailable, which scheduleNextStep sets from the
     * "ispushnoti" extra, and a non-"0" id. The ids are checked in Constant.totalDuration,
     * Constant.lastPlayed and then Constant.downloadProgress, and they select the categories,
     * artist and albums type. For example, with isNetworkAvailable true, totalDuration "0" and
     * lastPlayed "12", it opens the artist list for "12". Otherwise it opens MainActivity.
     */
    fun openNextScreen(context: Context) {
        val intent: Intent
        if (Constant.isHapticEnabled && sharedPref.firstOpen) {
            intent = Intent(context, IntroActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("from", "")
        } else if (Constant.isNetworkAvailable &&
            Constant.totalDuration != "0") {
            intent = Intent(context, SongByCatActivity::class.java)
            intent.putExtra("isPush", true)
            intent.putExtra("type", context.getString(R.string.categories))
            intent.putExtra("id", Constant.totalDuration)
            intent.putExtra("type_id", Constant.repeatMode)
            intent.putExtra("name", Constant.categoryName)
        } else if (Constant.isNetworkAvailable &&
            Constant.lastPlayed != "0") {
            intent = Intent(context, SongByCatActivity::class.java)
            intent.putExtra("isPush", true)
            intent.putExtra("type", context.getString(R.string.artist))
            intent.putExtra("id", Constant.lastPlayed)
            intent.putExtra("name", Constant.lastArtist)
        } else if (Constant.isNetworkAvailable &&
            Constant.downloadProgress != "0") {
            intent = Intent(context, SongByCatActivity::class.java)
            intent.putExtra("isPush", true)
            intent.putExtra("type", context.getString(R.string.albums))
            intent.putExtra("id", Constant.downloadProgress)
            intent.putExtra("name", Constant.errorMessage)
        } else {
            intent = if (Constant.isRunning)
                Intent(context, MainActivity::class.java)
            else
                Intent(context, MainActivity::class.java)
        }
        // CLEAR_TOP is applied to every target. finish() closes this activity whatever context is
        // passed; every caller here passes this activity.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        context.startActivity(intent)
        finish()
    }

    /**
     * On first open the only work is loadAppDetails after 1500 ms. Later opens first copy two
     * launch extras into Constant. If offline, they clear Constant.isAutoPlay and open the next
     * screen at once with no request. If online, they run loadLoginData after 1500 ms.
     */
    fun scheduleNextStep() {
        val handler: Handler
        val runnable: Runnable
        if (sharedPref.firstOpen) {
            handler = Handler(Looper.getMainLooper())
            runnable = Runnable { loadAppDetails() }
        } else {
            try {
                // When the activity starts without extras, the !! throws. The catch then stores
                // false, the same value as a missing key.
                Constant.isNetworkAvailable = intent.extras!!.getBoolean("ispushnoti", false)
            } catch (_: Exception) {
                Constant.isNetworkAvailable = false
            }
            try {
                Constant.isDownloading = intent.extras!!.getBoolean("isnoti", false)
            } catch (_: Exception) {
                Constant.isDownloading = false
            }
            if (!Util.isNetworkConnected()) {
                Constant.isAutoPlay = false
                openNextScreen(this@SplashActivity)
                return
            }
            handler = Handler(Looper.getMainLooper())
            runnable = Runnable { loadLoginData() }
        }
        handler.postDelayed(runnable, 1500)
    }

    companion object {}

    /**
     * Every view starts offscreen or hidden: the logo is half a screen height up, the title a full
     * screen width left and the description fully transparent. The chain starts after 500 ms, and
     * the 800 ms drop and 300 ms slide run one after the other. The network step is scheduled
     * about 1600 ms after creation and, after its own 1500 ms delay, starts at about 3100 ms.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPref.setDiscount("")
        binding.textDesc.alpha = 0f
        binding.image.translationY = (-Util.getScreenHeight()).toFloat() / 2
        binding.textView.translationX = (-Util.getScreenWidth()).toFloat()
        val handler = Handler(Looper.getMainLooper())
        // Logo drops in, then the title slides in, then the description fades in
        handler.postDelayed(Runnable {
            binding.image.animate().setDuration(800)
                .translationY(0f)
                .setInterpolator(BounceInterpolator())
                .withEndAction {
                    binding.textView.animate().setDuration(300)
                        .translationX(0f)
                        .withEndAction {
                            // The fade is started, not awaited: showProgress and scheduleNextStep
                            // run as soon as it begins.
                            binding.textDesc.animate().alpha(1f).setDuration(500).start()
                            showProgress()
                            scheduleNextStep()
                        }
                        .start()
                }
                .start()
        }, 500)
    }
}
