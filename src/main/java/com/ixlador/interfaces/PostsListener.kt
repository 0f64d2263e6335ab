/*
 * Posts load callbacks; success passes status, message, raw response and a read-only list.
 */
package com.ixlador.interfaces

interface PostsListener {
    fun onPostsFailed()
    fun onPostsLoaded(status: String, message: String, response: String, arrayListPublicPlaylist: ArrayList<out Any>)
}
