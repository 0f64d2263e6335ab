/*
 * Shows the user's referral credit, invite count and referral code, and lets them copy the code or
 * share an invite message. Numbers come from the injected SharedPref and are placed into string
 * resources by plain placeholder replacement; the code is written into btnReferral in onCreate and
 * later read back from that button by both the copy and share handlers.
 */
package com.ixlador.emaonline

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import com.ixlador.emaonline.databinding.ActivityGiftBinding
import com.ixlador.utils.SharedPref
import com.ixlador.utils.Util

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint
class GiftActivity : Hilt_GiftActivity<ActivityGiftBinding>() {

    @Inject
    lateinit var pref: SharedPref

    private fun shareInvite(activity: GiftActivity, view: View) {
        val s = activity.getString(R.string.tip_invite_friend)

        // String.replace swaps every occurrence of the placeholder, so a template using %s twice
        // gets the invited count in both places.
        val formattedText: String = s
            .replace("%s", activity.pref.invited.toString())

        val s4 = activity.getString(R.string.tip_invite_friend_2)
        // Each placeholder maps to one value: %s the referral amount, %a the gift, %b the invited
        // count; e.g. a referral of 5 turns %s into 5.
        val formattedText4: String = s4
            .replace("%s", activity.pref.referral.toString())
            .replace("%a", activity.pref.gift.toString())
            .replace("%b", activity.pref.invited.toString())

        val s2 = activity.getString(R.string.download_app)
        val s3 = activity.getString(R.string.referral)

        // trimIndent strips the shared leading indentation and the blank first and last lines,
        // leaving four lines joined by newlines.
        Util.shareText(
            activity, """
     $formattedText
     $s2
     $formattedText4
     ${s3.replace("%s", activity.binding.btnReferral.text.toString())}
     """.trimIndent()
        )
    }

    private fun copyCode(activity: GiftActivity, view: View) {
        Util.copyToClipboard(activity, activity.binding.btnReferral.text.toString())
        Toast.makeText(activity, R.string.code_copied, Toast.LENGTH_SHORT).show()
    }

    override fun createBinding(): ActivityGiftBinding {
        return ActivityGiftBinding.inflate(layoutInflater)
    }

    protected override fun getTitleValue(): Any {
        return R.string.invite_friend
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.txtCredit.text = getString(R.string.gift_).replace("%s", pref.referral.toString())
        binding.txtTipCredit.text = getString(R.string.desc_gift)
            .replace("%s", pref.referral.toString())
            .replace("%v", pref.invited.toString())
        binding.btnReferral.text = pref.referralCode

        binding.btnInviteFriend.setOnClickListener {
            shareInvite(this, it)
        }

        binding.btnCopy.setOnClickListener {
            copyCode(this, it)
        }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(menuItem)
    }

}
