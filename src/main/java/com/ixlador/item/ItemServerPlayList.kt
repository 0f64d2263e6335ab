/*
 * Serializable playlist with an id, name, optional image and thumbnail, and a mutable list of
 * songs.
 */
package com.ixlador.item

import java.io.Serializable

data class ItemServerPlayList(
    var id: String,
    var name: String,
    var image: String? = null,
    var thumb: String? = null,
    var songs: ArrayList<ItemSong> = ArrayList<ItemSong>()
) : Serializable {

    /**
     * Starts the playlist with a new empty song list.
     */
    constructor(newId: String, name: String, image: String?, thumb: String?) : this(
        newId, name, image, thumb, ArrayList<ItemSong>()
    )
    
    /**
     * Uses the given songs and leaves image and thumb null.
     */
    constructor(newId: String, name: String, songs: ArrayList<ItemSong>) : this(
        newId, name, null, null, songs
    )
}
