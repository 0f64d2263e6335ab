/*
 * Handles taps in the FragmentHome list labelled R.string.podcast. When online, the tap goes
 * through showInterstitialOrRun and then opens the tapped position under that label; when offline,
 * the no-connection toast is shown and nothing opens.
 */
package com.ixlador.fragment

import android.widget.Toast
import com.ixlador.emaonline.R
import com.ixlador.interfaces.ClickListenerPlayList
import com.ixlador.utils.Util

internal class PodcastClickListener(private val fragment: FragmentHome) : ClickListenerPlayList() {
    override fun onItemSelected(position: Int) {
        // The check is evaluated per tap, before any call into showInterstitialOrRun.
        if (Util.isNetworkConnected()) {
            fragment.methods.showInterstitialOrRun(
                fragment.requireContext(),
                position,
                fragment.getString(R.string.podcast)
            ) {
                // This is reached only when showInterstitialOrRun invokes the lambda, and the same
                // label is resolved again here.
                fragment.openItem(
                    position,
                    fragment.getString(R.string.podcast)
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
     * This override has an empty body, so a play-all tap does nothing here.
     */
    override fun onPlayAllClicked() {
    }
}
