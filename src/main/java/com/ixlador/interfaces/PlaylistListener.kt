/*
 * Playlist callbacks; success passes a playlistName string instead of any list.
 */
package com.ixlador.interfaces

interface PlaylistListener {
    fun onPlaylistFailed()
    fun onPlaylistLoaded(status: String, message: String, response: String, playlistName: String)
}
