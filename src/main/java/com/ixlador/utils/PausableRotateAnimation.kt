/*
 * Rotation animation that can be frozen in place and continued. pause and resume only flip a flag,
 * and while paused getTransformation keeps pushing startTime forward so the elapsed time never
 * grows.
 */
package com.ixlador.utils

import android.view.animation.RotateAnimation

class PausableRotateAnimation(
    fromDegrees: Float,
    toDegrees: Float,
    pivotXType: Int,
    pivotXValue: Float,
    pivotYType: Int,
    pivotYValue: Float
) : RotateAnimation(
    fromDegrees, toDegrees,
    pivotXType, pivotXValue,
    pivotYType, pivotYValue
) {
    private var pauseOffset: Long = 0
    private var paused = false

    fun pause() {
        // Zeroing the offset makes the next frame record how far the rotation had run.
        pauseOffset = 0
        paused = true
    }

    fun resume() {
        paused = false
    }

    override fun getTransformation(
        currentTime: Long,
        outTransformation: android.view.animation.Transformation
    ): Boolean {
        // while paused, keep moving the start time forward so the rotation stays frozen
        if (paused && pauseOffset == 0L) pauseOffset = currentTime - startTime
        // For example, frozen 400 ms in, at currentTime 9,000 startTime becomes 8,600, so elapsed
        // time stays at 400. resume keeps that shifted start, so the rotation continues from the
        // same point.
        if (paused) startTime = currentTime - pauseOffset
        return super.getTransformation(currentTime, outTransformation)
    }
}
