/*
 * The start command (not a test; its name keeps it out of surefire's default includes):
 *   mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Demaonline.start=remembered]
 * Installs the key-store stand-in, starts the backend stand-in, lets Robolectric create
 * MyApplication, launches SplashActivity as the launcher does, follows it to the screen it routes
 * to and prints that screen (activity and visible texts). Scenario "first" (default): a first
 * open; "remembered": a login remembered from an earlier run (the subscribed seed user);
 * "expired": the same for the seed user whose subscription has run out.
 */
package com.ixlador.stubs

import com.ixlador.stubs.backend.BackendStandIn
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStart {

    companion object {
        // Before the application exists: SharedPref needs the key store when Hilt builds it.
        @JvmStatic
        @BeforeClass
        fun installKeyStore() {
            AndroidKeyStoreStandIn.install()
        }
    }

    @Test
    fun start() {
        val server = BackendStandIn.start()
        try {
            val scenario = System.getProperty("emaonline.start", "first")
            println("== backend stand-in at ${server.baseUrl()}, scenario: $scenario")
            when (scenario) {
                "remembered" -> SplashRun.rememberLogin(server, "09120000001", "sara1234")
                "expired" -> SplashRun.rememberLogin(server, "09120000002", "reza1234")
            }
            val result = SplashRun.launch()
            if (result.dialog != null) {
                println("== ${result.splash.javaClass.name} shows a dialog")
                SplashRun.visibleTexts(result.dialog).forEach { println("  $it") }
                return
            }
            val screen = SplashRun.open(result.next!!)
            println("== ${screen.javaClass.name}")
            SplashRun.visibleTexts(screen).forEach { println("  $it") }
        } finally {
            server.stop()
        }
    }
}
