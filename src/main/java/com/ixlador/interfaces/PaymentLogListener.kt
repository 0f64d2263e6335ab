/*
 * Payment-log load callbacks; success passes status, message, raw response and a log list.
 */
package com.ixlador.interfaces

interface PaymentLogListener {
    fun onPaymentLogFailed()
    fun onPaymentLogLoaded(status: String, message: String, response: String, arrayListPlansLog: ArrayList<out Any>)
}
