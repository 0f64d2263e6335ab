/*
 * Signs a user in against a remote service and offers a phone-based password reset, all from one
 * login screen. onCreate wires the views, restores remembered credentials from SharedPref and
 * attaches listeners. The login button runs validateLogin, which calls login only when every field
 * check passes. The reset path runs in order through two bottom sheets: showVerifyMobileDialog
 * requests a code and then checks it, and only a successful check opens showForgotPasswordDialog,
 * whose submit calls changePassword. changePassword reads the phone typed in the first sheet, so
 * both sheets share phoneInput, and each request shows progressDialog until its result callback
 * dismisses it.
 */
package com.ixlador.emaonline;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.switchmaterial.SwitchMaterial;

import com.ixlador.asyncTask.LoadChangedPass;
import com.ixlador.asyncTask.LoadLogin;
import com.ixlador.asyncTask.LoadRegister;
import com.ixlador.asyncTask.LoadVerifyMobile;
import com.ixlador.interfaces.LoginListener;
import com.ixlador.interfaces.SuccessListener;
import com.ixlador.item.ItemUser;
import com.ixlador.utils.Constant;
import com.ixlador.utils.DBHelper;
import com.ixlador.utils.Methods;
import com.ixlador.utils.SharedPref;
import com.ixlador.utils.Util;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    /**
     * Helper that builds request bodies, rounded button backgrounds and alerts; onCreate creates
     * it with the application-wide user.
     */
    Methods uiHelper;
    SharedPref session;
    /**
     * The same ItemUser instance held by MyApplication, so whatever setUser writes is seen through
     * that shared reference.
     */
    ItemUser user;
    Button loginButton, skipButton;
    TextView signupText, forgotPasswordText;
    EditText emailInput, passwordInput;
    /**
     * Created once in onCreate and given a freshly inflated layout each time its show method runs.
     */
    BottomSheetDialog verifyMobileSheet, forgotPasswordSheet;
    /**
     * These fields are bound only when the matching sheet is inflated; changePassword and
     * verifyCode both read the phoneInput left by the verify-mobile sheet.
     */
    EditText phoneInput, codeInput, newPasswordInput, confirmPasswordInput;
    RelativeLayout codeLayout;
    /**
     * Not cancelable, so the user cannot dismiss it while a request is pending; each result
     * callback dismisses it.
     */
    ProgressDialog progressDialog;
    LinearLayout rememberMeLayout;
    SwitchMaterial rememberMeCheckBox;

    /**
     * Clears old errors, then runs every check without stopping, so each bad field gets its own
     * message. The email check runs last, so focus goes to the email field whenever it is empty,
     * even if the password also failed. Example: an empty email and the password "abc " show both
     * errors and focus the email field.
     */
    private void validateLogin() {

        emailInput.setError(null);
        passwordInput.setError(null);

        String email = emailInput.getText().toString();
        String password = passwordInput.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // isPasswordValid only repeats the emptiness test, so this branch fires exactly for an
        // empty password.
        if (TextUtils.isEmpty(password) || !isPasswordValid(password)) {
            passwordInput.setError(getString(R.string.error_password_sort));
            focusView = passwordInput;
            cancel = true;
        }

        // A trailing space overwrites any earlier password error; an empty password never reaches
        // this message because it does not end with a space.
        if (passwordInput.getText().toString().endsWith(" ")) {
            passwordInput.setError(getString(R.string.pass_end_space));
            focusView = passwordInput;
            cancel = true;
        }

        if (TextUtils.isEmpty(email)) {
            emailInput.setError(getString(R.string.cannot_empty));
            focusView = emailInput;
            cancel = true;
        }

        // focusView is non-null here because every branch that sets cancel also sets it.
        if (cancel) {
            focusView.requestFocus();
        } else {
            login();
        }
    }

    /**
     * True for any non-empty string; a single character passes.
     */
    private boolean isPasswordValid(String password) {
        return password.length() > 0;
    }

    ////////////////////////////////////    ChangePassword    /////////////////////////////////////

    private void changePassword() {
        // Sends the new password together with the phone entered in the verify sheet; with no
        // connection only a toast appears and no request is made.
        if (Util.INSTANCE.isNetworkConnected()) {
            new LoadChangedPass(new SuccessListener() {
                @Override
                public void onSuccessFailed() {
                    // Shows the blocking dialog; onSuccess dismisses it before reading the reply.
                    progressDialog.show();
                }

                @Override
                public void onSuccess(String error, String error_code, String message) {
                    progressDialog.dismiss();

                    // An error value of "1" means a usable reply; any other value gets the generic
                    // server toast. Within it, code "1" closes the reset sheet and toasts the
                    // server message, "-1" shows an unauthorised-access alert, and other codes
                    // leave the sheet open with no message.
                    if (error.equals("1")) {
                        switch (error_code) {
                            case "1":
                                forgotPasswordSheet.dismiss();
                                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
                                break;
                            case "-1":
                                uiHelper.showAlert(LoginActivity.this, getString(R.string.error_unauth_access), message);
                                break;
                        }
                    } else {
                        Toast.makeText(LoginActivity.this, getString(R.string.err_server), Toast.LENGTH_SHORT).show();
                    }
                }
            }, uiHelper.buildRequestBody("user_change_pass", 0, "", "",
                    "", "", "", "", "", "", "", "", newPasswordInput.getText().toString(),
                    "", phoneInput.getText().toString(), "", "", null)).execute();

        } else {
            Toast.makeText(this, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
        }
    }

    ////////////////////////////////////    Login    /////////////////////////////////////
    private void login() {
        // Sends the contents of the login field and the password as a user_login request; with no
        // connection only a toast appears.
        if (Util.INSTANCE.isNetworkConnected()) {
            new LoadLogin(new LoginListener() {
                @Override
                public void onLoginFailed() {
                    progressDialog.show();
                }

                @Override
                public void onLoginSuccess(String error, String error_code, String message, String user_id, String user_name, String availableAt,
                                  boolean verified, String token, int paymentMethod, boolean isPurchased, String packageId,
                                  JSONObject data, String daysRemaining, String referCode, int followers, int following,
                                  int points, String paymentKey) {
                    progressDialog.dismiss();

                    // Codes: "1" saves the user and opens MainActivity; "2" saves the user as
                    // non-premium and opens the subscription screen; "3" opens code verification
                    // without saving anything; other codes only toast the message.
                    if (error.equals("1")) {
                        if (error_code.equals("1")) {
                            // The verified flag from the reply is stored as the premium flag.
                            setUser(user_id, user_name, availableAt, verified, token);
                            // insert into session
                            session.saveRememberedUser(user, rememberMeCheckBox.isChecked(), passwordInput.getText().toString());

                            // Marks the session for automatic login and flags the app as running
                            // before leaving this screen.
                            session.setAutologin(true);
                            Constant.INSTANCE.setRunning(true);

                            finish();
                            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            // With FLAG_ACTIVITY_CLEAR_TOP, any activities above an existing
                            // MainActivity in the task are cleared.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else if (error_code.equals("2")) {
                            // Premium is forced to false here, whatever the reply's verified value
                            // is.
                            setUser(user_id, user_name, availableAt, false, token);
                            // insert into session
                            session.saveRememberedUser(user, rememberMeCheckBox.isChecked(), passwordInput.getText().toString());

                            session.setAutologin(true);
                            Constant.INSTANCE.setRunning(true);

                            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();

                            Intent intent = new Intent(LoginActivity.this, SubscriptionPlanActivity.class);
                            intent.putExtra("extension", true);
                            startActivity(intent);

                            // Finishing after the start means pressing back on the subscription
                            // screen does not return to login.
                            finish();
                        } else if (error_code.equals("3")) {
                            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();

                            // The login field is passed as the mobile extra with an empty email,
                            // and this screen stays open beneath the verification screen.
                            Intent intent = new Intent(LoginActivity.this, VerificationCodeActivity.class);
                            intent.putExtra("password", passwordInput.getText().toString());
                            intent.putExtra("email", "");
                            intent.putExtra("mobile", emailInput.getText().toString());
                            startActivity(intent);
                        } else {
                            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(LoginActivity.this, getString(R.string.err_server), Toast.LENGTH_SHORT).show();
                    }
                }
            }, uiHelper.buildRequestBody("user_login", 0, "", "",
                    "", "", "", "", "", "", "",
                    emailInput.getText().toString(), passwordInput.getText().toString(),
                    "", "", "", "", null)).execute();

        } else {
            Toast.makeText(this, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
        }
    }

    ////////////////////////////////////    VerifyMobile    /////////////////////////////////////

    private void sendVerificationCode() {
        // Requests a verification code for the phone in phoneInput through LoadRegister with the
        // user_send_code action.
        if (Util.INSTANCE.isNetworkConnected()) {
            new LoadRegister(new SuccessListener() {
                @Override
                public void onSuccessFailed() {
                    progressDialog.show();
                }

                @Override
                public void onSuccess(String error, String error_code, String message) {
                    progressDialog.dismiss();

                    if (error.equals("1")) {
                        switch (error_code) {
                            case "1":
                                // Revealing codeLayout switches the sheet's button from requesting
                                // a code to verifying one; the server message is toasted whatever
                                // the code.
                                codeLayout.setVisibility(View.VISIBLE);
                                break;
                        }
                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LoginActivity.this, getString(R.string.err_server), Toast.LENGTH_SHORT).show();
                    }
                }
            }, uiHelper.buildRequestBody("user_send_code", 0, "", "",
                    "", "", "", "", "", "", "", "", "", "", phoneInput.getText().toString(), "",
                    "", null)).execute();

        } else {
            Toast.makeText(this, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the entered code with the phone; success closes this sheet and opens the new-password
     * sheet, the only way the reset flow moves on.
     */
    private void verifyCode() {
        if (Util.INSTANCE.isNetworkConnected()) {
            new LoadVerifyMobile(new SuccessListener() {
                @Override
                public void onSuccessFailed() {
                    progressDialog.show();
                }

                @Override
                public void onSuccess(String error, String error_code, String message) {
                    progressDialog.dismiss();

                    if (error.equals("1")) {

                        switch (error_code) {
                            case "1":
                                verifyMobileSheet.dismiss();
                                showForgotPasswordDialog();
                                break;
                            case "-1":
                                uiHelper.showAlert(LoginActivity.this, getString(R.string.error_unauth_access), message);
                                break;
                        }
                    } else {
                        Toast.makeText(LoginActivity.this, getString(R.string.err_server), Toast.LENGTH_SHORT).show();
                    }
                }
            }, uiHelper.buildRequestBody("user_verification", 0, "", "",
                    "", "", "", "", "", "", "", "", codeInput.getText().toString(),
                    "", phoneInput.getText().toString(), "", "", null)).execute();

        } else {
            Toast.makeText(this, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the reply fields into the shared ItemUser; email and mobile both take the login
     * field's text.
     */
    private void setUser(String userId, String name, String availableAt, boolean premium, String token) {
        user.setUserId(userId);
        user.setName(name);
        user.setEmail(emailInput.getText().toString());
        user.setMobile(emailInput.getText().toString());
        user.setAvailableAt(availableAt);
        user.setPremium(premium);
        user.setToken(token);
    }

    /**
     * Used by the skip button: it opens MainActivity without any sign-in and finishing drops the
     * login screen from the back stack.
     */
    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Builds the second reset sheet; inflating anew each time rebinds newPasswordInput and
     * confirmPasswordInput to fresh views.
     */
    private void showForgotPasswordDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_forget_password, null);

        newPasswordInput = view.findViewById(R.id.et_password);
        confirmPasswordInput = view.findViewById(R.id.et_cpassword);
        Button button = (Button) view.findViewById(R.id.button_forget_pass);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_pass);

        toolbar.setNavigationIcon(R.drawable.ic_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forgotPasswordSheet.dismiss();
            }
        });

        button.setBackground(uiHelper.createRoundedBackground(getResources().getColor(R.color.colorPrimary)));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first problem is reported: an empty new password, otherwise a mismatch
                // with the confirmation. An empty confirmation is not tested on its own and fails
                // as a mismatch. Example: "abc" against "abd" marks the confirmation field.
                View focusView = null;
                boolean cancel = false;

                if (newPasswordInput.getText().toString().isEmpty()) {
                    cancel = true;
                    focusView = newPasswordInput;
                    newPasswordInput.setError(getResources().getString(R.string.enter_cpassword));
                } else if (!newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                    cancel = true;
                    focusView = confirmPasswordInput;
                    confirmPasswordInput.setError(getResources().getString(R.string.pass_nomatch));
                }

                if (cancel) {
                    focusView.requestFocus();
                } else {
                    changePassword();
                }
            }
        });

        forgotPasswordSheet.setContentView(view);
        // Back and outside touches cannot close it, so the close icon and a successful change are
        // the only ways out.
        forgotPasswordSheet.setCanceledOnTouchOutside(false);
        forgotPasswordSheet.setCancelable(false);
        forgotPasswordSheet.show();
    }

    /**
     * First reset sheet; codeLayout starts hidden so that the one button first requests a code.
     */
    private void showVerifyMobileDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_verify_mobile, null);

        phoneInput = view.findViewById(R.id.et_phone);
        codeInput = view.findViewById(R.id.et_code);
        codeLayout = view.findViewById(R.id.rlCode);
        codeLayout.setVisibility(View.GONE);

        Toolbar toolbar = view.findViewById(R.id.toolbar_verify);
        toolbar.setNavigationIcon(R.drawable.ic_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyMobileSheet.dismiss();
            }
        });

        Button button = view.findViewById(R.id.button_verification);
        button.setBackground(uiHelper.createRoundedBackground(getResources().getColor(R.color.colorPrimary)));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visibility of codeLayout selects the step: GONE requests a code for a
                // non-empty phone, VISIBLE verifies a non-empty code.
                if (codeLayout.getVisibility() == View.GONE) {
                    if (!TextUtils.isEmpty(phoneInput.getText().toString())) {
                        sendVerificationCode();
                    } else {
                        phoneInput.setError(getString(R.string.enter_phone));
                    }
                } else {
                    if (!TextUtils.isEmpty(codeInput.getText().toString())) {
                        verifyCode();
                    } else {
                        codeInput.setError(getString(R.string.please_insert_code));
                    }
                }
            }
        });

        verifyMobileSheet.setContentView(view);
        verifyMobileSheet.setCanceledOnTouchOutside(false);
        verifyMobileSheet.setCancelable(false);
        verifyMobileSheet.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to this
        // activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        getIntent().getStringExtra("from");

        session = new SharedPref(this);
        // Uses the application's user object, so the login result is shared beyond this screen.
        user = ((MyApplication) getApplication()).user;
        uiHelper = new Methods(getApplication(), new DBHelper(this, session), session, user);
        uiHelper.setRtlLayout(getWindow());

        verifyMobileSheet = new BottomSheetDialog(this);
        forgotPasswordSheet = new BottomSheetDialog(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);

        rememberMeLayout = (LinearLayout) findViewById(R.id.ll_checkbox);
        rememberMeCheckBox = (SwitchMaterial) findViewById(R.id.cb_rememberme);

        emailInput = (EditText) findViewById(R.id.et_login_email);
        passwordInput = (EditText) findViewById(R.id.et_login_password);
        loginButton = (Button) findViewById(R.id.button_login);
        skipButton = (Button) findViewById(R.id.button_skip);
        signupText = (TextView) findViewById(R.id.tv_login_signup);
        forgotPasswordText = (TextView) findViewById(R.id.tv_forgotpass);

        loginButton.setBackground(uiHelper.createRoundedBackground(getResources().getColor(R.color.colorPrimary)));
        skipButton.setBackground(uiHelper.createRoundedBackground(Color.WHITE));
        skipButton.setTextColor(getResources().getColor(R.color.colorPrimary));

        TextView tShowToDown = (TextView) findViewById(R.id.tv);
        tShowToDown.setTypeface(tShowToDown.getTypeface(), Typeface.BOLD);
        forgotPasswordText.setTypeface(forgotPasswordText.getTypeface(), Typeface.BOLD);
        signupText.setTypeface(signupText.getTypeface(), Typeface.BOLD);
        loginButton.setTypeface(loginButton.getTypeface(), Typeface.BOLD);
        skipButton.setTypeface(skipButton.getTypeface(), Typeface.BOLD);

        // The switch starts on even when nothing is remembered.
        rememberMeCheckBox.setChecked(true);

        // When remembering is on, the stored mobile refills the login field and the stored
        // password refills the password field.
        if (session.getRemember()) {
            emailInput.setText(session.getMobile());
            passwordInput.setText(session.getPassword());
            rememberMeCheckBox.setChecked(true);
        }

        ///////////////////////////////////// Listeners ///////////////////////////////////////////
        rememberMeLayout.setOnClickListener(new View.OnClickListener() {
            // Tapping anywhere on the row toggles the switch.
            @Override
            public void onClick(View view) {
                rememberMeCheckBox.setChecked(!rememberMeCheckBox.isChecked());
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMainActivity();
            }
        });

        signupText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login screen is not finished, so RegisterActivity's sign-in link, which
                // calls finish, returns here.
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVerifyMobileDialog();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateLogin();
            }
        });
    }
}
