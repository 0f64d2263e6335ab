/*
 * Zero-argument callback that opens the item at its fixed position in FragmentHome under the
 * artist label.
 */
package com.ixlador.fragment

import com.ixlador.emaonline.R

internal class ArtistItemAction(
    private val fragment: FragmentHome, private
    val position: Int
) : () -> Unit {
    override fun invoke() {
        fragment.openItem(
            position,
            fragment.getString(R.string.artist)
        )
    }
}
