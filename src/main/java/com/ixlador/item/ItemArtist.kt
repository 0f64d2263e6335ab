/*
 * Serializable artist value; thumb is private, yet equals and toString still use it.
 */
package com.ixlador.item

import java.io.Serializable

data class ItemArtist(
    val id: String,
    val name: String,
    val image: String,
    private val thumb: String
) : Serializable
