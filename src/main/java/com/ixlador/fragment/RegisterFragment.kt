/*
 * Runs the registration screen. It collects a name, a phone number, an optional email, a password
 * and its confirmation, checks them locally, and sends them through LoadRegister. When the reply
 * carries otpStatus "1", it opens VerificationCodeActivity. A referral code can be checked first
 * through LoadReferral, and a successful check stores a value that the later registration request
 * carries. Both requests build their payload with methods.buildRequestBody and share
 * progressDialog, which each listener shows in onSuccessFailed and dismisses in onSuccess. The
 * privacy text comes from dbHelper and appears in a WebView dialog, and the privacy checkbox must
 * be ticked before registration is sent.
 */
package com.ixlador.fragment

import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.switchmaterial.SwitchMaterial
import com.ixlador.asyncTask.LoadReferral
import com.ixlador.asyncTask.LoadRegister
import com.ixlador.emaonline.R
import com.ixlador.emaonline.VerificationCodeActivity
import com.ixlador.interfaces.SuccessListener
import com.ixlador.item.ItemUser
import com.ixlador.utils.DBHelper
import com.ixlador.utils.Methods
import com.ixlador.utils.SharedPref
import com.ixlador.utils.Util
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale

/**
 * The view fields below are nullable and are filled only in onViewCreated, so every click handler
 * depends on that method having run first.
 */
@AndroidEntryPoint
class RegisterFragment : Hilt_RegisterFragment() {
    lateinit var user: ItemUser
    private var nameField: EditText? = null
    var emailField: EditText? = null
    var passwordField: EditText? = null
    private var confirmPasswordField: EditText? = null
    var phoneField: EditText? = null
    private var referralField: EditText? = null
    private var signinText: TextView? = null
    private var registrationButton: Button? = null
    private var privacyText: TextView? = null
    private var checkBox: MaterialCheckBox? = null
    var activeReferralSwitch: SwitchMaterial? = null

    lateinit var methods: Methods
    var referralSuccessText: TextView? = null
    private var checkReferralButton: Button? = null
    var referralCodeLayout: RelativeLayout? = null
    /**
     * Holds the value kept from a successful referral check, which is the third argument of that
     * onSuccess. Null means no check succeeded, and registration then sends an empty string in its
     * place.
     */
    private var referralCode: String? = null

