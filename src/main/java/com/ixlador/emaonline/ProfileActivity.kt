/*
 * Shows the signed-in user's profile and a grid of shortcuts. onCreate shows a banner ad and
 * version text. If the injected user has a non-empty userId, it requests the profile with
 * LoadProfile; otherwise it shows a not-logged-in message. The load callback either fills the
 * views from the injected ItemUser and the returned code, or logs out on an invalid user. Card
 * taps open other activities or external links. onResume redraws the views when a shared flag is
 * set.
 */
package com.ixlador.emaonline

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.ixlador.asyncTask.LoadProfile
import com.ixlador.emaonline.databinding.ActivityProfileBinding
import com.ixlador.interfaces.SuccessListener
import com.ixlador.item.ItemUser
import com.ixlador.utils.Constant
import com.ixlador.utils.CustomTabs
import com.ixlador.utils.Methods
import com.ixlador.utils.Util
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class ProfileActivity : Hilt_ProfileActivity<ActivityProfileBinding>(), View.OnClickListener {

    @Inject
    lateinit var user: ItemUser

    @Inject
    lateinit var progressDialog: AlertDialog

    @Inject
    lateinit var methods: Methods
    /**
     * Starts empty and is replaced by the server message on a valid login; shown in parentheses,
     * so a message of ABC appears as (ABC).
     */
    var userCode: String? = ""

    /**
     * A resource id, so the base resolves it with getString.
     */
    override fun getTitleValue(): Any = R.string.profile

    override fun createBinding(): ActivityProfileBinding = ActivityProfileBinding.inflate(layoutInflater)

    /**
     * The same text view carries both the not-logged-in and the invalid-user messages.
     */
    fun showMessage(show: Boolean, message: String?) {
        if (show) {
            binding.textViewNotlog.text = message
            binding.textViewNotlog.visibility = View.VISIBLE
        } else {
            binding.textViewNotlog.visibility = View.GONE
        }
    }

    /**
     * Builds a "user_profile" request with user.userId in the sixteenth slot and passes the user
     * object along.
     */
    private fun loadProfile() {
        if (Util.isNetworkConnected()) {
            LoadProfile(
                object : SuccessListener {
                    override fun onSuccess(status: String, login: String, message: String?) {
                        progressDialog.dismiss()
                        // Both flags are compared as exact strings. Status "1" with login "1"
                        // fills the views; status "1" with any other login shows the invalid-user
                        // message and logs out; any other status only shows a server-error toast.
                        if (status == "1") {
                            if (login == "1") {
                                userCode = message
                                updateProfileViews()
                            } else {
                                showMessage(true, getString(R.string.invalid_user))
                                methods.logout(this@ProfileActivity)
                            }
                        } else {
                            Toast.makeText(this@ProfileActivity, getString(R.string.err_server), Toast.LENGTH_SHORT).show()
                        }
                    }
                    override fun onSuccessFailed() {
                        progressDialog.show()
                    }
                },
                methods.buildRequestBody(
                    "user_profile",
                    0,
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    user.userId,
                    "",
                    null
                ),
                user
            ).execute()
        } else {
            // When offline only a toast is shown, and the profile views keep their layout
            // defaults.
            Toast.makeText(this, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show()
        }
    }

    fun updateProfileViews() {
        // Referral count followed by the localized word, for example 3 and that word separated by
        // a space.
        binding.tvProfReferral.text = "${user.referralCount} ${getString(R.string.user)}"
        binding.tvProfFname.text = user.name
        binding.tvProfMobile.text = user.mobile
        binding.tvProfEmail.text = user.email
        binding.tvProfSub.text = "($userCode)"
        // The trim drops every char up to and including space, so a blank mobile keeps the phone
        // rows in their layout state rather than showing them.
        if (user.mobile.trim { it <= ' ' }.isNotEmpty()) {
            binding.llProfPhone.visibility = View.VISIBLE
            binding.viewProfPhone.visibility = View.VISIBLE
        }
        // Clears any earlier message once real data is shown.
        binding.textViewNotlog.visibility = View.GONE
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Runs after super.onCreate, because the base assigns binding there.
        methods.showBannerAd(this, binding.llAdView)
        binding.txtAppVersion.text = "${getString(R.string.version)}: 4.2.0"

        if (user.userId != "") {
            loadProfile()
        } else {
            showMessage(true, getString(R.string.not_log))
        }
        binding.cardPaymentLog.setOnClickListener(this)
        binding.cardNotice.setOnClickListener(this)
        binding.cardInviteFriend.setOnClickListener(this)
        binding.cardSupport.setOnClickListener(this)
        binding.cardSub.setOnClickListener(this)
        binding.cardHelp.setOnClickListener(this)

        binding.txtLogout.setOnClickListener(this)
        binding.imgInsta.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.card_notice -> {
                startActivity(Intent(this, NoticeActivity::class.java))
            }
            R.id.card_payment_log -> {
                startActivity(Intent(this, PaymentLogActivity::class.java))
            }
            R.id.card_invite_friend -> {
                startActivity(Intent(this, GiftActivity::class.java))
            }
            R.id.card_support -> {
                // Only opens when Constant.artistName is set; otherwise the tap does nothing.
                if (!Constant.artistName.isNullOrEmpty()) {
                    Util.openWhatsApp(this, Constant.artistName!!)
                }
            }
            R.id.card_sub -> {
                startActivity(Intent(this, SubscriptionPlanActivity::class.java))
            }
            R.id.card_help -> {
                // Only opens when Constant.albumName is set; otherwise the tap does nothing.
                if (!Constant.albumName.isNullOrEmpty()) {
                    CustomTabs.openUrlInCustomTab(this, Constant.albumName!!)
                }
            }
            R.id.img_insta -> {
                startActivity(Util.getInstagramIntent(this, "example_profile"))
            }
            R.id.txt_logout -> {
                // Logs out and confirms, but the activity stays open showing the current views.
                methods.logout(this)
                Toast.makeText(this, getString(R.string.logout_success), Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_profile, menu)
        // The edit item is shown only when a userId exists at the time the menu is built.
        menu.findItem(R.id.item_profile_edit).isVisible = user.userId != ""
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_profile_edit -> {
                    // Checks the userId again when the item is tapped, since the user may have
                    // changed after the menu was built.
                    if (user.userId != "") {
                        startActivity(Intent(this, ProfileEditActivity::class.java))
                    } else {
                       Toast.makeText(this, getString(R.string.not_log), Toast.LENGTH_SHORT).show()
                    }
            }
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        // Refreshes the profile views once when the shared flag is set
        if (Constant.isMuted) {
            // The flag is cleared before redrawing, so each time it is set causes one refresh.
            Constant.isMuted = false
            updateProfileViews()
        }
        super.onResume()
    }

}
