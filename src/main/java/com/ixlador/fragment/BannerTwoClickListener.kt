/*
 * Handles taps on the second banner list by routing them through showInterstitialOrRun with the
 * literal key "banner_2"; no connection check is made before the call.
 */
package com.ixlador.fragment

import com.ixlador.interfaces.ClickListenerPlayList

internal class BannerTwoClickListener(private val fragment: FragmentHome) : ClickListenerPlayList() {
    override fun onItemSelected(position: Int) {
        fragment.methods.showInterstitialOrRun(
            fragment.requireContext(),
            position,
            "banner_2"
        ) {
            // This runs only when showInterstitialOrRun invokes the lambda, and it reuses the same
            // "banner_2" key.
            fragment.openItem(
                position,
                "banner_2"
            )
        }
    }
}
