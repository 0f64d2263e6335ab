/*
 * Mutable, serializable post record; every field is a string, and hour defaults to null.
 */
package com.ixlador.item

import java.io.Serializable

data class ItemPosts(
    var id: String, 
    var title: String, 
    var image: String, 
    var imageThumb: String, 
    var content: String, 
    var date: String, 
    var views: String,
    var hour: String? = null
) : Serializable
