/*
 * Server-playlist load callbacks; success passes status, message, raw response and a playlist
 * list.
 */
package com.ixlador.interfaces

interface ServerPlaylistListener {
    fun onServerPlaylistFailed()
    fun onServerPlaylistLoaded(status: String, message: String, response: String, arrayListPublicPlaylist: ArrayList<out Any>)
}
