/*
 * Confirms a mobile number with an SMS code and, on success, stores the user as remembered and
 * opens the main screen. onCreate reads the mobile, email and password extras, wires the send and
 * verify buttons, starts a 60-second countdown on the send button and registers an SMS Retriever
 * receiver. An arriving code fills the field and clicks verify, so typed and received codes take
 * the same path: validateCode, then verifyCode posting "user_verification" through LoadLogin.
 * sendCode posts "user_send_code" through LoadRegister; both requests carry the mobile read in
 * onCreate.
 */
package com.ixlador.emaonline

import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.ixlador.asyncTask.LoadLogin
import com.ixlador.asyncTask.LoadRegister
import com.ixlador.emaonline.databinding.ActivityVerificationCodeBinding
import com.ixlador.interfaces.LoginListener
import com.ixlador.interfaces.OtpReceivedInterface
import com.ixlador.interfaces.SuccessListener
import com.ixlador.item.ItemUser
import com.ixlador.utils.Constant
import com.ixlador.utils.Methods
import com.ixlador.utils.SharedPref
import com.ixlador.utils.SmsBroadcastReceiver
import com.ixlador.utils.Util
import dagger.hilt.android.AndroidEntryPoint
import org.json.JSONObject

@AndroidEntryPoint
class VerificationCodeActivity : Hilt_VerificationCodeActivity<ActivityVerificationCodeBinding>(),
    OtpReceivedInterface {


    /**
     * Set only by startCountdown; holding it keeps a reference to the running timer.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * These lateinit fields throw if read before assignment; the verify callback reads sharedPref,
     * user and progressDialog.
     */
    lateinit var sharedPref: SharedPref
    lateinit var methods: Methods
    lateinit var progressDialog: AlertDialog
    lateinit var user: ItemUser
    /**
     * Null when the extra is absent; it is sent in both request bodies and shown in the tip text.
     */
    private var mobile: String? = null
    private var email: String? = null
    /**
     * Public to read but set only here, from the "password" extra; it is saved with the remembered
     * user.
     */
    var password: String? = null
        private set
    private var from: String? = ""
    /**
     * onCreate replaces this instance with a fresh one before setting its listener and registering
     * it.
     */
    private var smsReceiver: SmsBroadcastReceiver = SmsBroadcastReceiver()


    /**
     * The only check is that the field is not empty. The old error is cleared first so it does not
     * linger after a valid entry.
     */
    private fun validateCode() {
        binding.etLoginCode.error = null
        var cancel = false
        var focusView: View? = null
        if (TextUtils.isEmpty(binding.etLoginCode.text.toString())) {
            binding.etLoginCode.error = getString(R.string.please_insert_code)
            focusView = binding.etLoginCode
            cancel = true
        }

        if (cancel) {
            focusView?.requestFocus()
        } else {
            verifyCode()
        }
    }

    /**
     * If there is no network, only a toast is shown and no request is sent.
     */
    private fun sendCode() {
        if (Util.isNetworkConnected()) {

            val loadRegister = LoadRegister(object : SuccessListener {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(
                    success: String, result: String, message: String?
                ) {
                    progressDialog.dismiss()
                    // Any success other than "1" gets the generic server error. With success "1",
                    // the server message is shown whatever the result, and the button is disabled
                    // only when the result is "1".
                    if (success == "1") {
                        if (result == "1") {

                            binding.buttonSendCode.isEnabled = false

                        }
                        Toast.makeText(
                            this@VerificationCodeActivity, message, Toast.LENGTH_SHORT
                        ).show()

                    } else {
                        Toast.makeText(
                            this@VerificationCodeActivity,
                            getString(R.string.err_server),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onSuccessFailed() {
                    progressDialog.show()

                }
            }, methods.buildRequestBody(
                "user_send_code", 0, "", "", "", "", "", "", "", "", "", "", "",
                "", mobile, "", "", null
            )
            )
            // The body has only the action name and the mobile; every other text slot is empty and
            // the last is null.
            loadRegister.execute()
        } else {
            Toast.makeText(
                this@VerificationCodeActivity,
                getString(R.string.err_internet_not_conn),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * If the network is up, the code is sent. Result "1" logs in, "-1" shows an unauthorized
     * alert, a message containing "already" marks the field, and anything else becomes a toast.
     */
    private fun verifyCode() {
        if (Util.isNetworkConnected()) {

            val loadRegister = LoadLogin(object : LoginListener {
                @SuppressLint("SetTextI18n")
                override fun onLoginSuccess(
                    success: String,
                    result: String,
                    message: String,
                    userId: String,
                    name: String,
                    availableAt: String?,
                    forceUpdate: Boolean,
                    token: String?,
                    versionCode: Int,
                    special: Boolean,
                    update: String,
                    comingSoon: JSONObject?,
                    exchangeText: String,
                    exchangeCount: String?,
                    exchange: Int,
                    max_exchange: Int,
                    user_exchanged: Int,
                    paymentKey: String
                ) {
                    // The dialog is dismissed before any branch, so it never stays open after a
                    // reply.
                    progressDialog.dismiss()
                    if (success == "1") {
                        if (result == "1") {
                            // These fields are forced non-null; LoadLogin reads them whenever result
                            // is "1". The referral code is optional in the answer and stays empty
                            // when missing.
                            user.userId = userId!!
                            user.name = name!!
                            user.email = email
                            user.mobile = mobile
                            user.availableAt = availableAt!!
                            user.special = false
                            user.token = token!!
                            user.referralCode = exchangeCount ?: ""

                            // The user is stored as remembered along with the password extra. With
                            // autologin on, the saved account can be used again without this
                            // screen.
                            sharedPref.saveRememberedUser(
                                user, true, password
                            )
                            sharedPref.setAutologin(true)
                            Constant.isRunning = true

                            Toast.makeText(
                                this@VerificationCodeActivity, message, Toast.LENGTH_SHORT
                            ).show()
                            val intent = Intent(
                                this@VerificationCodeActivity,
                                MainActivity::class.java
                            )
                            // CLEAR_TASK with NEW_TASK starts MainActivity in a fresh task and
                            // drops this screen, so Back cannot return to verification.
                            intent.addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        or Intent.FLAG_ACTIVITY_NEW_TASK
                            )
                            startActivity(intent)
                        } else if (result == "-1") {
                            methods.showAlert(
                                this@VerificationCodeActivity,
                                getString(R.string.error_unauth_access), message


                            )
                        } else if (message != null && message.contains("already")) {
                            // This server message is shown as an error on the code field instead
                            // of as a toast.
                            binding.etLoginCode.error = message
                            binding.etLoginCode.requestFocus()

                        } else {
                            Toast.makeText(
                                this@VerificationCodeActivity, message, Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        Toast.makeText(
                            this@VerificationCodeActivity, getString(R.string.err_server), Toast.LENGTH_SHORT
                        ).show()
                    }

                }

                override fun onLoginFailed() {
                    progressDialog.show()
                }
            }, methods.buildRequestBody(
                "user_verification", 0, "", "", "", "", "", "", "", "", "", "",
                binding.etLoginCode.text.toString(), "", mobile, "", "", null
            )
            )
            // The code is read from the field when the body is built, in the slot two before the
            // mobile, which stays in the same place as in the send request.
            loadRegister.execute()
        } else {
            Toast.makeText(
                this@VerificationCodeActivity,
                getString(R.string.err_internet_not_conn),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * This asks Play services to watch for a matching SMS and broadcast SMS_RETRIEVED_ACTION,
     * which smsReceiver handles.
     */
    fun startSMSListener() {
        val client = SmsRetriever.getClient(this)
        val task = client.startSmsRetriever()
        // The code itself arrives through smsReceiver; the task results are ignored.
        task.addOnSuccessListener { }
        task.addOnFailureListener { }
    }

    /**
     * Called through smsReceiver.listener. performClick runs the verify button's listener, so the
     * received code still goes through validateCode.
     */
    override fun onOtpReceived(otp: String) {
        binding.etLoginCode.setText(otp)
        binding.buttonLogin.performClick()
    }

    /**
     * On timeout the field is left as it is, and the code can still be typed by hand.
     */
    override fun onOtpExpired() {

    }


    /**
     * Empty title with no toolbar, for the base activity's hooks.
     */
    override fun getTitleValue(): Any {
        return ""
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun createBinding(): ActivityVerificationCodeBinding {
        return ActivityVerificationCodeBinding.inflate(layoutInflater)
    }

    private fun onSendClick(view: View) {
        sendCode()
    }

    private fun onVerifyClick(view: View) {
        validateCode()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh receiver is created for this activity instance; lines below attach this activity
        // as its listener before registering it.
        smsReceiver = SmsBroadcastReceiver()
        mobile = intent.getStringExtra("mobile")
        email = intent.getStringExtra("email")
        password = intent.getStringExtra("password")
        from = intent.getStringExtra("from")
        // This view is looked up by id instead of through the binding.
        val tv = findViewById<TextView>(R.id.tv)
        tv.setTypeface(tv.typeface, Typeface.BOLD)
        binding.buttonLogin.setTypeface(binding.buttonLogin.typeface, Typeface.BOLD)
        binding.buttonSendCode.setTypeface(binding.buttonSendCode.typeface, Typeface.BOLD)
        binding.buttonSendCode.setOnClickListener { onSendClick(it) }
        binding.buttonLogin.setOnClickListener { onVerifyClick(it) }
        // The mobile is inserted with a string template, so a missing extra shows as the text
        // "null".
        binding.tvTip.text =
            "لطفا کد تاییدی را که به شماره $mobile پیامک شده را وارد کنید."
        // The countdown starts as soon as the screen opens, not after a send.
        startCountdown()
        smsReceiver.listener = this
        val intent = IntentFilter()
        intent.addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
        // SEND_PERMISSION limits delivery to senders holding that permission. The receiver is
        // exported because the broadcast comes from outside the app.
        ContextCompat.registerReceiver(
            this,
            smsReceiver,
            intent,
            SmsRetriever.SEND_PERMISSION,
            null,
            ContextCompat.RECEIVER_EXPORTED
        )
        // Retrieval starts after registration, so a quick broadcast already has a receiver.
        startSMSListener()
    }

    private fun startCountdown() {
        // 60000 ms in total, ticking every 1000 ms. The argument is the milliseconds left, divided
        // by whole seconds, so 59400 shows as 59.
        countDownTimer = object:CountDownTimer(60000, 1000){
            override fun onTick(p0: Long) {

                // Show the remaining seconds on the resend button.
                binding.buttonSendCode.text =
                    getString(R.string.try_request) + " (" + p0 / 1000 + ")"
            }
            @SuppressLint("SetTextI18n")
            override fun onFinish() {
                // Allow the code to be requested again.
                binding.buttonSendCode.setText(R.string.send_code_again)
                // This is the only place in this screen that re-enables the button after sendCode
                // disables it.
                binding.buttonSendCode.isEnabled = true
            }
        }

        countDownTimer?.start()
    }

}
