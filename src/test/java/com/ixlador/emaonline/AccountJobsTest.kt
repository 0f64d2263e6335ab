/*
 * Runs the sign-in, registration, verification, profile and invite screens end to end under
 * Robolectric against a backend server started for each test. Helpers start activities, select
 * auth tabs, type into and click views by id, idle the main looper and wait for started activity
 * intents, so each test follows the user's steps. The shared login flags in Constant outlive a
 * test, so setUp clears them before each one. SplashRun launches the app as at startup to check
 * which screen a saved login leads to.
 */
package com.ixlador.emaonline

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.ixlador.fragment.LoginFragment
import com.ixlador.fragment.RegisterFragment
import com.ixlador.stubs.AndroidKeyStoreStandIn
import com.ixlador.stubs.SplashRun
import com.ixlador.stubs.SplashRun.waitFor
import com.ixlador.stubs.backend.BackendStandIn
import com.ixlador.utils.Constant
import com.ixlador.utils.JsonUtils
import com.ixlador.utils.Methods
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun installKeyStore() {
            // Installed once for the whole class, before any setUp, and left in place for all of
            // its tests.
            AndroidKeyStoreStandIn.install()
        }
    }

    /**
     * A getter, so each use asks ApplicationProvider again; typed as MyApplication so that pref is
     * reachable.
     */
    private val app get() = ApplicationProvider.getApplicationContext<MyApplication>()
    private lateinit var server: BackendStandIn

    @Before
    fun setUp() {
        // Started here and stopped in tearDown, so each test talks to a server started just for
        // it.
        server = BackendStandIn.start()
        // Constant is a process-wide object whose values survive between tests, so the logged-in
        // and profile-edited flags are set back to false.
        Constant.isRunning = false
        Constant.isMuted = false
    }

    @After
    fun tearDown() = server.stop()

    /** Waits for the next started activity of [cls], dropping the others started meanwhile. */
    private fun started(cls: Class<*>): Intent {
        // found persists across waitFor's passes. Each pass keeps pulling intents from the queue
        // until one for cls turns up or the queue is empty, and in the empty case waitFor runs the
        // block again.
        var found: Intent? = null
        waitFor {
            var next = shadowOf(app).nextStartedActivity
            while (next != null && found == null) {
                if (next.component?.className == cls.name) found = next
                next = shadowOf(app).nextStartedActivity
            }
            found != null
        }
        return found!!
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so its views exist
     * when the test touches them; intent defaults to a plain launch of cls.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** The auth screen with its [tab] (0 login, 1 register) selected by the user. */
    private fun authTab(tab: Int): Fragment {
        val auth = start(AuthActivity::class.java)
        auth.binding.tabs.getTabAt(tab)!!.select()
        var page: Fragment? = null
        waitFor {
            // The page fragment is looked up by the tag "f" plus the tab index ("f1" for
            // register), and the wait lasts until that fragment has created its view.
            page = auth.supportFragmentManager.findFragmentByTag("f$tab")
            page?.view != null
        }
        return page!!
    }

    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun View.click(id: Int) {
        findViewById<View>(id).performClick()
        // Idling runs the work the click posted to the main thread before the next assertion reads
        // the result.
        shadowOf(Looper.getMainLooper()).idle()
    }
    /**
     * The dialog's root view, so the type and click helpers can find its fields by id.
     */
    private fun Dialog.view() = window!!.decorView

    private fun login(page: Fragment, mobile: String, password: String) {
        page.requireView().type(R.id.et_login_email, mobile)
        page.requireView().type(R.id.et_login_password, password)
        page.requireView().click(R.id.button_login)
    }

    /** A launch with Sara's remembered login, as the app starts after an earlier session. */
    private fun startLoggedIn() {
        // Stores a remembered login for the first seeded account. The splash launched next must
        // open MainActivity and mark the user as logged in.
        SplashRun.rememberLogin(server, "09120000001", "sara1234")
        assertEquals(MainActivity::class.java.name, SplashRun.launch().next!!.component!!.className)
        assertTrue(Constant.isRunning)
    }

    /** Registers a user on the server as user_register does (the account then awaits its code). */
    private fun registerUnverified(methods: Methods, phone: String, password: String) {
        // The server's reply is not read. The new account stays unverified, and the code issued
        // for it is what server.lastCode() returns afterwards; every field except password, name
        // and phone is sent empty.
        JsonUtils.postRequest("https://panel.example/api.php", methods.buildRequestBody(
            "user_register", 0, "", "", "", "", "", "", "", "", "", "", password, "Nima", phone, "", "", null))
    }

    /**
     * Only a shown TextView whose whole text equals text matches, so a hidden view with the same
     * label is passed over.
     */
    private fun textView(v: View, text: String): View? =
        find(v) { it is TextView && it.isShown && it.text.toString() == text }

    @Test
    fun introSkipOrDoneClearsFirstOpenAndOpensAuth() {
        // A fresh launch leads to IntroActivity; SKIP must then open auth, clear firstOpen and
        // finish the intro.
        val next = SplashRun.launch().next!!
        assertEquals(IntroActivity::class.java.name, next.component!!.className)
        val intro = SplashRun.open(next) as IntroActivity
        assertTrue(SplashRun.visibleTexts(intro).contains(intro.getString(R.string.intro_music)))
        textView(intro.window.decorView, "SKIP")!!.performClick()
        started(AuthActivity::class.java)
        assertFalse(app.pref.firstOpen)
        assertTrue(intro.isFinishing)

        // Next (the arrow) through the five slides, then Done on the last.
        app.pref.setFirstOpen(true)
        // firstOpen is set back to true so this second pass can show that Done clears it as well.
        val again = start(IntroActivity::class.java)
        // find returns the first ImageButton in depth-first order; four clicks step from the first
        // slide to the fifth.
        repeat(4) { find(again.window.decorView) { it is android.widget.ImageButton }!!.performClick() }
        shadowOf(Looper.getMainLooper()).idle()
        textView(again.window.decorView, "DONE")!!.performClick()
        started(AuthActivity::class.java)
        assertFalse(app.pref.firstOpen)
    }

    @Test
    fun loginOpensMainWithTheUserSavedAndTheNextStartKeepsIt() {
        // Tab 0 is the login page. The first seeded account's mobile and password must open
        // MainActivity and fill the shared user.
        val page = authTab(0) as LoginFragment
        login(page, "09120000001", "sara1234")
        started(MainActivity::class.java)
        // page.user is the app-wide ItemUser, so the same object is checked again after the
        // relaunch below.
        val user = page.user
        assertEquals("1", user.userId)
        assertEquals("Sara Ahmadi", user.name)
        assertEquals("09120000001", user.mobile)
        assertEquals("SARA01", user.referralCode)
        assertTrue(Constant.isRunning)
        val pref = app.pref
        assertEquals("09120000001", pref.mobile)
        assertEquals("sara1234", pref.password)
        assertTrue(pref.remember && pref.autologin && pref.special)

        // The next start: a new session with the saved login only.
        page.methods.clearUserData()
        // After clearUserData empties the in-memory session, the relaunch must rebuild it from the
        // saved mobile and password alone, refilling the same user object with id "1".
        pref.setFirstOpen(false)
        assertEquals(MainActivity::class.java.name, SplashRun.launch().next!!.component!!.className)
        assertTrue(Constant.isRunning)
        assertEquals("1", user.userId)
        // Because remember was saved, a fresh login page shows the saved mobile and password
        // already typed in.
        val again = authTab(0).requireView()
        assertEquals("09120000001", again.findViewById<EditText>(R.id.et_login_email).text.toString())
        assertEquals("sara1234", again.findViewById<EditText>(R.id.et_login_password).text.toString())
    }

    @Test
    fun loginAnswersOpenPlansOrVerificationAndEmptyFieldsSendNothing() {
        val page = authTab(0) as LoginFragment
        // An empty form stops at the mobile field: its error is set, no progress dialog opens and
        // no activity starts.
        page.requireView().click(R.id.button_login)
        assertEquals(page.getString(R.string.cannot_empty), page.emailField!!.error)
        assertFalse(page.progressDialog.isShowing)
        assertNull(shadowOf(app).nextStartedActivity)
        login(page, "09120000001", "")
        // A mobile with an empty password fails with error_password_sort on the password field,
        // again with no progress dialog.
        assertEquals(page.getString(R.string.error_password_sort), page.passwordField!!.error)
        assertFalse(page.progressDialog.isShowing)

        login(page, "09120000001", "wrong")
        // A wrong password brings the server's refusal as a toast and leaves the user logged out.
        waitFor { ShadowToast.getTextOfLatestToast() == "Wrong mobile or password" }
        assertFalse(Constant.isRunning)

        login(page, "09120000002", "reza1234")
        // The second seeded account logs in but is sent to the plans screen with extension true,
        // and its id still reaches the shared user.
        assertTrue(started(SubscriptionPlanActivity::class.java).getBooleanExtra("extension", false))
        assertEquals("2", page.user.userId)

        val unverified = authTab(0) as LoginFragment
        // A newly registered, unverified account is routed to verification, with the typed mobile
        // and password passed on as extras.
        registerUnverified(unverified.methods, "09120000009", "pw12")
        login(unverified, "09120000009", "pw12")
        val verify = started(VerificationCodeActivity::class.java)
        assertEquals("09120000009", verify.getStringExtra("mobile"))
        assertEquals("pw12", verify.getStringExtra("password"))

        unverified.requireView().click(R.id.button_skip)
        started(MainActivity::class.java)
    }

    @Test
    fun passwordResetByMobileThenTheNewPasswordLogsIn() {
        val page = authTab(0) as LoginFragment
        // The forgotten-password link opens the mobile dialog. Its first button press requests a
        // code and reveals the code field; the second press checks the code the server last
        // issued.
        page.requireView().click(R.id.tv_forgotpass)
        val sheet = page.verifyMobileDialog!!.view()
        sheet.type(R.id.et_phone, "09120000001")
        sheet.click(R.id.button_verification)
        waitFor { page.codeLayout!!.visibility == View.VISIBLE }
        sheet.type(R.id.et_code, server.lastCode())
        sheet.click(R.id.button_verification)
        // A correct code swaps the mobile dialog for the reset dialog, which closes once a
        // matching new password has been saved.
        waitFor { page.forgetPasswordDialog!!.isShowing }
        assertFalse(page.verifyMobileDialog!!.isShowing)
        val reset = page.forgetPasswordDialog!!.view()
        reset.type(R.id.et_password, "newpass1")
        reset.type(R.id.et_cpassword, "newpass1")
        reset.click(R.id.button_forget_pass)
        waitFor { !page.forgetPasswordDialog!!.isShowing }
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast())

        // The new password must now log in.
        login(page, "09120000001", "newpass1")
        started(MainActivity::class.java)
    }

    @Test
    fun registerChecksTheReferralShowsThePrivacyAndOpensVerification() {
        SplashRun.launch() // the first open caches the app details
        val page = authTab(1) as RegisterFragment
        val v = page.requireView()
        v.click(R.id.show_privacy)
        val privacy = ShadowDialog.getLatestDialog()
        val web = privacy.findViewById<WebView>(R.id.webView)
        // The privacy dialog's WebView is loaded with HTML text from the app details that the
        // launch above cached.
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("Your data stays with us."))
        privacy.dismiss()

        v.click(R.id.sw_referral)
        // The code is typed in lower case and is still accepted, as the success label shows.
        v.type(R.id.et_referral, "sara01")
        v.click(R.id.btn_referral)
        waitFor { v.findViewById<View>(R.id.tv_referral_success).visibility == View.VISIBLE }
        v.type(R.id.et_regis_name, "Nima Rad")
        v.type(R.id.et_regis_phone, "09120000009")
        v.type(R.id.et_regis_email, "nima@mail.example")
        v.type(R.id.et_regis_password, "pw12")
        v.type(R.id.et_regis_cpassword, "pw12")
        v.click(R.id.cb_privacy)
        v.click(R.id.button_register)
        // A complete valid form opens verification with mobile, email and password as extras, and
        // the server has issued a code for it.
        val verify = started(VerificationCodeActivity::class.java)
        assertEquals("09120000009", verify.getStringExtra("mobile"))
        assertEquals("nima@mail.example", verify.getStringExtra("email"))
        assertEquals("pw12", verify.getStringExtra("password"))
        assertTrue(server.lastCode() != null)
    }

    @Test
    fun registerFormRefusesBadInputAndShowsTheServersRefusals() {
        val page = authTab(1) as RegisterFragment
        val v = page.requireView()
        fun error(id: Int) = v.findViewById<TextView>(id).error?.toString()
        v.click(R.id.button_register)
        // Each press reports the first failing field in this order: name, phone, email, password
        // ending in a space, unmatched confirmation, then the unchecked privacy box.
        assertEquals(page.getString(R.string.enter_name), error(R.id.et_regis_name))
        v.type(R.id.et_regis_name, "Nima")
        v.type(R.id.et_regis_phone, "12345")
        v.click(R.id.button_register)
        assertEquals(page.getString(R.string.enter_valid_phone), error(R.id.et_regis_phone))
        v.type(R.id.et_regis_phone, "09120000001")
        v.type(R.id.et_regis_email, "nima")
        v.click(R.id.button_register)
        assertEquals(page.getString(R.string.error_invalid_email), error(R.id.et_regis_email))
        // An empty email passes this check; the next press fails on the password instead.
        v.type(R.id.et_regis_email, "")
        v.type(R.id.et_regis_password, "pw12 ")
        v.click(R.id.button_register)
        assertEquals(page.getString(R.string.pass_end_space), error(R.id.et_regis_password))
        v.type(R.id.et_regis_password, "pw12")
        v.type(R.id.et_regis_cpassword, "pw13")
        v.click(R.id.button_register)
        assertEquals(page.getString(R.string.pass_nomatch), error(R.id.et_regis_cpassword))
        v.type(R.id.et_regis_cpassword, "pw12")
        v.click(R.id.button_register)
        assertEquals(page.getString(R.string.privacypolicy_error), error(R.id.cb_privacy))
        // After all of these local refusals the progress dialog is still not showing.
        assertFalse(page.progressDialog.isShowing)

        // Sara's mobile is taken: the server's refusal lands on the email field.
        v.click(R.id.cb_privacy)
        v.click(R.id.button_register)
        waitFor { error(R.id.et_regis_email)?.contains("already") == true }
        v.click(R.id.sw_referral)
        v.type(R.id.et_referral, "nobody")
        v.click(R.id.btn_referral)
        // A code the server does not know brings a toast and leaves the success label hidden.
        waitFor { ShadowToast.getTextOfLatestToast() == "Invalid referral code" }
        assertEquals(View.GONE, v.findViewById<View>(R.id.tv_referral_success).visibility)
    }

    @Test
    fun verificationResendsAfterTheCountdownAndTheSmsCodeLogsIn() {
        // The extras match those the register page sends, so the screen opens as it would after a
        // registration.
        val intent = Intent(app, VerificationCodeActivity::class.java)
            .putExtra("password", "pw12").putExtra("email", "nima@mail.example").putExtra("mobile", "09120000009")
        val screen = start(VerificationCodeActivity::class.java, intent)
        // Registering here makes the server issue a code for this mobile; first keeps that code to
        // show that a resend replaces it.
        registerUnverified(screen.methods, "09120000009", "pw12")
        val first = server.lastCode()
        assertTrue(screen.binding.tvTip.text.contains("09120000009"))
        // After 20 seconds the send button ends in (39) or (40), so the count started near 60
        // seconds; either value passes, since the tick can fall on either side of the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        assertTrue(screen.binding.buttonSendCode.text.endsWith("(39)") || screen.binding.buttonSendCode.text.endsWith("(40)"))
        // 41 more seconds, 61 in all, passes the end of the count, and the button is enabled again
        // with the send-again label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41))
        assertEquals(screen.getString(R.string.send_code_again), screen.binding.buttonSendCode.text.toString())
        assertTrue(screen.binding.buttonSendCode.isEnabled)
        screen.binding.buttonSendCode.performClick()
        // Pressing it disables the button again, and the server issues a code different from the
        // first.
        waitFor { !screen.binding.buttonSendCode.isEnabled }
        assertTrue(server.lastCode() != first)

        // Once a new code has been sent, the first code is refused.
        screen.binding.etLoginCode.setText(first)
        screen.binding.buttonLogin.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Wrong code" }

        // Play services hands the retrieved SMS to the app.
        shadowOf(app).grantPermissions(SmsRetriever.SEND_PERMISSION)
        // With the SMS Retriever send permission granted, this broadcast reaches a receiver
        // registered with that permission. The screen then copies the code from the message into
        // the field and logs in with no button press.
        app.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "EmaOnline code: ${server.lastCode()}\nFA+9qCX9VSu"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(server.lastCode(), screen.binding.etLoginCode.text.toString())
        val main = started(MainActivity::class.java)
        // MainActivity starts with CLEAR_TASK, dropping the auth screens from the back stack, and
        // the login is saved with the email from the extras.
        assertTrue(main.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(Constant.isRunning)
        val pref = app.pref
        assertEquals("09120000009", pref.mobile)
        assertEquals("nima@mail.example", pref.email)
        assertEquals("pw12", pref.password)

        // The next start is logged in, with the mobile from the saved login.
        screen.methods.clearUserData()
        // As in the login test, the relaunch restores the session from the saved login, here
        // filling the shared user's mobile.
        pref.setFirstOpen(false)
        assertEquals(MainActivity::class.java.name, SplashRun.launch().next!!.component!!.className)
        assertEquals("09120000009", screen.user.mobile)
        assertTrue(Constant.isRunning)
    }

    @Test
    fun forgotPasswordLoginAndRegisterScreensWorkWhenStartedByTheirIntent() {
        // The forgot screen sends the typed email and shows the server's confirmation as a toast.
        val forgot = start(ForgotPasswordActivity::class.java)
        forgot.binding.etForgotEmail.setText("sara@mail.example")
        forgot.binding.buttonForgotSend.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Password reset instructions were sent" }

        val login = start(LoginActivity::class.java).window.decorView
        login.type(R.id.et_login_email, "09120000001")
        login.type(R.id.et_login_password, "sara1234")
        // With remember-me unchecked, login still saves autologin and a token, but remember stays
        // false.
        login.findViewById<CompoundButton>(R.id.cb_rememberme).isChecked = false
        login.click(R.id.button_login)
        started(MainActivity::class.java)
        assertTrue(app.pref.autologin && app.pref.token != null)
        assertFalse(app.pref.remember)
        assertEquals("09120000001", app.pref.mobile)
        // ProfileActivity loads the logged-in user's name after it starts, so the test waits for
        // it.
        val profile = start(ProfileActivity::class.java)
        waitFor { profile.binding.tvProfFname.text.toString() == "Sara Ahmadi" }

        // The register screen goes on to verification with the email left empty.
        val register = start(RegisterActivity::class.java).window.decorView
        register.type(R.id.et_regis_name, "Nima")
        register.type(R.id.et_regis_phone, "09120000009")
        register.type(R.id.et_regis_password, "pw12")
        register.type(R.id.et_regis_cpassword, "pw12")
        register.click(R.id.button_register)
        assertEquals("09120000009", started(VerificationCodeActivity::class.java).getStringExtra("mobile"))
    }

    @Test
    fun profileShowsTheUserOpensItsLinksAndEditUpdatesIt() {
        // The profile fields come from the saved login started above. The subscription end is
        // shown in parentheses, and the referral line begins with the invited count.
        startLoggedIn()
        val controller = Robolectric.buildActivity(ProfileActivity::class.java).setup()
        val profile = controller.get()
        waitFor { profile.binding.tvProfFname.text.toString() == "Sara Ahmadi" }
        assertEquals("09120000001", profile.binding.tvProfMobile.text.toString())
        assertEquals("sara@mail.example", profile.binding.tvProfEmail.text.toString())
        assertEquals("(2030-01-01)", profile.binding.tvProfSub.text.toString())
        assertTrue(profile.binding.tvProfReferral.text.startsWith("2 "))
        // Earlier intents are cleared so that each card click below is matched against the one
        // intent it starts.
        shadowOf(app).clearNextStartedActivities()
        for ((id, cls) in listOf(R.id.card_notice to NoticeActivity::class.java,
                R.id.card_payment_log to PaymentLogActivity::class.java,
                R.id.card_invite_friend to GiftActivity::class.java,
                R.id.card_sub to SubscriptionPlanActivity::class.java)) {
            profile.findViewById<View>(id).performClick()
            assertEquals(cls.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
        profile.binding.cardSupport.performClick()
        // Support and help each start an intent whose data carries the support phone or the help
        // address set by the server.
        assertTrue(shadowOf(app).nextStartedActivity.dataString!!.contains("phone=+989120000000"))
        profile.binding.cardHelp.performClick()
        assertEquals("https://emaonline.example/help", shadowOf(app).nextStartedActivity.dataString)

        shadowOf(profile).clickMenuItem(R.id.item_profile_edit)
        // The intent that the menu item started is used to build the edit activity the test then
        // fills in.
        val edit = start(ProfileEditActivity::class.java, started(ProfileEditActivity::class.java))
        val b = edit.binding
        assertEquals("Sara Ahmadi", b.editTextProfeditName.text.toString())
        // A name of a single space counts as empty, so the name is trimmed before the check.
        b.editTextProfeditName.setText(" ")
        b.buttonProfUpdate.performClick()
        assertEquals(edit.getString(R.string.cannot_empty), b.editTextProfeditName.error)
        b.editTextProfeditName.setText("Sara Ahmadi-Rad")
        b.editTextProfeditPassword.setText("new1")
        b.buttonProfUpdate.performClick()
        // A new password without a matching confirmation is refused on the confirmation field.
        assertEquals(edit.getString(R.string.pass_nomatch), b.editTextProfeditCpassword.error)
        b.editTextProfeditCpassword.setText("new1")
        b.buttonProfUpdate.performClick()
        waitFor { edit.isFinishing }
        // Pausing and resuming the profile makes it show the updated name, and the server now
        // accepts the new password.
        controller.pause().resume()
        assertEquals("Sara Ahmadi-Rad", profile.binding.tvProfFname.text.toString())
        assertTrue(server.login("09120000001", "new1") != null)

        profile.binding.txtLogout.performClick()
        started(AuthActivity::class.java)
        assertFalse(Constant.isRunning)
    }

    @Test
    fun inviteFriendsShowsTheCreditSharesAndCopiesTheCode() {
        startLoggedIn()
        val gift = start(GiftActivity::class.java)
        assertEquals("SARA01", gift.binding.btnReferral.text.toString())
        // The credit text is gift_ with its %s replaced by the credit "1".
        assertEquals(gift.getString(R.string.gift_).replace("%s", "1"), gift.binding.txtCredit.text.toString())
        shadowOf(app).clearNextStartedActivities()
        gift.binding.btnInviteFriend.performClick()
        // Invite starts a chooser whose EXTRA_INTENT is the share intent. Its text must include
        // the code, the number invited, the gift and credit lines and the download address.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // the seed subscriber: code SARA01, credit 1, gift 1, two invited friends
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        for (part in listOf("Referral code: SARA01", "2 friends have joined", "gift of 1 credit", "My credit: 1 from 2 invited", "https://downloads.example/app/app.apk"))
            assertTrue(text, text.contains(part))
        assertTrue(gift.binding.txtTipCredit.text.endsWith("Your credit 1 comes from 2 invited friends."))
        // Copy places the referral code as the first item of the clipboard.
        gift.binding.btnCopy.performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("SARA01", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun logoutFromTheDrawerClearsTheLoginAndTheNextStartIsLoggedOut() {
        startLoggedIn()
        val main = start(MainActivity::class.java)
        val user = main.myUser
        assertEquals("1", user.userId)
        shadowOf(app).clearNextStartedActivities()
        // While a user is logged in, the drawer's login item acts as logout.
        main.findViewById<com.google.android.material.navigation.NavigationView>(R.id.nav_view)
            .menu.performIdentifierAction(R.id.nav_login, 0)
        val auth = started(AuthActivity::class.java)
        // AuthActivity opens with CLEAR_TASK, and the shared user object is emptied in place, so
        // every holder sees an empty id.
        assertTrue(auth.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals(main.getString(R.string.logout_success), ShadowToast.getTextOfLatestToast())
        assertEquals("", user.userId)
        assertFalse(Constant.isRunning)
        assertFalse(app.pref.autologin)
        assertNull(app.pref.token)

        // The launch still routes to MainActivity, but with autologin off it stays logged out and
        // leaves the user empty.
        assertEquals(MainActivity::class.java.name, SplashRun.launch().next!!.component!!.className)
        assertFalse(Constant.isRunning)
        assertEquals("", user.userId)
    }

    private fun find(v: View, test: (View) -> Boolean): View? {
        // Searches depth-first, parent before children, and returns the first match; a view that
        // is not a ViewGroup has no children to visit.
        if (test(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), test)?.let { return it }
        return null
    }
}
