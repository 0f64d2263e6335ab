/*
 * Handles taps in the FragmentHome list labelled R.string.last_ema_song. When online, the tapped
 * position goes through showInterstitialOrRun and then to openItem under that label; when offline,
 * only a short toast is shown.
 */
package com.ixlador.fragment

import android.widget.Toast
import com.ixlador.emaonline.R
import com.ixlador.interfaces.ClickListenerPlayList
import com.ixlador.utils.Util

internal class LastEmaSongClickListener(private val fragment: FragmentHome) : ClickListenerPlayList() {
    override fun onItemSelected(position: Int) {
        // The connection is checked on every tap, so a tap that arrives while offline never
        // reaches showInterstitialOrRun.
        if (Util.isNetworkConnected()) {
            fragment.methods.showInterstitialOrRun(
                fragment.requireContext(),
                position,
                fragment.getString(R.string.last_ema_song)
            ) {
                // The label is looked up again inside the lambda, so openItem receives the same
                // string that was passed above.
                fragment.openItem(
                    position,
                    fragment.getString(R.string.last_ema_song)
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
