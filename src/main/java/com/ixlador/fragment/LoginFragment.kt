/*
 * Runs a login screen that checks the typed identifier and password, sends a login request through
 * an async loader and chooses the next screen from the returned code. A second path resets a
 * password through two bottom-sheet dialogs: the verify dialog first sends a code to a phone
 * number and then checks the typed code, and only a successful check opens the new-password
 * dialog, whose submit sends the change request. The injected progress dialog, ItemUser and
 * SharedPref, and the dialog field references are shared by these steps. When the view is created
 * it registers a receiver for SMS Retriever broadcasts and starts the retriever, so a received
 * code can be typed in and submitted through the verify button without user input.
 */
package com.ixlador.fragment

import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.switchmaterial.SwitchMaterial
import com.ixlador.asyncTask.LoadChangedPass
import com.ixlador.asyncTask.LoadLogin
import com.ixlador.asyncTask.LoadRegister
import com.ixlador.asyncTask.LoadVerifyMobile
import com.ixlador.emaonline.AuthActivity
import com.ixlador.emaonline.MainActivity
import com.ixlador.emaonline.R
import com.ixlador.emaonline.SubscriptionPlanActivity
import com.ixlador.emaonline.VerificationCodeActivity
import com.ixlador.interfaces.LoginListener
import com.ixlador.interfaces.OtpReceivedInterface
import com.ixlador.interfaces.SuccessListener
import com.ixlador.item.ItemUser
import com.ixlador.utils.Constant
import com.ixlador.utils.DBHelper
import com.ixlador.utils.Methods
import com.ixlador.utils.SharedPref
import com.ixlador.utils.SmsBroadcastReceiver
import com.ixlador.utils.Util

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import org.json.JSONObject

@AndroidEntryPoint
class LoginFragment : Hilt_LoginFragment(), OtpReceivedInterface {
    /**
     * Created once in onViewCreated and reused by every showVerifyMobileDialog call; the callbacks
     * dereference it with !!, so they rely on that setup having run.
     */
    var verifyMobileDialog: BottomSheetDialog? = null
    /**
     * Created once in onViewCreated; showForgetPasswordDialog swaps its content each time and
     * changePassword dismisses it after a successful change.
     */
    var forgetPasswordDialog: BottomSheetDialog? = null
    /**
     * Holds the login identifier; on a successful login its text is stored as both the user's
     * email and mobile, and for code "3" it is sent on as the "mobile" extra.
     */
    var emailField: EditText? = null
    var passwordField: EditText? = null
    private var loginButton: Button? = null
    private var skipButton: Button? = null
    private var verifyButton: Button? = null
    private var signupText: TextView? = null
    private var forgotPassText: TextView? = null
    private var newPasswordField: EditText? = null
    /**
     * Shown by the onLoginFailed and onSuccessFailed callbacks and dismissed at the start of every
     * onLoginSuccess or onSuccess callback.
     */
    @Inject
    lateinit var progressDialog: AlertDialog
    private var confirmPasswordField: EditText? = null
    private var checkboxLayout: LinearLayout? = null
    /**
     * Its visibility tells the verify button which step comes next: GONE sends a code to the
     * phone, VISIBLE checks the typed code.
     */
    var codeLayout: RelativeLayout? = null
    private var rememberMeSwitch: SwitchMaterial? = null
    /**
     * Bound by showVerifyMobileDialog and read by sendVerificationCode, verifyCode and
     * changePassword, so those calls need the verify dialog to have been shown first.
     */
    private var phoneField: EditText? = null
    private var codeField: EditText? = null
    @Inject
    lateinit var methods: Methods
    /**
     * Delivers SMS Retriever results back to this fragment through onOtpReceived, because its
     * listener is set to this fragment.
     */
    private var smsReceiver: SmsBroadcastReceiver? = null
    /**
     * Shared user object filled from the login response for codes "1" and "2" before it is saved
     * through sharedPref.
     */
    @Inject
    lateinit var user: ItemUser
    @Inject
    lateinit var dbHelper: DBHelper
    @Inject
    lateinit var sharedPref: SharedPref

