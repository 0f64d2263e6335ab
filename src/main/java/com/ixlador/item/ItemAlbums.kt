/*
 * Serializable album value; the secondary constructors set only id, name, image, thumb and
 * optionally artist, and leave the rest at their defaults.
 */
package com.ixlador.item

import java.io.Serializable

data class ItemAlbums(
    val id: String,
    val name: String,
    val image: String,
    private val thumb: String,
    var artist: String? = "",
    var purchaseCode: String? = null,
    var isPurchase: Boolean = false,
    var price: Int = 0
) : Serializable {

    // Named arguments route these to the primary constructor instead of back to themselves
    constructor(newId: String, name: String, image: String, thumb: String) :
            this(id = newId, name = name, image = image, thumb = thumb)

    /**
     * Example: ItemAlbums("7", "A", "i", "t", "X") yields artist "X", purchaseCode null,
     * isPurchase false and price 0.
     */
    constructor(newId: String, name: String, image: String, thumb: String, artist: String) :
            this(id = newId, name = name, image = image, thumb = thumb, artist = artist)
}
