/*
 * Timer task that posts pagerSuggestRunnable to pagerSuggestHandler; the runnable must already be
 * set when the task fires.
 */
package com.ixlador.fragment

import java.util.TimerTask

internal class PagerSuggestStartTask(private val fragment: FragmentHome) : TimerTask() {
    override fun run() {
        fragment.pagerSuggestHandler.post(fragment.pagerSuggestRunnable!!)
    }
}
