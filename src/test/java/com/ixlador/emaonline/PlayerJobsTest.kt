package com.ixlador.emaonline

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.media.AudioManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixlador.stubs.AndroidKeyStoreStandIn
import com.ixlador.stubs.backend.BackendStandIn
import com.ixlador.utils.Constant
import com.ixlador.utils.MediaButtonIntentReceiver
import androidx.media3.common.Player
import com.ixlador.fragment.ExitFragment
import com.ixlador.item.ItemSong
import com.ixlador.stubs.SplashRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayerJobsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun installKeyStore() {
            AndroidKeyStoreStandIn.install()
        }
    }

    private val app get() = ApplicationProvider.getApplicationContext<MyApplication>()
    private lateinit var server: BackendStandIn
    private var service: ServiceController<PlayerService>? = null
    private val slowAudio = ShadowAudioTrack.OnAudioDataWrittenListener { _, bytes, _ -> Thread.sleep(bytes.size / 8L) }

    @Before
    fun setUp() {
        server = BackendStandIn.start()
        // The app's statics outlive a Robolectric test; a fresh process starts with these.
        Constant.queuedSongs.clear()
        Constant.currentUrl = ""
        Constant.playCount = 0
        Constant.isOffline = false
        Constant.isRunning = false
        Constant.favoriteSongs.clear()
        // The host's audio output takes every write at once; this makes a stand-in song (1 s) last
        // about 4 s, so the player stays on it while a test acts.
        ShadowAudioTrack.addAudioDataListener(slowAudio)
    }

    @After
    fun tearDown() {
        ShadowAudioTrack.removeAudioDataListener(slowAudio)
        service?.destroy()
        server.stop()
    }

    /** Idles the main looper until [done] holds (AsyncTask and ExoPlayer use real threads). */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            // ExoPlayer's own thread schedules its work on the clock the main looper moves on; a
            // small step keeps the stand-in's one-second songs from ending meanwhile.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
            if (done()) break
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Hands every Intent the app sent with startService to the one PlayerService, as Android does. */
    private fun deliverServiceIntents(): PlayerService {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            assertEquals(PlayerService::class.java.name, intent.component!!.className)
            if (service == null) service = Robolectric.buildService(PlayerService::class.java, intent).create()
            service!!.withIntent(intent).startCommand(0, 1)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return service!!.get()
    }

    /** Opens a category's songs with the Intent FragmentCategories uses and waits for the list. */
    private fun openCategory(id: String, name: String): SongByCatActivity {
        val intent = Intent(app, SongByCatActivity::class.java)
            .putExtra("type", app.getString(R.string.categories)).putExtra("type_id", 1)
            .putExtra("id", id).putExtra("name", name)
        val screen = Robolectric.buildActivity(SongByCatActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_song_by_cat)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        return screen
    }

    private fun RecyclerView.clickRow(position: Int) {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.ll_songlist).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps a song of a list screen and lets the service it starts begin playing. */
    private fun play(screen: Activity, position: Int, list: Int = R.id.rv_song_by_cat): PlayerService {
        screen.findViewById<RecyclerView>(list).clickRow(position)
        val s = deliverServiceIntents()
        // A stand-in song lasts one second; the one-song favourites list may already have ended.
        waitFor { s.exoPlayer.isPlaying || s.exoPlayer.playbackState == Player.STATE_ENDED }
        return s
    }

    private fun notification(): Notification? =
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.firstOrNull()

    /** Taps the notification's action [index] (previous, play/pause, next, close). */
    private fun tapAction(index: Int) {
        app.startService(shadowOf(notification()!!.actions[index].actionIntent).savedIntent)
        deliverServiceIntents()
    }

    @Test
    fun playerServicePlaysTheTappedSongAndAnswersItsNotificationAndHeadset() {
        val screen = openCategory("1", "Pop")
        val s = play(screen, 0)
        val player = s.exoPlayer
        assertEquals(server.baseUrl() + "/media/song1.wav", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals(3, player.mediaItemCount)
        // Stored in the online recents.
        assertEquals("1", s.dbHelper.getRecent(true, "20").single().id)
        waitFor { notification() != null }
        val n = notification()!!
        assertEquals(listOf(R.string.action_previous, R.string.action_play_pause, R.string.action_next, R.string.close)
            .map { app.getString(it) }, n.actions.map { it.title.toString() })

        tapAction(2)
        waitFor { player.currentMediaItemIndex == 1 }
        tapAction(0)
        waitFor { player.currentMediaItemIndex == 0 }
        tapAction(1)
        waitFor { !player.playWhenReady }
        // A pause key while paused leaves it paused.
        MediaButtonIntentReceiver().onReceive(app, Intent(Intent.ACTION_MEDIA_BUTTON)
            .putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE)))
        deliverServiceIntents()
        assertFalse(player.playWhenReady)

        // A headset button press reaches the service through the media button receiver.
        val press = Intent(Intent.ACTION_MEDIA_BUTTON)
            .putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK))
        MediaButtonIntentReceiver().onReceive(app, press)
        deliverServiceIntents()
        waitFor { player.isPlaying }

        tapAction(3)
        waitFor { !player.playWhenReady && notification() == null }
        assertFalse(PlayerService.isPlaying())
    }

    @Test
    fun panelShowsTheSongFollowsNextAndPreviousSetsTheVolumeDescribesAndShares() {
        val screen = openCategory("1", "Pop")
        // Share with nothing queued yet says so.
        screen.layoutPlayer.bottomPlayLayout.ivMusicShare.performClick()
        assertEquals(app.getString(R.string.err_no_songs_selected), ShadowToast.getTextOfLatestToast())
        val player = play(screen, 0).exoPlayer
        val panel = screen.layoutPlayer
        assertEquals("Night Road", screen.tvMinTitle.text.toString())
        assertEquals("Night Road", panel.llMaxHeader.tvMaxTitle.text.toString())
        assertEquals(3, panel.viewPagerSong.adapter!!.itemCount)

        panel.playerView.findViewById<View>(androidx.media3.ui.R.id.exo_next).performClick()
        waitFor { screen.tvMinTitle.text.toString() == "City Lights" }
        assertEquals(1, panel.viewPagerSong.currentItem)
        panel.playerView.findViewById<View>(androidx.media3.ui.R.id.exo_prev).performClick()
        waitFor { screen.tvMinTitle.text.toString() == "Night Road" }
        assertEquals(0, panel.viewPagerSong.currentItem)

        // Dragging the volume arc sets the music volume.
        val audio = app.getSystemService(AudioManager::class.java)
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
        val arc = panel.seekbarVolume
        arc.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        arc.layout(0, 0, 400, 200)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)) {
            arc.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 395f, 150f, 0))
        }
        assertTrue(arc.progress > 0)
        assertEquals(arc.progress, audio.getStreamVolume(AudioManager.STREAM_MUSIC))

        // The option menu's description opens the sheet with the song's title.
        panel.llMaxHeader.ivMaxOption.performClick()
        tapPopupItem(0)
        assertEquals("Night Road", screen.getDescDialog()!!.findViewById<TextView>(R.id.tv_desc_title)!!.text.toString())
        screen.getDescDialog()!!.dismiss()

        panel.bottomPlayLayout.ivMusicShare.performClick()
        val share = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val sent = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Night Road"))
    }

    @Test
    fun heartSavesTheSongFavouritesPlaysItOfflineTheHeartRemovesItAndMainStopsTheIdleService() {
        val screen = openCategory("1", "Pop")
        val s = play(screen, 0)
        val heart = screen.layoutPlayer.llMaxHeader.ivMaxFav
        heart.performClick()
        assertTrue(s.dbHelper.isSongSaved("1"))
        // Later, favourites from the drawer list it and play it from the database.
        val mainScreen = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        val main = mainScreen.get()
        shadowOf(app).clearStartedServices()
        main.onNavigationItemSelected(main.baseBinding.navView.menu.findItem(R.id.nav_favourite))
        shadowOf(Looper.getMainLooper()).idle()
        val fav = main.supportFragmentManager.fragments.filterIsInstance<com.ixlador.fragment.FragmentFav>().single()
        val list = fav.requireView().findViewById<RecyclerView>(R.id.rv_song_by_cat)
        assertEquals(1, list.adapter!!.itemCount)
        play(main, 0)
        assertTrue(Constant.isOffline)
        assertEquals(listOf("1"), Constant.queuedSongs.map { it.id })
        // Played offline, so it is not added to the recents again.
        assertEquals(1, s.dbHelper.getRecent(true, "20").size)
        heart.performClick()
        assertFalse(s.dbHelper.isSongSaved("1"))
        // Closed while nothing plays, the main screen stops the service.
        s.exoPlayer.pause()
        mainScreen.destroy()
        assertEquals("action.ACTION_STOP", shadowOf(app).nextStartedService.action)
    }

    @Test
    fun ratingShowsTheUsersRateAndSendsTheNewOneWhoseAverageTheStarsShow() {
        val screen = openCategory("1", "Pop")
        play(screen, 0)
        screen.layoutPlayer.bottomPlayLayout.ivMusicRate.performClick()
        val dialog = screen.getRatingDialog()!!
        val bar = dialog.findViewById<android.widget.RatingBar>(R.id.rb_add)
        // Not rated yet: the server's user_rate is 0 and the bar starts at one star.
        waitFor { Constant.queuedSongs[0].userRating == "0" }
        assertEquals(1f, bar.rating)
        bar.rating = 4f
        dialog.findViewById<View>(R.id.button_submit_rating).performClick()
        waitFor { !dialog.isShowing }
        assertEquals("4", Constant.queuedSongs[0].averageRating)
        val stars = listOf(R.id.star_1, R.id.star_4, R.id.star_5).map { screen.layoutPlayer.rbMusic.findViewById<ImageView>(it).drawable }
        assertTrue(stars[1] === stars[0] && stars[2] !== stars[0])
        // Opened again, the dialog shows the user's own rating.
        screen.layoutPlayer.bottomPlayLayout.ivMusicRate.performClick()
        assertEquals(4f, screen.getRatingDialog()!!.findViewById<android.widget.RatingBar>(R.id.rb_add).rating)
    }

    /** Taps item [position] of the popup menu on screen (description, report). */
    private fun tapPopupItem(position: Int) {
        fun list(v: View): ListView? = v as? ListView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }
        val items = list(shadowOf(app).latestPopupWindow.contentView)!!
        items.performItemClick(null, position, position.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A silent WAV file of [seconds], as a song saved on the device. */
    private fun wavFile(seconds: Int): java.io.File {
        val rate = 8000
        val data = rate * 2 * seconds
        val b = java.nio.ByteBuffer.allocate(44 + data).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        b.put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
            .putInt(rate).putInt(rate * 2).putShort(2).putShort(16).put("data".toByteArray()).putInt(data)
        return java.io.File(app.cacheDir, "song$seconds.wav").apply { writeBytes(b.array()) }
    }

    /** Logs in as a remembered user, the way the next start of the app does. */
    private fun loginAs(phone: String, password: String) {
        SplashRun.rememberLogin(server, phone, password)
        while (shadowOf(app).nextStartedActivity != null) continue // screens the earlier steps opened
        assertEquals(MainActivity::class.java.name, SplashRun.launch().next!!.component!!.className)
        assertTrue(Constant.isRunning)
    }

    @Test
    fun reportFromThePanelAsksAGuestToLogInAndSendsAUsersReport() {
        fun openReport(): ReportActivity {
            val screen = openCategory("1", "Pop")
            play(screen, 0)
            screen.layoutPlayer.llMaxHeader.ivMaxOption.performClick()
            tapPopupItem(1)
            var next = shadowOf(screen).nextStartedActivity
            while (next.component?.className != ReportActivity::class.java.name) next = shadowOf(screen).nextStartedActivity
            val report = Robolectric.buildActivity(ReportActivity::class.java, next).setup().get()
            assertEquals("Night Road", report.binding.tvReportSongName.text.toString())
            report.binding.etReport.setText("Wrong title")
            report.binding.buttonReportSubmit.performClick()
            return report
        }
        val guest = openReport()
        assertEquals(AuthActivity::class.java.name, shadowOf(guest).nextStartedActivity.component!!.className)

        loginAs("09120000001", "sara1234")
        val report = openReport()
        waitFor { report.isFinishing }
        assertEquals("Thank you, your report was sent", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun previewGateStopsAGuestPastTheLimitAndOffersPlansButASubscriberPlaysOn() {
        // The stand-in's songs last one second, so the test hands the gate the tick the position
        // flow sends once a song has played past the preview.
        val gate = BaseActivity::class.java.getDeclaredMethod("checkPreviewLimit", Long::class.java).apply { isAccessible = true }
        fun playPreviewSong(): Pair<SongByCatActivity, PlayerService> {
            val screen = openCategory("2", "Traditional")
            val s = play(screen, 0)
            assertEquals(2, Constant.queuedSongs[s.exoPlayer.currentMediaItemIndex].type)
            gate.invoke(screen, 39L)
            assertTrue(s.exoPlayer.playWhenReady)
            gate.invoke(screen, 40L)
            shadowOf(Looper.getMainLooper()).idle()
            return screen to s
        }
        val (guestScreen, guest) = playPreviewSong()
        assertFalse(guest.exoPlayer.playWhenReady)
        val sheet = guestScreen.supportFragmentManager.findFragmentByTag(ExitFragment::class.java.simpleName) as ExitFragment
        sheet.requireView().findViewById<View>(R.id.btnYes).performClick()
        assertEquals(SubscriptionPlanActivity::class.java.name, shadowOf(guestScreen).nextStartedActivity.component!!.className)

        loginAs("09120000001", "sara1234")
        Constant.currentUrl = ""
        val (screen, s) = playPreviewSong()
        assertTrue(s.exoPlayer.playWhenReady)
        assertNull(screen.supportFragmentManager.findFragmentByTag(ExitFragment::class.java.simpleName))
    }
}
