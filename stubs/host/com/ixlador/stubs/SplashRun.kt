/*
 * Host-side helper (tests and the start run, not the app): launches SplashActivity as the launcher
 * does (Intent MAIN/LAUNCHER) under Robolectric and follows it until it starts the next screen or
 * shows a dialog, running the main looper's clock forward and waiting for AsyncTask's real
 * background threads. Also stores a remembered login the way the app's own screens do.
 */
package com.ixlador.stubs

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ixlador.emaonline.MyApplication
import com.ixlador.emaonline.SplashActivity
import com.ixlador.item.ItemUser
import com.ixlador.stubs.backend.BackendStandIn
import com.ixlador.utils.Constant
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

object SplashRun {

    /** Where a launch went: the screen the splash started, or the dialog it stopped on. */
    class Result(val splash: SplashActivity, val next: Intent?, val dialog: Dialog?)

    val app: MyApplication get() = ApplicationProvider.getApplicationContext()

    /** The Intent the launcher sends. */
    fun launcherIntent(): Intent = Intent(Intent.ACTION_MAIN)
        .addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName(app, SplashActivity::class.java.name)

    /** Starts the splash and follows it; a dialog shown before this call is ignored. */
    fun launch(timeoutMs: Long = 30_000): Result {
        // A fresh process starts with no session; the app's statics outlive a Robolectric test.
        Constant.isRunning = false
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcherIntent()).setup().get()
        return follow(splash, ShadowDialog.getLatestDialog(), timeoutMs)
    }

    /** Idles the main looper until [done] holds (AsyncTasks run on real threads), at most [ms]. */
    fun waitFor(ms: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) break
            if (System.currentTimeMillis() >= end) throw AssertionError("timed out")
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the splash until it starts another activity or shows a new dialog. */
    fun follow(splash: SplashActivity, before: Dialog?, timeoutMs: Long = 30_000): Result {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val next = shadowOf(splash).nextStartedActivity
            if (next != null) return Result(splash, next, null)
            val dialog = ShadowDialog.getLatestDialog()
            if (dialog != null && dialog !== before && dialog.isShowing) return Result(splash, null, dialog)
            Thread.sleep(20)
        }
        throw AssertionError("the splash neither opened a screen nor showed a dialog in $timeoutMs ms")
    }

    /** Opens the screen an Intent names, as the system would, and lets it settle. */
    fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        return activity
    }

    /**
     * Stores a login as an earlier run of the app left it: LoginFragment saves the remembered user
     * and autologin, IntroActivity clears firstOpen, MainActivity records version 70.
     */
    fun rememberLogin(server: BackendStandIn, login: String, password: String) {
        val token = server.login(login, password) ?: throw AssertionError("login refused for $login")
        val pref = app.pref
        val user = ItemUser()
        user.setEmail(login)
        user.setMobile(login)
        user.setToken(token)
        pref.saveRememberedUser(user, true, password)
        pref.setAutologin(true)
        pref.setFirstOpen(false)
        pref.setVersionCode(70)
    }

    /** The texts a user sees in a view tree. */
    fun visibleTexts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && !v.text.isNullOrBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    fun visibleTexts(dialog: Dialog): List<String> = visibleTexts(dialog.window!!.decorView)

    fun visibleTexts(activity: Activity): List<String> = visibleTexts(activity.window.decorView)
}
