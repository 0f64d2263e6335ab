/*
 * Serializable playlist value whose URL list may hold null entries.
 */
package com.ixlador.item

import java.io.Serializable

data class ItemMyPlayList(
    val id: String,
    val name: String,
    val arrayListUrl: ArrayList<String?>
) : Serializable
