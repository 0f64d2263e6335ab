/*
 * Timer task that moves pagerHomeRunnable onto pagerHomeHandler; the `!!` throws if the runnable
 * is null.
 */
package com.ixlador.fragment

import java.util.TimerTask

internal class PagerHomeTimerTask(private val fragment: FragmentHome) : TimerTask() {
    override fun run() {
        fragment.pagerHomeHandler.post(fragment.pagerHomeRunnable!!)
    }
}
