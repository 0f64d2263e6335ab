/*
 * Runs a five-slide onboarding carousel built with AppIntroFragment and, when the user finishes or
 * skips it, sets the first-open preference to false and moves to AuthActivity. onCreate switches
 * the resource configuration to a Persian, right-to-left layout direction for the slides, and
 * navigateToAuth switches it back to the default locale's direction before leaving. Both exit
 * callbacks route through navigateToAuth, so the first-open flag is cleared on either path.
 */
package com.ixlador.emaonline

import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.github.appintro.AppIntroFragment
import com.ixlador.utils.SharedPref

import dagger.hilt.android.AndroidEntryPoint

import java.util.Locale

import javax.inject.Inject

@AndroidEntryPoint
class IntroActivity : Hilt_IntroActivity() {

    @Inject
    lateinit var sharedPref: SharedPref

    /**
     * Clears the first-open flag, restores the layout direction from the default locale, then
     * starts AuthActivity; finish removes the intro so back does not return to it.
     */
    fun navigateToAuth() {
        sharedPref.setFirstOpen(false)
        resources.configuration.setLayoutDirection(Locale.getDefault())
        startActivity(Intent(this, AuthActivity::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        resources.configuration.setLayoutDirection(Locale("fa"))
        val nextIcon =
            ContextCompat.getDrawable(this, R.drawable.ic_round_keyboard_arrow_left)
        // The !! throws if the drawable cannot be loaded; the left-pointing arrow becomes the next
        // button image.
        setImageNextButton(nextIcon!!)
        showStatusBar(true)
        // Status and navigation bars share the purple_900 used as every slide's background.
        setStatusBarColorRes(R.color.purple_900)
        setNavBarColorRes(R.color.purple_900)
        // Arguments run: title, description, image, background color, title color, description
        // color, title font, description font; all five slides differ only in their strings and
        // image.
        addSlide(
            AppIntroFragment.createInstance(
                getString(R.string.intro_music),
                getString(R.string.intro_tip_music),
                R.drawable.ic_music_intro,
                R.color.purple_900,
                R.color.white,
                R.color.whiteAA,
                R.font.iran_sans_black,
                R.font.iran_sans_black
            )
        )
        addSlide(
            AppIntroFragment.createInstance(
                getString(R.string.intro_album),
                getString(R.string.intro_tip_album),
                R.drawable.ic_album_intro,
                R.color.purple_900,
                R.color.white,
                R.color.whiteAA,
                R.font.iran_sans_black,
                R.font.iran_sans_black
            )
        )
        addSlide(
            AppIntroFragment.createInstance(
                getString(R.string.intro_category),
                getString(R.string.intro_tip_category),
                R.drawable.ic_survey_intro,
                R.color.purple_900,
                R.color.white,
                R.color.whiteAA,
                R.font.iran_sans_black,
                R.font.iran_sans_black
            )
        )
        addSlide(
            AppIntroFragment.createInstance(
                getString(R.string.intro_download),
                getString(R.string.intro_tip_download),
                R.drawable.ic_download_intro,
                R.color.purple_900,
                R.color.white,
                R.color.whiteAA,
                R.font.iran_sans_black,
                R.font.iran_sans_black
            )
        )
        addSlide(
            AppIntroFragment.createInstance(
                getString(R.string.intro_profile),
                getString(R.string.intro_tip_profile),
                R.drawable.ic_user_intro,
                R.color.purple_900,
                R.color.white,
                R.color.whiteAA,
                R.font.iran_sans_black,
                R.font.iran_sans_black
            )
        )
    }

    override fun onIntroFinished() {
        super.onIntroFinished()
        navigateToAuth()
    }

    override fun onSkipPressed(currentFragment: Fragment?) {
        super.onSkipPressed(currentFragment)
        navigateToAuth()
    }
}
