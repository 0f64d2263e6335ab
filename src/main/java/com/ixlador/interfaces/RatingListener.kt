/*
 * Rating submission callbacks; success also passes an Int starRating.
 */
package com.ixlador.interfaces

interface RatingListener {
    fun onRatingFailed()
    fun onRatingSubmitted(status: String, message: String, response: String, starRating: Int)
}
