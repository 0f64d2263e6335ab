/*
 * Shows one full-screen advertisement taken from Constant.favoriteSongs, either an image loaded
 * with Glide or a video played by ExoPlayer, and reports it to the server as an advertise_click
 * request. A ten-second countdown hides the close button and blocks back navigation until it ends.
 * The player is created only for non-image ads and is driven by the lifecycle: paused in onPause,
 * resumed in onResume, released in onDestroy, with the retry button tied to the end of playback.
 */
package com.ixlador.emaonline

import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

import com.bumptech.glide.Glide
import com.ixlador.asyncTask.LoadClickedAd
import com.ixlador.emaonline.databinding.ActivityInterstitialAdBinding
import com.ixlador.interfaces.SuccessListener
import com.ixlador.item.ItemAdvertise
import com.ixlador.utils.Constant
import com.ixlador.utils.CustomTabs
import com.ixlador.utils.Methods

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint
class InterstitialAdActivity :
    Hilt_InterstitialAdActivity<ActivityInterstitialAdBinding>() {

    /**
     * Both stay null for image ads (type 2), so the player calls in replayAd and the lifecycle
     * methods do nothing then.
     */
    private var playerView: PlayerView? = null
    private var player: ExoPlayer? = null

    @Inject
    lateinit var methods: Methods

    private fun openAdLink(advertise: ItemAdvertise, activity: InterstitialAdActivity, view: View) {
        val link = advertise.link
        if (link != null && link.isNotEmpty()) {
            CustomTabs.openUrlInCustomTab(activity, link)
        }
    }

    private fun replayAd(activity: InterstitialAdActivity, view: View) {
        activity.player?.seekTo(0)
        activity.player?.playWhenReady = true
        activity.binding.fabRetry.visibility = View.GONE
    }

    private fun closeAd(activity: InterstitialAdActivity, view: View) {
        activity.onBackPressed()
    }

    override fun createBinding(): ActivityInterstitialAdBinding {
        return ActivityInterstitialAdBinding.inflate(layoutInflater)
    }

    protected override fun getTitleValue(): Any {
        return ""
    }

    override fun hasToolbar(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.fabClose.visibility = View.INVISIBLE
        binding.fabRetry.visibility = View.GONE

        // Orders entries by their show counter ascending, comparing by subtraction.
        Constant.favoriteSongs.sortWith { first, second -> first.show - second.show }
        object : CountDownTimer(10000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds left, truncated: 9400 ms remaining shows 9.
                binding.tvTimer.text = (millisUntilFinished / 1000).toString()
            }

            override fun onFinish() {
                binding.cardTimer.visibility = View.GONE
                binding.fabClose.visibility = View.VISIBLE
            }
        }.start()

        // After shuffling, index 0 is the ad displayed; the list must be non-empty or this read
        // throws. Its show counter is incremented and the entry stored back at index 0.
        Constant.favoriteSongs.shuffle()
        val advertise = Constant.favoriteSongs[0]
        advertise.show++
        Constant.favoriteSongs[0] = advertise

        if (advertise.type == 2) {
            val imageView = ImageView(this)
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
            imageView.layoutParams = layoutParams
            binding.mediaContainer.addView(imageView)
            Glide.with(this).load(advertise.file).into(imageView)
        } else {
            playerView = PlayerView(this)
            // The video is prepared here but not started; onResume, which runs after onCreate,
            // sets playWhenReady because the player is not yet playing.
            player = ExoPlayer.Builder(this).build()

            playerView?.useController = false
            playerView?.player = player

            binding.mediaContainer.addView(playerView)

            val mediaItem: MediaItem = MediaItem.fromUri(advertise.file)
            player?.setMediaItem(mediaItem)
            player?.prepare()
            player?.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(state: Int) {
                    // When the video finishes, retry appears; replayAd seeks to the start,
                    // restarts playback and hides it again.
                    if (state == Player.STATE_ENDED) {
                        binding.fabRetry.visibility = View.VISIBLE
                    }
                }
            })
        }

        binding.btnClick.setOnClickListener { v -> openAdLink(advertise, this, v) }
        binding.fabRetry.setOnClickListener { v -> replayAd(this, v) }
        binding.fabClose.setOnClickListener { v -> closeAd(this, v) }

        // The ad id is the third argument; every other text slot is empty. The listener ignores
        // both callbacks, so a failed report has no visible effect, and the report is sent each
        // time this activity is created.
        val requestBody = methods.buildRequestBody(
            "advertise_click", 0, advertise.id, "", "", "", "", "", "", "", "", "", "", "", "", "", "", null
        )

        LoadClickedAd(object : SuccessListener {
            override fun onSuccessFailed() {}
            override fun onSuccess(status: String, data: String, message: String?) {}
        }, requestBody)
            .execute()
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
    }

    override fun onPause() {
        super.onPause()
        player?.playWhenReady = false
    }

    override fun onResume() {
        super.onResume()
        if (player?.isPlaying == false) {
            player?.playWhenReady = true
        }
    }

    // Back navigation is only allowed once the countdown has finished
    override fun onBackPressed() {
        if (binding.cardTimer.visibility == View.GONE) {
            super.onBackPressed()
        }
    }

}
