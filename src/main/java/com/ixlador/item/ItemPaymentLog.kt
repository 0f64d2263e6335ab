/*
 * Immutable payment record holding a title, integer price, date and reference number.
 */
package com.ixlador.item

data class ItemPaymentLog(
    val title: String,
    val price: Int,
    val date: String,
    val refNumber: String
)
