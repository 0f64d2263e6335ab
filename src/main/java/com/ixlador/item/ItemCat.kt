/*
 * Serializable immutable value holding id, name and image strings with an Int type.
 */
package com.ixlador.item

import java.io.Serializable

data class ItemCat(
    val id: String,
    val name: String,
    val image: String,
    val type: Int
) : Serializable
