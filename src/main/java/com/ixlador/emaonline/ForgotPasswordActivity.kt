/*
 * Lets a user request a password reset by email. A click on the send button runs
 * validateAndSubmit, which checks connectivity and a non-blank email before requestPasswordReset
 * builds a forgot_pass request and runs LoadForgotPass. The result comes back through a
 * SuccessListener that toggles the injected progress dialog and toasts the outcome, while the
 * injected Methods object both builds the request body and styles the send button.
 */
package com.ixlador.emaonline

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.ixlador.asyncTask.LoadForgotPass
import com.ixlador.emaonline.databinding.ActivityForgotpassBinding
import com.ixlador.interfaces.SuccessListener
import com.ixlador.utils.Methods
import com.ixlador.utils.Util

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint
class ForgotPasswordActivity : Hilt_ForgotPasswordActivity<ActivityForgotpassBinding>() {

    @Inject
    lateinit var progressDialog: AlertDialog

    @Inject
    lateinit var methods: Methods

    private fun requestPasswordReset() {
        // The typed email is the only non-empty text field, passed after the action name and 0;
        // the remaining slots are empty strings and a trailing null.
        val requestBody = methods.buildRequestBody(
            "forgot_pass", 0, "", "", "", "", "", "", "", "", "",
            binding.etForgotEmail.text.toString(), "", "", "", "", "", null
        )

        LoadForgotPass(object : SuccessListener {
            override fun onSuccessFailed() {
                progressDialog.show()
            }

            override fun onSuccess(status: String, data: String, message: String?) {
                progressDialog.dismiss()
                // Any status other than "1" shows the generic server error, e.g. status "0" toasts
                // err_server; with "1" the server's own message is shown, which may be null.
                val resultMessage = if (status != "1") getString(R.string.err_server) else message
                Toast.makeText(this@ForgotPasswordActivity, resultMessage, Toast.LENGTH_SHORT).show()
            }
        }, requestBody)
            .execute()
    }
    private fun validateAndSubmit(activity: ForgotPasswordActivity, view: View) {
        // Three outcomes: connected with a non-blank email submits and returns without a toast;
        // connected with a blank one toasts enter_email; offline toasts the connection error. The
        // trim drops spaces and control characters, so an email of only spaces counts as empty.
        val string: String = if (Util.isNetworkConnected()) if (activity.binding.etForgotEmail.text.toString()
                .trim { it <= ' ' }.isNotEmpty()
        ) {
            activity.requestPasswordReset()
            return
        } else activity.getString(R.string.enter_email) else activity.getString(R.string.err_internet_not_conn)
        Toast.makeText(activity, string, Toast.LENGTH_SHORT).show()
    }

    override fun createBinding(): ActivityForgotpassBinding {
        return ActivityForgotpassBinding.inflate(layoutInflater)
    }

    protected override fun getTitleValue(): Any {
        return R.string.forgot_pass
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.iv.setColorFilter(Color.RED);
        binding.tv.setTypeface(binding.tv.typeface, Typeface.BOLD)

        binding.buttonForgotSend.background = methods.createRoundedBackground(resources.getColor(R.color.colorPrimary))
        binding.buttonForgotSend.setTypeface(binding.buttonForgotSend.typeface, Typeface.BOLD)

        binding.buttonForgotSend.setOnClickListener{ view: View ->
            validateAndSubmit(this, view)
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
