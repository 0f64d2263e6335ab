/*
 * Callbacks for an about-data load; success carries three strings and a nullable ItemAbout.
 */
package com.ixlador.interfaces

import com.ixlador.item.ItemAbout

interface AboutListener {
    fun onAboutFailed()
    fun onAboutLoaded(status: String, message: String, response: String, itemAbout: ItemAbout?)
}