    /**
     * Sets an error on every failing field, but focus goes to the last failing check; email is
     * checked last, so it wins. Example: an empty email with password "a b" gives pass_end_space
     * on the password and moves focus to the email field.
     */
    private fun validateLogin() {
        // Clears errors left from the previous attempt so that only the current failures are
        // shown.
        emailField!!.error = null
        passwordField!!.error = null
        var cancel = false
        var focusView: View? = null

        val email = emailField!!.text.toString()
        val password = passwordField!!.text.toString()

        // With isPasswordValid as written, this branch fires only for an empty password.
        if (TextUtils.isEmpty(password) || !isPasswordValid(password)) {
            passwordField!!.error = getString(R.string.error_password_sort)
            focusView = passwordField
            cancel = true
        }

        // Runs after the length check, so for a password such as "  " the space message replaces
        // the earlier one on the field.
        if (passwordField!!.text.toString().contains(" ")) {
            passwordField!!.error = getString(R.string.pass_end_space)
            focusView = passwordField
            cancel = true
        }

        if (TextUtils.isEmpty(email)) {
            emailField!!.error = getString(R.string.cannot_empty)
            focusView = emailField
            cancel = true
        }

        // Every branch that sets cancel also sets focusView, so the !! here holds whenever cancel
        // is true.
        if (cancel) {
            focusView!!.requestFocus()
        } else {
            performLogin()
        }
    }

    private fun isPasswordValid(password: String): Boolean {
        return password.isNotEmpty()
    }

