/*
 * Home-screen load callbacks; success passes a status and thirteen lists, but no message or raw
 * response.
 */
package com.ixlador.interfaces

interface HomeListener {
    fun onHomeFailed()
    /**
     * All thirteen lists share the type ArrayList<out Any>, so arguments passed in the wrong order
     * still compile; match them by position or use named arguments.
     */
    fun onHomeLoaded(
        status: String,
        arrayListBanner: ArrayList<out Any>,
        arrayListCategories: ArrayList<out Any>,
        arrayListArtist: ArrayList<out Any>,
        arrayListAlbums: ArrayList<out Any>,
        arrayListSongs: ArrayList<out Any>,
        arrayListServerPlaylist: ArrayList<out Any>,
        arrayListNotice: ArrayList<out Any>,
        arrayListPlans: ArrayList<out Any>,
        arrayListPosts: ArrayList<out Any>,
        arrayListDiscounts: ArrayList<out Any>,
        arrayListPurchased: ArrayList<out Any>,
        arrayListAd: ArrayList<out Any>,
        arrayListHome: ArrayList<out Any>
    )
}