    lateinit var dbHelper: DBHelper
    lateinit var pref: SharedPref
    /**
     * Both request listeners use this dialog. Because it is lateinit, it must be assigned before
     * either listener runs, or accessing it throws.
     */
    lateinit var progressDialog: AlertDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_register, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.apply {
            referralSuccessText = findViewById(R.id.tv_referral_success)
            referralCodeLayout = findViewById(R.id.relative_referral)
            checkReferralButton = findViewById(R.id.btn_referral)
            activeReferralSwitch = findViewById(R.id.sw_referral)
            signinText = findViewById(R.id.tv_regis_signin)
            registrationButton = findViewById(R.id.button_register)
            nameField = findViewById(R.id.et_regis_name)
            emailField = findViewById(R.id.et_regis_email)
            privacyText = findViewById(R.id.show_privacy)
            checkBox = findViewById(R.id.cb_privacy)
            referralField = findViewById(R.id.et_referral)
            passwordField = findViewById(R.id.et_regis_password)
            confirmPasswordField = findViewById(R.id.et_regis_cpassword)
            phoneField = findViewById(R.id.et_regis_phone)

            // The switch only changes whether the referral input row is visible or gone. It does
            // not clear a code that was already accepted.
            activeReferralSwitch?.setOnCheckedChangeListener { compoundButton: CompoundButton?, b: Boolean ->
                toggleReferralVisibility(
                    compoundButton!!, b
                )
            }

            checkReferralButton?.setOnClickListener { view: View? ->
                onReferralClick(view!!)
            }

            // Passing the view's current typeface together with BOLD keeps the font family and
            // only changes the style.
            signinText?.setTypeface(signinText?.typeface, Typeface.BOLD)

            registrationButton?.setTypeface(
                registrationButton?.typeface, Typeface.BOLD
            )
            // A register tap runs validateForm first, and nothing is sent unless every check
            // passes.
            registrationButton?.setOnClickListener { view: View? ->
                onRegisterClick(
                    view!!
                )
            }

            privacyText?.setOnClickListener { view: View? -> onPrivacyClick(view!!) }

            signinText?.setOnClickListener { view: View? -> onBackClick(view!!) }

        }
    }

    private fun toggleReferralVisibility(button: CompoundButton, b: Boolean) {
        if (referralCodeLayout != null) {
            referralCodeLayout!!.visibility = if (b) View.VISIBLE else View.GONE
        }
    }

    private fun onReferralClick(view: View) {
        submitReferralCode()
    }

    private fun onRegisterClick(view: View) {
        if (validateForm()) {
            submitRegistration()
        }
    }

    private fun onPrivacyClick(view: View) {
        showPrivacyPolicy()
    }

    /**
     * Finishes the host activity instead of removing this fragment, and does nothing when the
     * fragment is detached.
     */
    private fun onBackClick(view: View) {
        if (activity != null) {
            activity!!.finish()
        }
    }

    private fun submitReferralCode() {
        // Trimming drops spaces and control characters, so a code made only of blanks shows the
        // insert_referral_code toast and sends no request.
        val referralStr = referralField!!.text.toString().trim { it <= ' ' }
        if (referralStr.isEmpty()) {
            Toast.makeText(activity, R.string.insert_referral_code, Toast.LENGTH_SHORT).show()
            return
        }
        if (Util.isNetworkConnected()) {
            val referralListener: SuccessListener = object : SuccessListener {
                override fun onSuccessFailed() {
                    progressDialog.show()
                }

                override fun onSuccess(success: String, msg: String, earnPoint: String?) {
                    progressDialog.dismiss()
                    // A success value of "1" stores the third argument and hides both the referral
                    // row and the switch, so this screen offers no second check. Any other value
                    // shows the message from the reply.
                    if (success == "1") {
                        setReferralCode(earnPoint)
                        referralSuccessText!!.visibility = View.VISIBLE
                        referralCodeLayout!!.visibility = View.GONE
                        activeReferralSwitch!!.visibility = View.GONE
                    } else {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            // Only the emptiness test uses the trimmed text. The payload takes the raw field text
            // uppercased with the default locale, so " ab12" is sent as " AB12". Every other
            // positional slot is empty.
            val postData = methods.buildRequestBody(
                "referral_check", 0,
                referralField!!.text.toString().uppercase(Locale.getDefault()), "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                null
            )
            val loadReferral = LoadReferral(referralListener, postData)
            loadReferral.execute()
        } else {
            Toast.makeText(activity, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT)
                .show()
        }
    }

    private fun submitRegistration() {
        if (Util.isNetworkConnected()) {
            val registrationListener: SuccessListener = object : SuccessListener {
                override fun onSuccessFailed() {
                    progressDialog.show()
                }

                // There are four outcomes: otpStatus "1" opens verification, "-1" shows an alert,
                // any other otpStatus reports msg, and a success value other than "1" shows the
                // generic err_server toast.
                override fun onSuccess(success: String, otpStatus: String, msg: String?) {
                    progressDialog.dismiss()
                    if (success == "1") {
                        if (otpStatus == "1") {
                            // The extras hold the raw field texts, including an empty email when
                            // the user left it blank.
                            val intent = Intent(activity, VerificationCodeActivity::class.java)
                            intent.putExtra("password", passwordField!!.text.toString())
                            intent.putExtra("email", emailField!!.text.toString())
                            intent.putExtra("mobile", phoneField!!.text.toString())
                            startActivity(intent)
                        } else if (otpStatus == "-1") methods.showAlert(
                            requireActivity(),
                            getString(R.string.error_unauth_access), msg)
                        else {
                            // Messages that contain "already" or "Invalid email format" are
                            // attached to the email field and focus it. Every other message
                            // becomes a toast, and msg must not be null on this path.
                            if (msg!!.contains("already") || msg.contains("Invalid email format")) {
                                emailField!!.error = msg
                                emailField!!.requestFocus()
                            } else Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(activity,
                            getString(R.string.err_server), Toast.LENGTH_SHORT).show()
                    }
                }
            }
            // The payload holds the stored referral value or "", then the email, password, name
            // and phone exactly as typed and untrimmed. The remaining slots are empty.
            val postData = methods.buildRequestBody(
                "user_register", 0, if (referralCode != null) referralCode!! else "",
                "", "", "", "", "", "", "",
                "", emailField!!.text.toString(), passwordField!!.text.toString(),
                nameField!!.text.toString(), phoneField!!.text.toString(), "", "", null)

            val loadRegister = LoadRegister(registrationListener, postData)
            loadRegister.execute()
        } else {
            Toast.makeText(activity,
                getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Fields are tested in a fixed order, and only the first failure gets an error and focus. For
     * example, a blank name hides a password mismatch until the name is fixed. Returns true only
     * when no test failed.
     */
    private fun validateForm(): Boolean {
        var focusView: View? = null
        if (nameField!!.text.toString().trim { it <= ' ' }.isEmpty()) {
            nameField!!.error = resources.getString(R.string.enter_name)
            focusView = nameField
        } else if (phoneField!!.text.toString().trim { it <= ' ' }.isEmpty()) {
            phoneField!!.error = resources.getString(R.string.enter_phone)
            focusView = phoneField
        } else if (!phoneField!!.text.toString().trim { it <= ' ' }.contains("09")) {
            phoneField!!.error = resources.getString(R.string.enter_valid_phone)
            focusView = phoneField
        } else if (emailField!!.text.toString().trim { it <= ' ' }
                .isNotEmpty() && !isValidEmail(emailField!!.text.toString())
        ) {
            emailField!!.error = getString(R.string.error_invalid_email)
            focusView = emailField
        } else if (passwordField!!.text.toString().isEmpty()) {
            passwordField!!.error = resources.getString(R.string.enter_password)
            focusView = passwordField
        } else if (passwordField!!.text.toString().endsWith(" ")) {
            passwordField!!.error = resources.getString(R.string.pass_end_space)
            focusView = passwordField
        } else if (confirmPasswordField!!.text.toString().isEmpty()) {
            confirmPasswordField!!.error = resources.getString(R.string.enter_cpassword)
            focusView = confirmPasswordField
        } else if (passwordField!!.text.toString() != confirmPasswordField!!.text.toString()) {
            confirmPasswordField!!.error = resources.getString(R.string.pass_nomatch)
            focusView = confirmPasswordField
        } else if (!checkBox!!.isChecked) {
            checkBox!!.error = resources.getString(R.string.privacypolicy_error)
            focusView = checkBox
        }
        if (focusView != null) {
            focusView.requestFocus()
            return false
        }
        return true
    }

    /**
     * Only looks for an '@' and for the absence of spaces: "a@b" passes, "a@b " fails, and
     * "ab.com" fails.
     */
    private fun isValidEmail(str: String): Boolean {
        return str.contains("@") && !str.contains(" ")
    }

    fun showPrivacyPolicy() {
        val dialog = Dialog(
            requireContext(),
            android.R.style.Theme_Material_Light_Dialog_Alert)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.layout_privacy)
        val webView = dialog.findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.apply {
            // The CSS text colour follows Util.isDarkMode, white in dark mode and black otherwise,
            // so the text contrasts with the transparent WebView background.
            val color = if (Util.isDarkMode(requireContext()))
                "#fff" else "#000"
            val privacyItem = dbHelper.getAbout()
            // When getAbout returns null, nothing is loaded, and the dialog still opens with an
            // empty WebView.
            if (privacyItem != null) {
                val mimeType = "text/html;charset=UTF-8"
                val encoding = "utf-8"
                // The stored privacy HTML is wrapped in a page that declares a font from the app
                // assets and aligns text to the right. The privacy field is inserted unescaped.
                val html = ("<html><head>"
                        + "<style>@font-face {font-family: 'iran_sans';"
                        + "src: url('file:///android_asset/fonts/iran_sans_black.ttf');}  body{font-family: iran_sans;"
                        + "color: " + color + " !important;"
                        + "text-align:right}"
                        + "</style></head>"
                        + "<body>"
                        + privacyItem.privacy
                        + "</body></html>")
                loadDataWithBaseURL("blarg://ignored",
                    html, mimeType, encoding, "")
            }
            // The fully transparent ARGB value lets the dialog theme's background show behind the
            // page.
            setBackgroundColor(0x00000000)
        }
        dialog.show()
        val window = dialog.window
        // After show(), the dialog window is sized to full width with a height that wraps its
        // content.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * The referral listener calls this to store the value for the next submitRegistration. Passing
     * null clears it, so registration falls back to "".
     */
    fun setReferralCode(referralCode: String?) {
        this.referralCode = referralCode
    }
}
