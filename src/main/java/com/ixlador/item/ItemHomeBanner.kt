/*
 * Plain class, not data, so two banners with equal fields are still unequal.
 */
package com.ixlador.item

class ItemHomeBanner(
    val id: String,
    val title: String,
    val image: String,
    val desc: String,
    val totalSong: String,
    val arrayListSongs: ArrayList<out Any>
)
