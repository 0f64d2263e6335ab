/*
 * Purchase callbacks; success adds a plan string and an isOneTime flag.
 */
package com.ixlador.interfaces

interface PurchaseListener {
    fun onPurchaseFailed()
    fun onPurchaseSuccess(status: String, message: String, response: String, plan: String, isOneTime: Boolean)
}
