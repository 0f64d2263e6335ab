package com.ixlador.utils

import android.view.View
import androidx.media3.common.Player
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

object Extension {

    /**
     * The player's position, once a second while it plays. Collect it on the player's thread.
     */
    fun currentPositionFlow(player: Player): Flow<Duration> = flow {
        while (true) {
            if (player.isPlaying) {
                emit(player.currentPosition.milliseconds)
            }
            delay(1.seconds)
        }
    }

    fun show(view: View) {
        view.visibility = View.VISIBLE
    }
}
