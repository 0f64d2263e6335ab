/*
 * Timer task that moves pagerSuggestRunnable onto pagerSuggestHandler's thread; the `!!` throws if
 * the runnable is null.
 */
package com.ixlador.fragment

import java.util.TimerTask

internal class PagerSuggestTimerTask(private val fragment: FragmentHome) : TimerTask() {
    override fun run() {
        fragment.pagerSuggestHandler.post(fragment.pagerSuggestRunnable!!)
    }
}
