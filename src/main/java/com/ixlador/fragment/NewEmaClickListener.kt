/*
 * Handles taps in the FragmentHome list labelled R.string.new_ema. When online, the tap is routed
 * through showInterstitialOrRun, and the lambda then opens the tapped position under that label;
 * when offline, only a toast is shown.
 */
package com.ixlador.fragment

import android.widget.Toast
import com.ixlador.emaonline.R
import com.ixlador.interfaces.ClickListenerPlayList
import com.ixlador.utils.Util

internal class NewEmaClickListener(private val fragment: FragmentHome) : ClickListenerPlayList() {
    override fun onItemSelected(position: Int) {
        // Because the connection is checked on each tap, a list that was loaded earlier still
        // shows a toast once the connection drops.
        if (Util.isNetworkConnected()) {
            fragment.methods.showInterstitialOrRun(
                fragment.requireContext(),
                position,
                fragment.getString(R.string.new_ema)
            ) {
                fragment.openItem(
                    position,
                    fragment.getString(R.string.new_ema)
                )
            }
        } else {
            // The toast uses Toast.LENGTH_SHORT, and no navigation happens on this path.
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
