/*
 * Album-list load callbacks: failure takes no arguments, while success adds an out-projected,
 * read-only list.
 */
package com.ixlador.interfaces

interface AlbumsListener {
    fun onAlbumsFailed()
    fun onAlbumsLoaded(status: String, message: String, response: String, arrayListAlbums: ArrayList<out Any>)
}
