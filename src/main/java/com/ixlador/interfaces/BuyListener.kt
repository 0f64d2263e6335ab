package com.ixlador.interfaces

import com.ixlador.item.ItemSubscriptionPlan

/**
 * showAmount has an empty default body, so implementers that show no plan need not override it.
 */
interface BuyListener {
    fun showAmount(plan: ItemSubscriptionPlan) {}
}
