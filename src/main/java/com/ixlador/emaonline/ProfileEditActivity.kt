/*
 * Lets the user edit the name, phone, email and password held in user and send them to the server.
 * onCreate fills the fields from user and wires the update button. A click runs validateInputs,
 * and only if it passes, submitProfileUpdate sends the typed values through LoadProfileEdit. The
 * listener shows progressDialog in onSuccessFailed and dismisses it in onSuccess, which uses
 * status and isLogged to choose between applying the edits and closing, an alert, an email error
 * or a toast. methods and user must be set before onCreate reads them, and progressDialog and
 * sharedPref before the listener runs.
 */
package com.ixlador.emaonline

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.ixlador.asyncTask.LoadProfileEdit
import com.ixlador.emaonline.databinding.ActivityProfileEditBinding
import com.ixlador.interfaces.SuccessListener
import com.ixlador.item.ItemUser
import com.ixlador.utils.Constant
import com.ixlador.utils.Methods
import com.ixlador.utils.SharedPref
import com.ixlador.utils.Util
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ProfileEditActivity : Hilt_ProfileEditActivity<ActivityProfileEditBinding>() {

    lateinit var methods: Methods
    lateinit var sharedPref: SharedPref
    lateinit var progressDialog: AlertDialog
    lateinit var user: ItemUser

    override fun getTitleValue(): Any = R.string.edit_profile

    override fun createBinding(): ActivityProfileEditBinding = ActivityProfileEditBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The banner is placed before populateFields, so methods and user must both be assigned by
        // the time super.onCreate returns.
        methods.showBannerAd(this, binding.llAdView)
        populateFields()
        binding.buttonProfUpdate.setOnClickListener { handleSaveClick(it) }
    }

    /**
     * Only name, mobile and email are copied in; the password fields start empty, so an untouched
     * form sends an empty password.
     */
    fun populateFields() {
        binding.editTextProfeditName.setText(user.name)
        binding.editTextProfeditPhone.setText(user.mobile)
        binding.editTextProfeditEmail.setText(user.email)
    }

    private fun handleSaveClick(v: View) {
        if (validateInputs()) {
            submitProfileUpdate()
        }
    }

    /**
     * Old errors are cleared first so that only the first failing check below shows one; the when
     * stops at the first true branch, sets that field's error and focus, and returns false. trim {
     * it <= ' ' } strips leading and trailing spaces and control characters, so a name made only
     * of spaces and tabs counts as empty. Phone is not checked and may be empty.
     */
    private fun validateInputs(): Boolean {
        binding.editTextProfeditName.error = null
        binding.editTextProfeditEmail.error = null
        binding.editTextProfeditPassword.error = null
        binding.editTextProfeditCpassword.error = null
        return when {
            binding.editTextProfeditName.text.toString().trim { it <= ' ' }.isEmpty() -> {
                binding.editTextProfeditName.error = getString(R.string.cannot_empty)
                binding.editTextProfeditName.requestFocus(); false
            }
            binding.editTextProfeditEmail.text.toString().trim { it <= ' ' }.isEmpty() -> {
                binding.editTextProfeditEmail.error = getString(R.string.email_empty)
                binding.editTextProfeditEmail.requestFocus(); false
            }
            // A trailing space is rejected before the match check trims both fields. So " abc"
            // against "abc" passes, while "abc " fails here, and two empty fields pass.
            binding.editTextProfeditPassword.text.toString().endsWith(" ") -> {
                binding.editTextProfeditPassword.error = getString(R.string.pass_end_space)
                binding.editTextProfeditPassword.requestFocus(); false
            }
            binding.editTextProfeditPassword.text.toString().trim { it <= ' ' } !=
                binding.editTextProfeditCpassword.text.toString().trim { it <= ' ' } -> {
                binding.editTextProfeditCpassword.error = getString(R.string.pass_nomatch)
                binding.editTextProfeditCpassword.requestFocus(); false
            }
            else -> true
        }
    }

    /**
     * With no network this only toasts. Otherwise the request carries the action
     * user_profile_update, the untrimmed email, password, name and phone text, and user.userId.
     */
    private fun submitProfileUpdate() {
        if (Util.isNetworkConnected()) {
            LoadProfileEdit(
                object : SuccessListener {
                    override fun onSuccessFailed() {
                        progressDialog.show()
                    }

                    // Any status other than "1" gives the server error toast. With status "1":
                    // isLogged "1" applies the edits, sets Constant.isMuted, finishes and still
                    // toasts message; "-1" shows an alert and returns; any other value returns
                    // with an email error only when message contains the duplicate-email text,
                    // otherwise it falls through to the toast.
                    override fun onSuccess(status: String, isLogged: String, message: String?) {
                        progressDialog.dismiss()
                        when (status) {
                            "1" -> {
                                when (isLogged) {
                                    "1" -> {
                                        applyEdits()
                                        Constant.isMuted = true
                                        finish()
                                    }
                                    "-1" -> {
                                        methods.showAlert(this@ProfileEditActivity,
                                            getString(R.string.error_unauth_access), message)
                                        return
                                    }
                                    else -> if (message?.contains("Email address already used") == true) {
                                        binding.editTextProfeditEmail.error = message
                                        binding.editTextProfeditEmail.requestFocus()
                                        return
                                    }
                                }
                                Toast.makeText(this@ProfileEditActivity, message, Toast.LENGTH_SHORT).show()
                            }
                            else -> Toast.makeText(this@ProfileEditActivity,
                                getString(R.string.err_server), Toast.LENGTH_SHORT).show()
                        }
                    }
                },
                methods.buildRequestBody(
                    "user_profile_update", 0, "", "", "", "", "", "", "", "", "",
                    binding.editTextProfeditEmail.text.toString(),
                    binding.editTextProfeditPassword.text.toString(),
                    binding.editTextProfeditName.text.toString(),
                    binding.editTextProfeditPhone.text.toString(),
                    user.userId, "", null
                )
            ).execute()
        } else {
            Toast.makeText(this, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Copies the fields into the in-memory user exactly as typed, so a name entered as " ab "
     * keeps its spaces.
     */
    private fun applyEdits() {
        user.name = binding.editTextProfeditName.text.toString()
        user.email = binding.editTextProfeditEmail.text.toString()
        user.mobile = binding.editTextProfeditPhone.text.toString()
        // Any non-empty new password calls sharedPref.clearPassword(false); an empty password
        // field leaves it alone.
        if (binding.editTextProfeditPassword.text.toString() != "") {
            sharedPref.clearPassword(false)
        }
    }

    /**
     * The home arrow triggers onBackPressed, but the item is still passed to super and its result
     * is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }
}
