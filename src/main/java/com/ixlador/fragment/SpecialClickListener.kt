/*
 * Handles taps in the FragmentHome list labelled R.string.special. When online, the tap goes
 * through showInterstitialOrRun and then opens the tapped position under that label; when offline,
 * only the short no-connection toast is shown.
 */
package com.ixlador.fragment

import android.widget.Toast
import com.ixlador.emaonline.R
import com.ixlador.interfaces.ClickListenerPlayList
import com.ixlador.utils.Util

internal class SpecialClickListener(private val fragment: FragmentHome) : ClickListenerPlayList() {
    override fun onItemSelected(position: Int) {
        // Connectivity is checked per tap, before the label is resolved or any context is used for
        // navigation.
        if (Util.isNetworkConnected()) {
            fragment.methods.showInterstitialOrRun(
                fragment.requireContext(),
                position,
                fragment.getString(R.string.special)
            ) {
                // This runs only when showInterstitialOrRun invokes the lambda, and it reuses the
                // same label.
                fragment.openItem(
                    position,
                    fragment.getString(R.string.special)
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
     * This override has an empty body, so a play-all tap has no effect.
     */
    override fun onPlayAllClicked() {
    }
}
