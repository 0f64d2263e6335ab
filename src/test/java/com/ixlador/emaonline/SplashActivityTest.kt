/*
 * Installs AndroidKeyStoreStandIn once for the class, then checks that the Robolectric-built
 * MyApplication has its pref set and that SplashActivity, built with no server started, binds a
 * layout holding its textView.
 */
package com.ixlador.emaonline

import androidx.test.core.app.ApplicationProvider
import com.ixlador.stubs.AndroidKeyStoreStandIn
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun installKeyStore() {
            AndroidKeyStoreStandIn.install()
        }
    }

    @Test
    fun applicationIsInjectedAndSplashInflatesItsLayout() {
        val app = ApplicationProvider.getApplicationContext<MyApplication>()
        assertNotNull(app.pref)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNotNull(splash.binding.textView)
    }
}
