/*
 * Collects sign-up details, checks them locally and submits them as a user_register request. The
 * register button calls validateForm, which flags at most one problem and returns false, and only
 * a true result lets register send the form. On success the typed password, email and phone are
 * passed to VerificationCodeActivity. Server error messages go either to the email field or to a
 * toast, and the sign-in link just finishes this activity.
 */
package com.ixlador.emaonline;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixlador.asyncTask.LoadRegister;
import com.ixlador.interfaces.SuccessListener;
import com.ixlador.item.ItemUser;
import com.ixlador.utils.DBHelper;
import com.ixlador.utils.Methods;
import com.ixlador.utils.SharedPref;
import com.ixlador.utils.Util;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class RegisterActivity extends AppCompatActivity {

    /**
     * Built with a fresh ItemUser, not the application's shared user.
     */
    Methods uiHelper;
    Button registerButton;
    TextView signinText;
    EditText nameInput, emailInput, passwordInput, confirmPasswordInput, phoneInput;
    ProgressDialog progressDialog;

    /**
     * A loose check that needs an "@" and no spaces: "a@b" passes, while "a b@c" and "ab.c" fail.
     */
    private boolean isEmailValid(String email) {

        return email.contains("@") && !email.contains(" ");
    }

    ////////////////////////// Register /////////////////////////////////////
    private void register() {
        // Sends email, password, name and phone; with no connection only a toast appears.
        if (Util.INSTANCE.isNetworkConnected()) {
            new LoadRegister(new SuccessListener() {
                @Override
                public void onSuccessFailed() {
                    // Shows the "registering" dialog; onSuccess dismisses it before handling the
                    // reply.
                    progressDialog.show();
                }

                @Override
                public void onSuccess(String error, String error_code, String message) {

                    progressDialog.dismiss();

                    // Any error value other than "1" gets the generic server toast.
                    if (error.equals("1")) {

                        switch (error_code) {
                            case "1":
                                Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();

                                // This screen stays open under the verification screen, so backing
                                // out returns to the filled-in form.
                                Intent intent = new Intent(RegisterActivity.this, VerificationCodeActivity.class);
                                intent.putExtra("password", passwordInput.getText().toString());
                                intent.putExtra("email", emailInput.getText().toString());
                                intent.putExtra("mobile", phoneInput.getText().toString());
                                startActivity(intent);
                                break;
                            case "-1":
                                uiHelper.showAlert(RegisterActivity.this, getString(R.string.error_unauth_access), message);
                                break;
                            default:
                                // Routes by message text: replies containing "already" or "Invalid
                                // email format" are shown on the email field, which takes focus,
                                // and all other messages become a toast. Changing the server
                                // wording changes this routing.
                                if (message.contains("already") || message.contains("Invalid email format")) {
                                    emailInput.setError(message);
                                    emailInput.requestFocus();
                                } else {
                                    Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }
                    } else {
                        Toast.makeText(RegisterActivity.this, getString(R.string.err_server), Toast.LENGTH_SHORT).show();
                    }
                }
            }, uiHelper.buildRequestBody("user_register", 0, "", "",
                    "", "", "", "", "", "", "", emailInput.getText().toString(),
                    passwordInput.getText().toString(), nameInput.getText().toString(),
                    phoneInput.getText().toString(), "", "", null)).execute();

        } else {
            Toast.makeText(this, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The checks run as an else-if chain in a fixed order, so only the first failure is flagged:
     * name, phone present, phone containing "09", optional email, password, trailing space,
     * confirmation present, then match. Example: a blank name with a blank phone flags only the
     * name.
     */
    private Boolean validateForm() {
        EditText focusView = null;
        boolean cancel = false;

        if (nameInput.getText().toString().trim().isEmpty()) {

            nameInput.setError(getResources().getString(R.string.enter_name));
            focusView = nameInput;
            cancel = true;
        } else if (phoneInput.getText().toString().trim().isEmpty()) {
            phoneInput.setError(getResources().getString(R.string.enter_phone));
            focusView = phoneInput;
            cancel = true;
        } else if (!phoneInput.getText().toString().trim().contains("09")) {
            // the phone number must contain "09" somewhere
            phoneInput.setError(getResources().getString(R.string.enter_valid_phone));
            focusView = phoneInput;
            cancel = true;
        } else if (!emailInput.getText().toString().trim().isEmpty() && !isEmailValid(emailInput.getText().toString())) {
            emailInput.setError(getString(R.string.error_invalid_email));
            focusView = emailInput;
            cancel = true;
        } else if (passwordInput.getText().toString().isEmpty()) {
            passwordInput.setError(getResources().getString(R.string.enter_password));
            focusView = passwordInput;
            cancel = true;
        } else if (passwordInput.getText().toString().endsWith(" ")) {
            passwordInput.setError(getResources().getString(R.string.pass_end_space));
            focusView = passwordInput;
            cancel = true;
        } else if (confirmPasswordInput.getText().toString().isEmpty()) {
            confirmPasswordInput.setError(getResources().getString(R.string.enter_cpassword));
            focusView = confirmPasswordInput;
            cancel = true;
        } else if (!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
            confirmPasswordInput.setError(getResources().getString(R.string.pass_nomatch));
            focusView = confirmPasswordInput;
            cancel = true;
        }

        // focusView is non-null here because every branch that sets cancel also sets it.
        if (cancel) {
            focusView.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        SharedPref session = new SharedPref(this);
        uiHelper = new Methods(getApplication(), new DBHelper(this, session), session, new ItemUser());

        uiHelper.setRtlLayout(getWindow());

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.registering));
        progressDialog.setCancelable(false);

        signinText = (TextView) findViewById(R.id.tv_regis_signin);
        registerButton = (Button) findViewById(R.id.button_register);

        nameInput = (EditText) findViewById(R.id.et_regis_name);
        emailInput = (EditText) findViewById(R.id.et_regis_email);
        passwordInput = (EditText) findViewById(R.id.et_regis_password);
        confirmPasswordInput = (EditText) findViewById(R.id.et_regis_cpassword);
        phoneInput = (EditText) findViewById(R.id.et_regis_phone);

        registerButton.setBackground(uiHelper.createRoundedBackground(getResources().getColor(R.color.colorPrimary)));
        TextView tShowToDown = (TextView) findViewById(R.id.tv);
        tShowToDown.setTypeface(tShowToDown.getTypeface(), Typeface.BOLD);
        signinText.setTypeface(signinText.getTypeface(), Typeface.BOLD);
        registerButton.setTypeface(registerButton.getTypeface(), Typeface.BOLD);

        /////////////////////////// Listeners /////////////////////////////////
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // register runs only after validateForm returns true.
                if (validateForm()) {
                    register();
                }
            }
        });

        signinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whatever screen started this one.
                finish();
            }
        });
    }
}
