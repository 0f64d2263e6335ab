/*
 * Runs SplashActivity through SplashRun, each test against a newly started server, and checks
 * which screen it opens next. A first open goes to intro, a remembered login to main and an
 * expired account to the plan screen. When no server answers, an error dialog appears, and a newer
 * version brings an update dialog; both continue to intro once dismissed. nextScreen reduces a
 * result to the class name of its next intent, or null when the splash opened nothing.
 */
package com.ixlador.emaonline

import android.content.DialogInterface
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.ixlador.stubs.AndroidKeyStoreStandIn
import com.ixlador.stubs.SplashRun
import com.ixlador.stubs.backend.BackendStandIn
import com.ixlador.utils.Constant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start job: SplashActivity, launched as the launcher does, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SplashRoutesTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun installKeyStore() {
            AndroidKeyStoreStandIn.install()
        }
    }

    private lateinit var server: BackendStandIn

    @Before
    fun startServer() {
        server = BackendStandIn.start()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    private fun SplashRun.Result.nextScreen(): String? = next?.component?.className

    @Test
    fun firstOpenLoadsAppDetailsAndOpensIntro() {
        val result = SplashRun.launch()
        assertEquals(IntroActivity::class.java.name, result.nextScreen())
        // The app name read back from the splash's database shows that the server's details were
        // stored.
        assertEquals("EmaOnline", result.splash.dbHelper.getAbout()?.appName)
    }

    @Test
    fun rememberedLoginStartsTheSessionAndOpensMain() {
        SplashRun.rememberLogin(server, "09120000001", "sara1234")
        val result = SplashRun.launch()
        assertEquals(MainActivity::class.java.name, result.nextScreen())
        assertTrue(Constant.isRunning)
        assertEquals("1", result.splash.user.userId)
    }

    @Test
    fun expiredAccountOpensThePlanScreen() {
        // The second seed account is expected to be expired, so the splash opens the plan screen
        // with the extension flag set.
        SplashRun.rememberLogin(server, "09120000002", "reza1234")
        val result = SplashRun.launch()
        assertEquals(SubscriptionPlanActivity::class.java.name, result.nextScreen())
        assertTrue(result.next!!.getBooleanExtra("extension", false))
    }

    @Test
    fun noServerShowsTheErrorDialogAndRetryGoesOn() {
        server.stop()
        // Pointing the backend property at the stopped server's URL makes the splash's requests
        // fail.
        System.setProperty(BackendStandIn.PROPERTY, server.baseUrl()) // nothing listens there now
        val result = SplashRun.launch()
        val dialog = result.dialog as AlertDialog
        assertTrue(SplashRun.visibleTexts(dialog).contains(result.splash.getString(R.string.server_error)))
        // Retry is pressed only after a server answers again, so the retried start-up can reach
        // intro.
        server = BackendStandIn.start()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(IntroActivity::class.java.name, SplashRun.follow(result.splash, dialog).nextScreen())
    }

    @Test
    fun newerVersionOffersTheUpdateAndLaterGoesOn() {
        // The published version becomes the update offer. The dialog must show its name prefixed
        // with V together with its note, and the assertion message lists every text shown if it
        // fails.
        server.publishVersion(71, "7.1", "A new player", false)
        val result = SplashRun.launch()
        val dialog = result.dialog!!
        val texts = SplashRun.visibleTexts(dialog)
        assertTrue(texts.toString(), texts.contains("V7.1") && texts.contains("A new player"))
        // Later dismisses the offer, and the start-up continues to intro.
        dialog.findViewById<Button>(R.id.btnLaterUpdate).performClick()
        assertEquals(IntroActivity::class.java.name, SplashRun.follow(result.splash, dialog).nextScreen())
    }
}
