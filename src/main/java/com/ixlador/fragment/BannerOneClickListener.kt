/*
 * Handles taps on the first banner list by routing them through showInterstitialOrRun with the
 * literal key "banner_1"; unlike the other list listeners, it makes no connection check.
 */
package com.ixlador.fragment

import com.ixlador.interfaces.ClickListenerPlayList

internal class BannerOneClickListener(private val fragment: FragmentHome) : ClickListenerPlayList() {
    override fun onItemSelected(position: Int) {
        fragment.methods.showInterstitialOrRun(
            fragment.requireContext(),
            position,
            "banner_1"
        ) {
            // This runs only when showInterstitialOrRun invokes the lambda, and it reuses the same
            // "banner_1" key.
            fragment.openItem(
                position,
                "banner_1"
            )
        }
    }
}