    /**
     * Sends the new password from the reset dialog together with the phone number from the verify
     * dialog; on code "1" it closes the reset dialog and shows the server message.
     */
    private fun changePassword() {
        if (Util.isNetworkConnected()) {
            val successListener = object : SuccessListener {
                override fun onSuccessFailed() {
                    progressDialog.show()
                }

                override fun onSuccess(status: String, code: String, message: String?) {
                    progressDialog.dismiss()
                    if (status == "1") {
                        if (code == "1") {
                            forgetPasswordDialog!!.dismiss()
                            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                        } else if (code == "-1") {
                            methods.showAlert(requireActivity(), getString(R.string.error_unauth_access), message)
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.err_server), Toast.LENGTH_SHORT).show()
                    }
                }
            }
            // Positional request body: the first string names the action, the new password and the
            // phone number fill their slots, and the other slots stay empty with a trailing null.
            val body = methods.buildRequestBody(
                "user_change_pass",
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
                newPasswordField!!.text.toString(),
                "",
                phoneField!!.text.toString(),
                "",
                "",
                null
            )
            LoadChangedPass(successListener, body).execute()
        } else {
            Toast.makeText(activity, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Submits the typed identifier and password; for a response with status "1" the code picks the
     * route, and any other status shows the server error.
     */
    private fun performLogin() {
        if (Util.isNetworkConnected()) {
            val loginListener = object : LoginListener {
                override fun onLoginFailed() {
                    progressDialog.show()
                }

                override fun onLoginSuccess(
                    status: String,
                    code: String,
                    message: String,
                    userId: String,
                    name: String,
                    availableAt: String?,
                    isPremium: Boolean,
                    token: String?,
                    paymentMethod: Int,
                    isPurchased: Boolean,
                    package_id: String,
                    data: JSONObject?,
                    daysRemaining: String,
                    referCode: String?,
                    followers: Int,
                    following: Int,
                    points: Int,
                    paymentKey: String
                ) {
                    progressDialog.dismiss()
                    if (status == "1") {
                        when (code) {
                            "1" -> {
                                // These !! calls assume the server returned userId, name,
                                // availableAt and token for this code.
                                user.userId = userId!!
                                user.name = name!!
                                user.email = emailField!!.text.toString()
                                user.mobile = emailField!!.text.toString()
                                user.availableAt = availableAt!!
                                user.isPremium = isPremium
                                user.token = token!!
                                user.referCode = referCode ?: ""
                                // Saves the user along with the remember switch state and the
                                // typed password; onViewCreated reads sharedPref.remember, mobile
                                // and password to fill the fields again.
                                sharedPref.saveRememberedUser(user, remember = rememberMeSwitch!!.isChecked, password = passwordField!!.text.toString())
                                sharedPref.setAutologin(true)
                                Constant.isRunning = true
                                requireActivity().finish()
                                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                                val mainScreen = Intent(activity, MainActivity::class.java)
                                mainScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                startActivity(mainScreen)
                            }
                            "2" -> {
                                user.userId = userId!!
                                user.name = name!!
                                user.email = emailField!!.text.toString()
                                user.mobile = emailField!!.text.toString()
                                user.availableAt = availableAt!!
                                user.isPremium = false
                                user.token = token!!
                                user.referCode = referCode ?: ""
                                sharedPref.saveRememberedUser(user, remember = rememberMeSwitch!!.isChecked, password = passwordField!!.text.toString())
                                sharedPref.setAutologin(true)
                                Constant.isRunning = true
                                Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                                val subscriptionIntent = Intent(activity, SubscriptionPlanActivity::class.java)
                                subscriptionIntent.putExtra("extension", true)
                                startActivity(subscriptionIntent)
                                requireActivity().finish()
                            }
                            "3" -> {
                                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                                val verificationIntent = Intent(activity, VerificationCodeActivity::class.java)
                                verificationIntent.putExtra("password", passwordField!!.text.toString())
                                verificationIntent.putExtra("email", "")
                                verificationIntent.putExtra("mobile", emailField!!.text.toString())
                                startActivity(verificationIntent)
                            }
                            else -> Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.err_server), Toast.LENGTH_SHORT).show()
                    }
                }
            }
            // Login request: only the identifier and password slots are filled, plus the action
            // name.
            val body = methods.buildRequestBody(
                "user_login",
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
                emailField!!.text.toString(),
                passwordField!!.text.toString(),
                "",
                "",
                "",
                "",
                null
            )
            // Runs the request off the main thread; loginListener receives the result.
            LoadLogin(loginListener, body).execute()
        } else {
            Toast.makeText(activity, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Asks the server to send a code to the phone; on code "1" it reveals the code row, which
     * moves the verify button to its second step, and starts the SMS retriever again.
     */
    private fun sendVerificationCode() {
        if (Util.isNetworkConnected()) {
            val successListener = object : SuccessListener {
                override fun onSuccessFailed() {
                    progressDialog.show()
                }

                override fun onSuccess(status: String, code: String, responseString: String?) {
                    progressDialog.dismiss()
                    if (status == "1") {
                        if (code == "1") {
                            codeLayout!!.visibility = View.VISIBLE
                            startSmsListener()
                        }
                        // The server message is shown for every status "1" response, success or
                        // not.
                        Toast.makeText(activity, responseString, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(activity, getString(R.string.err_server), Toast.LENGTH_SHORT).show()
                    }
                }
            }
            val body = methods.buildRequestBody(
                "user_send_code",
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
                phoneField!!.text.toString(),
                "",
                "",
                null
            )
            // The send-code request goes through LoadRegister rather than a dedicated loader.
            LoadRegister(successListener, body).execute()
        } else {
            Toast.makeText(activity, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Checks the typed code against the phone; code "1" swaps the verify dialog for the
     * new-password dialog, "-1" shows an unauthorized-access alert, and other codes show nothing.
     */
    private fun verifyCode() {
        if (Util.isNetworkConnected()) {
            val successListener = object : SuccessListener {
                override fun onSuccessFailed() {
                    progressDialog.show()
                }

                override fun onSuccess(status: String, code: String, responseText: String?) {
                    progressDialog.dismiss()
                    when {
                        status == "1" -> {
                            if (code == "1") {
                                verifyMobileDialog!!.dismiss()
                                showForgetPasswordDialog()
                            } else if (code == "-1") {
                                methods.showAlert(requireActivity(), getString(R.string.error_unauth_access), responseText)
                            }
                        }
                        else -> {
                            Toast.makeText(activity, getString(R.string.err_server), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
            // The typed code and the phone number fill their slots, next to the
            // "user_verification" action name.
            val body = methods.buildRequestBody(
                "user_verification",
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
                codeField!!.text.toString(),
                "",
                phoneField!!.text.toString(),
                "",
                "",
                null
            )
            LoadVerifyMobile(successListener, body).execute()
        } else {
            Toast.makeText(activity, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Used by the skip button: opens the main screen without saving any user, then finishes the
     * host activity if one is still attached.
     */
    private fun openMainScreen() {
        val mainScreen = Intent(activity, MainActivity::class.java)
        mainScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(mainScreen)
        activity?.finish()
    }

    /**
     * Inflates a fresh view each time and rebinds newPasswordField and confirmPasswordField, which
     * changePassword reads when the button is pressed.
     */
    private fun showForgetPasswordDialog() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_forget_password, null)
        newPasswordField = dialogView.findViewById<View>(R.id.et_password) as EditText
        confirmPasswordField = dialogView.findViewById<View>(R.id.et_cpassword) as EditText
        val forgotPassButton = dialogView.findViewById<View>(R.id.button_forget_pass) as Button
        val toolbar = dialogView.findViewById<View>(R.id.toolbar_pass) as Toolbar
        toolbar.setNavigationIcon(R.drawable.ic_round_close)
        toolbar.setNavigationOnClickListener { forgetPasswordDialog!!.dismiss() }
        forgotPassButton.setOnClickListener {
            var focusView: View? = null
            when {
                // Only the first failing rule reports. Example: "abc" and "abd" put pass_nomatch
                // on the confirm field, and only matching, non-empty values reach changePassword.
                newPasswordField?.text.toString().isEmpty() -> {
                    newPasswordField?.error = resources.getString(R.string.enter_cpassword)
                    focusView = newPasswordField
                }
                newPasswordField?.text.toString() != confirmPasswordField?.text.toString() -> {
                    confirmPasswordField?.error = resources.getString(R.string.pass_nomatch)
                    focusView = confirmPasswordField
                }
                else -> {
                    changePassword()
                }
            }
            focusView?.requestFocus()
        }
        // Replaces whatever content the reused dialog held before; tapping outside cannot close
        // it, so only the toolbar close or a successful change dismisses it.
        forgetPasswordDialog!!.setContentView(dialogView)
        forgetPasswordDialog!!.setCanceledOnTouchOutside(false)
        forgetPasswordDialog!!.show()
    }

    /**
     * Inflates a fresh view each time with the code row hidden, so every opening starts again at
     * the send-code step.
     */
    private fun showVerifyMobileDialog() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_verify_mobile, null)
        phoneField = dialogView.findViewById<View>(R.id.et_phone) as EditText
        codeField = dialogView.findViewById<View>(R.id.et_code) as EditText
        codeLayout = dialogView.findViewById(R.id.rlCode) as RelativeLayout?
        codeLayout?.visibility = View.GONE
        val toolbar = dialogView.findViewById<View>(R.id.toolbar_verify) as Toolbar
        toolbar.setNavigationIcon(R.drawable.ic_round_close)
        toolbar.setNavigationOnClickListener { verifyMobileDialog!!.dismiss() }
        verifyButton = dialogView.findViewById<View>(R.id.button_verification) as Button?
        verifyButton?.setOnClickListener(View.OnClickListener {
            // The code row stays hidden until a code has been sent to the phone
            if (codeLayout != null && codeLayout!!.visibility == View.GONE) {
                // The phone must be non-empty before a code is requested; no other format check is
                // made here.
                if (!TextUtils.isEmpty(phoneField?.text.toString())) {
                    sendVerificationCode()
                } else {
                    phoneField?.error = getString(R.string.enter_phone)
                }
            } else {
                // This branch also runs when codeLayout is null, so a missing code row goes
                // straight to the verify step.
                if (!TextUtils.isEmpty(codeField?.text.toString())) {
                    verifyCode()
                } else {
                    codeField?.error = getString(R.string.please_insert_code)
                }
            }
        })
        verifyMobileDialog!!.setContentView(dialogView)
        verifyMobileDialog!!.setCanceledOnTouchOutside(false)
        verifyMobileDialog!!.show()
    }

    /**
     * Starts the Play services SMS Retriever; a matching message arrives later as an
     * SMS_RETRIEVED_ACTION broadcast to smsReceiver, and the task listeners ignore both outcomes.
     */
    fun startSmsListener() {
        val client: SmsRetrieverClient = SmsRetriever.getClient(requireContext())
        val task = client.startSmsRetriever()
        task.addOnSuccessListener { }
        task.addOnFailureListener { }
    }

    /**
     * Fills in the received code and clicks verify; with the code row visible this runs
     * verifyCode. The !! calls need the verify dialog to have been shown, because codeField and
     * verifyButton are bound only there.
     */
    override fun onOtpReceived(otp: String) {
        codeField!!.setText(otp)
        verifyButton!!.performClick()
    }

    /**
     * Expiry is ignored; the user can still type the code by hand.
     */
    override fun onOtpExpired() {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates without attaching, since the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One instance of each dialog serves the fragment's lifetime; the show methods only change
        // their content.
        verifyMobileDialog = BottomSheetDialog(requireContext())
        forgetPasswordDialog = BottomSheetDialog(requireContext())
        checkboxLayout = view.findViewById<View>(R.id.ll_checkbox) as LinearLayout?
        rememberMeSwitch = view.findViewById<View>(R.id.cb_rememberme) as SwitchMaterial?
        emailField = view.findViewById<View>(R.id.et_login_email) as EditText?
        passwordField = view.findViewById<View>(R.id.et_login_password) as EditText?
        loginButton = view.findViewById<View>(R.id.button_login) as Button?
        skipButton = view.findViewById<View>(R.id.button_skip) as Button?
        signupText = view.findViewById<View>(R.id.tv_login_signup) as TextView?
        forgotPassText = view.findViewById<View>(R.id.tv_forgotpass) as TextView?
        forgotPassText?.setTypeface(forgotPassText?.getTypeface(), Typeface.BOLD)
        signupText?.setTypeface(signupText?.getTypeface(), Typeface.BOLD)
        loginButton?.setTypeface(loginButton?.getTypeface(), Typeface.BOLD)
        skipButton?.setTypeface(skipButton?.getTypeface(), Typeface.BOLD)
        // The switch starts on whether or not a user was remembered; the remembered branch below
        // also fills the saved identifier and password.
        rememberMeSwitch?.isChecked = true
        if (sharedPref.remember) {
            emailField?.setText(sharedPref.mobile)
            passwordField?.setText(sharedPref.password)
            rememberMeSwitch?.isChecked = true
        }
        // Tapping the row flips the switch: isChecked == false is true for an unchecked switch,
        // and when the switch is null nothing is assigned.
        checkboxLayout?.setOnClickListener { rememberMeSwitch?.isChecked = rememberMeSwitch?.isChecked == false }
        skipButton?.setOnClickListener { openMainScreen() }
        signupText?.setOnClickListener {
            val authIntent = Intent(activity, AuthActivity::class.java)
            // Opens the sign-up screen with CLEAR_TOP and leaves this activity running.
            authIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(authIntent)
        }
        forgotPassText?.setOnClickListener { showVerifyMobileDialog() }
        loginButton?.setOnClickListener { validateLogin() }

        // The receiver is set up before the retriever starts, so the first retrieved message has a
        // listener to reach.
        smsReceiver = SmsBroadcastReceiver()
        smsReceiver!!.listener = this
        val intentFilter = IntentFilter()
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
        // Registered as exported but limited to senders that hold SmsRetriever.SEND_PERMISSION, so
        // only the Play services broadcast reaches onOtpReceived.
        ContextCompat.registerReceiver(requireContext(), smsReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null, ContextCompat.RECEIVER_EXPORTED)
        // The retriever is started here on view creation and started again after each successful
        // send-code response.
        startSmsListener()
    }
}
