/*
 * Search result callbacks; success passes a status and six lists of the same type, so argument
 * order must match the declaration.
 */
package com.ixlador.interfaces

interface SearchListener {
    fun onSearchFailed()
    fun onSearchLoaded(
        status: String,
        arrayListSong: ArrayList<out Any>,
        arrayListAlbums: ArrayList<out Any>,
        arrayListArtist: ArrayList<out Any>,
        arrayListServerPlaylist: ArrayList<out Any>,
        arrayListCategories: ArrayList<out Any>,
        arrayListNotice: ArrayList<out Any>
    )
}
