/*
 * Payment-request callbacks; success returns only status, message and response strings, with no
 * list.
 */
package com.ixlador.interfaces

interface PaymentRequestListener {
    fun onPaymentRequestFailed()
    fun onPaymentRequestSuccess(status: String, message: String, response: String)
}
