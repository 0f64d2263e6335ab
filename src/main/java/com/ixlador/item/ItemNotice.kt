/*
 * Notice value; its six strings are fixed, while meta is a mutable, nullable JSONObject.
 */
package com.ixlador.item

import org.json.JSONObject

data class ItemNotice(
    val id: String,
    val type: String,
    val title: String,
    val description: String,
    val image: String,
    val date: String,
    var meta: JSONObject? = null
)
