/*
 * purchase starts a payment from a FragmentActivity, and setPurchaseListener registers a
 * BuyListener.
 */
package com.ixlador.interfaces

import androidx.fragment.app.FragmentActivity

interface PaymentListener {
    /**
     * amount is an Int, and the last five strings may be null.
     */
    fun purchase(
        activity: FragmentActivity,
        amount: Int,
        productId: String,
        payload: String,
        params: String?,
        price: String?,
        sign: String?,
        currency: String?,
        catColor: String?
    )

    fun setPurchaseListener(purchaseListener: BuyListener)
}
