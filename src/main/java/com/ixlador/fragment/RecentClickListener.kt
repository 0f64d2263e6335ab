/*
 * Handles taps in the FragmentHome list labelled R.string.recent. When online, the tapped position
 * goes through showInterstitialOrRun and then opens under that label; when offline, only a short
 * toast appears.
 */
package com.ixlador.fragment

import android.widget.Toast
import com.ixlador.emaonline.R
import com.ixlador.interfaces.ClickListenerPlayList
import com.ixlador.utils.Util

internal class RecentClickListener(private val fragment: FragmentHome) : ClickListenerPlayList() {
    override fun onItemSelected(position: Int) {
        // Connectivity is read at tap time, not when the list was built.
        if (Util.isNetworkConnected()) {
            fragment.methods.showInterstitialOrRun(
                fragment.requireContext(),
                position,
                fragment.getString(R.string.recent)
            ) {
                // This runs only if showInterstitialOrRun calls the lambda, and it gets the same
                // label string passed above.
                fragment.openItem(
                    position,
                    fragment.getString(R.string.recent)
                )
            }
        } else {
            Toast.makeText(
                fragment.requireContext(),
                fragment.resources.getString(R.string.err_internet_not_conn),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * This override has an empty body, so a play-all tap on this list has no effect.
     */
    override fun onPlayAllClicked() {
    }
}
