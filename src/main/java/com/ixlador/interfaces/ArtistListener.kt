/*
 * Artist-list load callbacks; the list is out-projected, so receivers can only read its elements.
 */
package com.ixlador.interfaces

interface ArtistListener {
    fun onArtistFailed()
    fun onArtistLoaded(status: String, message: String, response: String, arrayListArtist: ArrayList<out Any>)
}
