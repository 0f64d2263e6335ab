/*
 * Discount load callbacks; success adds an Int discountSave and a nullable discountText.
 */
package com.ixlador.interfaces

interface DiscountListener {
    fun onDiscountFailed()
    fun onDiscountLoaded(status: String, message: String, response: String, discountSave: Int, discountText: String?)
}
