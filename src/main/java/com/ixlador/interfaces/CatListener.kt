/*
 * Category-list load callbacks; success passes status, message, raw response and a read-only list.
 */
package com.ixlador.interfaces

interface CatListener {
    fun onCatFailed()
    fun onCatLoaded(status: String, message: String, response: String, arrayListCategory: ArrayList<out Any>)
}
