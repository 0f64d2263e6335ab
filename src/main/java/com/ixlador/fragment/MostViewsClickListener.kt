/*
 * Handles taps in the FragmentHome list labelled R.string.most_views. When online, the tapped
 * position goes through showInterstitialOrRun and then opens under that label; when offline, a
 * short no-connection toast is shown instead.
 */
package com.ixlador.fragment

import android.widget.Toast
import com.ixlador.emaonline.R
import com.ixlador.interfaces.ClickListenerPlayList
import com.ixlador.utils.Util

internal class MostViewsClickListener(private val fragment: FragmentHome) : ClickListenerPlayList() {
    override fun onItemSelected(position: Int) {
        // Connectivity is checked before the context or label is resolved for the open path.
        if (Util.isNetworkConnected()) {
            fragment.methods.showInterstitialOrRun(
                fragment.requireContext(),
                position,
                fragment.getString(R.string.most_views)
            ) {
                // This runs only if showInterstitialOrRun invokes the lambda, and it passes the
                // same label as above.
                fragment.openItem(
                    position,
                    fragment.getString(R.string.most_views)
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
