/*
 * Makes two views invisible when an animation ends; both lateinit views must be assigned first, or
 * onAnimationEnd throws.
 */
package com.ixlador.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class AnimatePhotoLikeListener : AnimatorListenerAdapter() {
    lateinit var firstView: View
    lateinit var secondView: View
    override fun onAnimationEnd(animation: Animator) {
        firstView.visibility = View.INVISIBLE
        secondView.visibility = View.INVISIBLE
    }
}
