/*
 * Plan-list load callbacks; success also passes an Int orientation beside the list.
 */
package com.ixlador.interfaces

interface PlanListener {
    fun onPlanFailed()
    fun onPlanLoaded(status: String, message: String, response: String, arrayListPlans: ArrayList<out Any>, orientation: Int)
}
