/*
 * Immutable subscription plan; prices are strings, oldPrice may be null, and isSpecial flags the
 * plan.
 */
package com.ixlador.item

data class ItemSubscriptionPlan(
    val id: String,
    val name: String,
    val price: String,
    val oldPrice: String?,
    val course: String,
    val code: String,
    val isSpecial: Boolean
) {
    // Extra accessors returning name and price
    fun getNameAlt(): String = name 
    /**
     * Returns price unchanged.
     */
    fun getPriceAlt(): String = price
}
