/*
 * Runs the fragment's openItem with its stored position and the localized official-albums label
 * when invoked.
 */
package com.ixlador.fragment

import com.ixlador.emaonline.R

class FragmentHomeOfficialAlbumsAction(private val fragment: FragmentHome, private val position: Int) : () -> Unit {
    override fun invoke() {
        fragment.openItem(position, fragment.getString(R.string.official_albums))
    }
}
