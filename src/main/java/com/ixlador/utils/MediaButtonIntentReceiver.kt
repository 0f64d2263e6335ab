package com.ixlador.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import com.ixlador.emaonline.PlayerService

/**
 * Media button receiver of PlayerService's media session. A headset or play/pause key toggles
 * playback, and next/previous keys skip, each sent to PlayerService as its action on key press.
 */
class MediaButtonIntentReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_MEDIA_BUTTON != intent.action) {
            return
        }
        val event = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT) ?: return
        if (event.action != KeyEvent.ACTION_DOWN || event.repeatCount > 0) {
            return
        }
        val action = when (event.keyCode) {
            KeyEvent.KEYCODE_HEADSETHOOK,
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
            KeyEvent.KEYCODE_MEDIA_PLAY -> "action.ACTION_TOGGLE"
            KeyEvent.KEYCODE_MEDIA_PAUSE -> "action.ACTION_PAUSE"
            KeyEvent.KEYCODE_MEDIA_NEXT -> "action.ACTION_NEXT"
            KeyEvent.KEYCODE_MEDIA_PREVIOUS -> "action.ACTION_PREVIOUS"
            else -> return
        }
        val serviceIntent = Intent(context, PlayerService::class.java)
        serviceIntent.action = action
        context.startService(serviceIntent)
    }
}
