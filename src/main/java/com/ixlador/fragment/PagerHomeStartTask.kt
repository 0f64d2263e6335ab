/*
 * Timer task that reposts pagerHomeRunnable onto pagerHomeHandler's thread; the runnable must be
 * non-null when the task fires.
 */
package com.ixlador.fragment

import java.util.TimerTask

internal class PagerHomeStartTask(private val fragment: FragmentHome) : TimerTask() {
    override fun run() {
        fragment.pagerHomeHandler.post(fragment.pagerHomeRunnable!!)
    }
}
