/*
 * Every field has a default, so ItemAdvertise() builds an empty value; only show can change.
 */
package com.ixlador.item

data class ItemAdvertise(
    val id: String = "",
    val type: Int = 0,
    val file: String = "",
    val width: Int = 0,
    val height: Int = 0,
    val link: String = "",
    var show: Int = 0 // mutable
)
