/*
 * Song-list load callbacks; failure takes no arguments, and success passes a read-only list.
 */
package com.ixlador.interfaces

interface SongListener {
    fun onSongFailed()
    fun onSongLoaded(status: String, message: String, response: String, arrayListSong: ArrayList<out Any>)
}
