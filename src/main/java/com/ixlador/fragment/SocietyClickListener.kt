/*
 * Handles taps in the FragmentHome list labelled R.string.society. When online, the tap is routed
 * through showInterstitialOrRun, and the lambda then opens the tapped position under that label;
 * when offline, a no-connection toast is shown.
 */
package com.ixlador.fragment

import android.widget.Toast
import com.ixlador.emaonline.R
import com.ixlador.interfaces.ClickListenerPlayList
import com.ixlador.utils.Util

internal class SocietyClickListener(private val fragment: FragmentHome) : ClickListenerPlayList() {
    override fun onItemSelected(position: Int) {
        // Because the check happens on each tap, an offline tap never reaches
        // showInterstitialOrRun.
        if (Util.isNetworkConnected()) {
            fragment.methods.showInterstitialOrRun(
                fragment.requireContext(),
                position,
                fragment.getString(R.string.society)
            ) {
                fragment.openItem(
                    position,
                    fragment.getString(R.string.society)
                )
            }
        } else {
            // No item opens on this path; requireContext throws if the fragment is no longer
            // attached.
            Toast.makeText(
                fragment.requireContext(),
                fragment.resources.getString(R.string.err_internet_not_conn),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * This override has an empty body, so a play-all tap does nothing.
     */
    override fun onPlayAllClicked() {
    }
}
