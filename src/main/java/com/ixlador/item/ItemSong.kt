/*
 * Serializable, mutable song record in which every field has a default, so ItemSong() builds an
 * empty entry. Besides track data, it carries album purchase details and flags such as selected
 * and isRecent.
 */
package com.ixlador.item

import android.graphics.Bitmap
import java.io.Serializable

/**
 * Most fields are nullable, but averageRating, userRating, the Boolean flags, type and albumPrice
 * are non-null and start from fixed defaults.
 */
data class ItemSong(
    var id: String? = null,
    var catId: String? = null,
    var catName: String? = null,
    var artist: String? = null,
    var url: String? = null,
    var imageBig: String? = null,
    var imageSmall: String? = null,
    var title: String? = null,
    var duration: String? = null,
    var description: String? = null,
    var totalRate: String? = null,
    var averageRating: String = "0",
    var views: String? = null,
    var downloads: String? = null,
    var userRating: String = "",
    var tempName: String? = null,
    var albumId: String? = null,
    var albumName: String? = null,
    var albumPurchaseCode: String? = null,
    var bitmap: Bitmap? = null,
    var selected: Boolean = false,
    var isAlbumPurchase: Boolean = false,
    var isAlbumOfficial: Boolean = false,
    var isRecent: Boolean = false,
    var type: Int = 0,
    var albumPrice: Int = 0
) : Serializable {

    // Extra accessors returning the album property values
    fun getAlbumIdAlt(): String? = albumId
    /**
     * Returns albumName unchanged, like the property getter.
     */
    fun getAlbumNameAlt(): String? = albumName
    /**
     * Returns albumPrice as stored.
     */
    fun getAlbumPriceAlt(): Int = albumPrice
    /**
     * Returns albumPurchaseCode as stored.
     */
    fun getAlbumPurchaseCodeAlt(): String? = albumPurchaseCode

}
