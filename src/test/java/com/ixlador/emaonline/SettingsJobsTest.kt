/*
 * Drives the settings, push, about, notice, suggestion and offline-start screens under
 * Robolectric, each test against a newly started BackendStandIn. Checks fall on started intents,
 * posted notifications, stored preferences and Constant fields. setUp resets the static Constant
 * fields that push and playback handling read, and tearDown stops the server. Network work runs on
 * real threads, so waitFor keeps advancing the main looper until a condition holds, while idle
 * only runs what is already queued. logIn signs in through SplashRun with a remembered login, and
 * push idles after delivery so the notification is posted before a test reads it.
 */
package com.ixlador.emaonline

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.card.MaterialCardView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import com.ixlador.item.ItemAbout
import com.ixlador.stubs.AndroidKeyStoreStandIn
import com.ixlador.stubs.SplashRun
import com.ixlador.stubs.backend.BackendStandIn
import com.ixlador.utils.Constant
import com.seldanix.sdk.NotificationData
import com.seldanix.sdk.SeldaNix
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun installKeyStore() {
            AndroidKeyStoreStandIn.install()
        }
    }

    /**
     * This is a getter, not a stored value, so each access fetches the MyApplication of the
     * sandbox the current test runs in.
     */
    private val app get() = ApplicationProvider.getApplicationContext<MyApplication>()
    /**
     * This is the shadow of the system NotificationManager. The push tests read allNotifications
     * and size() through it to see what the app posted.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /**
     * Each test gets a newly started server in setUp, and tearDown stops it.
     */
    private lateinit var server: BackendStandIn

    @Before
    fun setUp() {
        server = BackendStandIn.start()
        // Push targets live in Constant, which outlives a test in the same sandbox.
        Constant.currentPosition = "0"
        Constant.totalDuration = "0"
        Constant.lastPlayed = "0"
        Constant.downloadProgress = "0"
        // The push routing test polls isVisible until it turns true, so it must start false or
        // that wait would pass at once.
        Constant.isVisible = false
        // The queue is emptied so that songs queued by an earlier test in the same sandbox cannot
        // satisfy a later check.
        Constant.queuedSongs.clear()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * This runs every task already queued on the main looper without advancing its clock past what
     * is due.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [done] holds (AsyncTasks run on real threads), at most 20 s. */
    private fun waitFor(done: () -> Boolean) {
        // The deadline uses wall-clock time because background threads run in real time, whereas
        // idleFor only moves the looper's own clock.
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            // Advancing 50 ms of looper time lets delayed posts run before done() is checked,
            // including results a background thread posted back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) break
            // The test fails once 20 s of real time pass without done() becoming true, so this
            // assertion acts as the loop's timeout.
            assertTrue("timed out", System.currentTimeMillis() < end)
            // The short real sleep gives background threads time to make progress between polls.
            Thread.sleep(20)
        }
        // A last idle runs any follow-up tasks that the final step queued before the caller
        // asserts.
        idle()
    }

    /**
     * With no active network info, ConnectivityManager reports no connection, so screens that
     * check connectivity take their offline path.
     */
    private fun offline() = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

    /** Logs the subscribed seed user in as a later open of the app does (remembered login, splash). */
    private fun logIn() {
        // This stores the first seed account as a remembered login for this server. launch then
        // runs the splash, which signs that account in.
        SplashRun.rememberLogin(server, "09120000001", "sara1234")
        SplashRun.launch()
        // isRunning must be true after the splash. Without a session, submitting a suggestion
        // leads to AuthActivity instead of the upload.
        assertTrue(Constant.isRunning)
    }

    /**
     * Measuring and laying out at 1080×1920 makes the RecyclerView bind its visible rows. Without
     * layout, findViewHolderForAdapterPosition returns null and the !! throws.
     */
    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * setup() takes the activity through create, start, post-create, resume and visible. The
     * default intent only names cls and carries no extras.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): ActivityController<T> =
        Robolectric.buildActivity(cls, intent).setup()

    private fun push(title: String, custom: JSONObject?) {
        // deliver must report the message as taken. The custom JSON carries the routing keys the
        // tests check, such as external_link, cat_id or song_id.
        assertTrue(SeldaNix.deliver(NotificationData(title, "message of $title", null, custom)))
        idle()
    }

    /**
     * The notification's PendingIntent is shadowed to recover the Intent it would start, so a test
     * can check where a tap leads without sending it.
     */
    private fun openedBy(notification: Notification): Intent = shadowOf(notification.contentIntent).savedIntent

    @Test
    fun settingsSwitchesNotificationsRatesSharesShowsPrivacyAndSavesTheTheme() {
        val settings = start(SettingActivity::class.java).get()
        val b = settings.binding

        // One click must turn off both SeldaNix's flag and the stored preference. Checking both
        // catches the case where only one of them changes.
        b.switchNoti.performClick()
        assertFalse(SeldaNix.isNotificationOn(app))
        assertFalse(settings.sharedPref.notificationEnabled)

        b.tvAbout.performClick()
        // nextStartedActivity pops the oldest unconsumed started intent, so each check reads the
        // intent from the click just before it.
        assertEquals(AboutActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)

        // No store app: the bazaar:// intent is not handled, so the web store page opens instead.
        val store = "http://play.google.com/store/apps/details?id=com.ixlador.emaonline"
        // Only the web store URL gets a resolving activity, so it is the sole intent here that the
        // package manager can handle.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse(store)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        // With checkActivities(true), starting an intent that nothing resolves throws, so the
        // app's fallback from the store intent really runs. The flag is turned off again right
        // after the click.
        shadowOf(app).checkActivities(true)
        b.llVibrate.performClick()
        shadowOf(app).checkActivities(false)
        // The intent read here must carry the web store URL, which shows that the fallback ran.
        assertEquals(store, shadowOf(settings).nextStartedActivity.dataString)

        b.tvShareApp.performClick()
        val share = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        // The shared text must begin with the app name from resources.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(settings.getString(R.string.app_name)))

        // The privacy text is read from the about record in the local database, so one is saved
        // before the click. Its HTML field is what the dialog's WebView must load.
        settings.dbHelper.saveAbout(ItemAbout("Ema", "logo.png", "desc", "4.2", "Author", "0917", "a@b.c", "site",
            "<p>Privacy terms</p>", "Dev"))
        b.tvPrivacy.performClick()
        val webView = ShadowDialog.getLatestDialog().findViewById<WebView>(R.id.webView)
        // The dialog fills its WebView with loadDataWithBaseURL, and the shadow keeps the data of
        // the last call for this check.
        assertTrue(shadowOf(webView).lastLoadDataWithBaseURL.data.contains("<p>Privacy terms</p>"))

        b.tvMoreApp.performClick()
        assertEquals(settings.getString(R.string.play_more_apps), shadowOf(settings).nextStartedActivity.dataString)

        b.linearTheme.performClick()
        // The choice is checked before the looper runs the activity's recreation for the new mode.
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 2L)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, settings.sharedPref.theme)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The next start of the app applies the stored theme again.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        app.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The default is restored so that later tests in the same process do not start in night
        // mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun pushesPostOnTheirChannelOpenTheLinkAndStopWhenSwitchedOff() {
        push("plain", null)
        // single() also fails if more or fewer than one notification was posted.
        val plain = notifications.allNotifications.single()
        assertEquals("onlinesong_push", plain.channelId)
        assertEquals("plain", plain.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals(SplashActivity::class.java.name, openedBy(plain).component!!.className)
        assertFalse(openedBy(plain).hasExtra("ispushnoti"))

        // After this push, single() requires that only one notification is active, so the link
        // push must have replaced the plain one.
        push("link", JSONObject().put("external_link", "https://example.org/news"))
        val link = openedBy(notifications.allNotifications.single())
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("https://example.org/news", link.dataString)

        // Notifications are switched off through the settings screen and everything already posted
        // is cancelled, so any count after this comes only from the muted pushes.
        val settings = start(SettingActivity::class.java).get()
        settings.binding.switchNoti.performClick()
        app.getSystemService(NotificationManager::class.java).cancelAll()
        push("muted", null)
        push("muted link", JSONObject().put("external_link", "https://example.org/news"))
        // Neither the plain push nor the link push may post while notifications are off.
        assertEquals(0, notifications.size())
    }

    @Test
    fun aboutShowsTheAppDetailsAndTheCachedCopyOffline() {
        val online = start(AboutActivity::class.java).get()
        // The first About screen fills from the server. Waiting on the app name confirms that the
        // answer arrived and was shown.
        waitFor { online.binding.textViewAboutAppname.text.toString() == "EmaOnline" }
        assertEquals("info@emaonline.example", online.binding.textViewAboutEmail.text.toString())

        offline()
        // Offline, the assertions run right after setup without waiting, so the second screen must
        // show the details the first one cached.
        val cached = start(AboutActivity::class.java).get()
        assertEquals("EmaOnline", cached.binding.textViewAboutAppname.text.toString())
        assertEquals("https://emaonline.example", cached.binding.textViewAboutSite.text.toString())
        assertTrue(shadowOf(cached.binding.webView).lastLoadDataWithBaseURL.data.contains("Music, podcasts and society programmes"))
    }

    @Test
    fun noticesKeepTheirReadColourAfterBackAndAMessageOpensItsList() {
        val notices = start(NoticeActivity::class.java).get()
        // This finds the pager fragment by the tag ViewPager2's FragmentStateAdapter gives it, "f"
        // plus the item id, which here is the position. It waits for that fragment's view, then
        // for the list to reach [rows] items.
        fun list(activity: NoticeActivity, tab: Int = 0, rows: Int = 3): RecyclerView {
            waitFor { activity.supportFragmentManager.findFragmentByTag("f$tab")?.view != null }
            val rv = activity.supportFragmentManager.findFragmentByTag("f$tab")!!.requireView()
                .findViewById<RecyclerView>(R.id.recyclerView)
            waitFor { (rv.adapter?.itemCount ?: 0) == rows }
            return rv
        }
        val rv = list(notices)
        // Row 0's colour on first display is taken as the unread colour. Row 2, never clicked,
        // must still show it on the second visit.
        val unread = (rv.row(0) as MaterialCardView).cardBackgroundColor.defaultColor
        // Row 1 is an offer, and its click both opens its category list and marks it read.
        rv.row(1).performClick()
        val target = shadowOf(notices).nextStartedActivity
        assertEquals(SongByCatActivity::class.java.name, target.component!!.className)
        assertEquals(notices.getString(R.string.categories), target.getStringExtra("type"))
        assertEquals("1", target.getStringExtra("id"))
        assertEquals("Pop", target.getStringExtra("name"))
        // Back leaves this screen. The second NoticeActivity then loads the list again and shows
        // the stored read state.
        notices.onBackPressed()

        val again = list(start(NoticeActivity::class.java).get())
        // The footer colour is the colour read rows must use.
        val read = notices.getColor(R.color.footer)
        // The notice was read by being shown, the offer by its click; the album offer is unread.
        assertEquals(read, (again.row(0) as MaterialCardView).cardBackgroundColor.defaultColor)
        assertEquals(read, (again.row(1) as MaterialCardView).cardBackgroundColor.defaultColor)
        assertEquals(unread, (again.row(2) as MaterialCardView).cardBackgroundColor.defaultColor)
        // the album offer opens its album, not the category tapped before it
        again.row(2).performClick()
        // Robolectric records started activities for the whole process, so the first activity's
        // shadow also returns the intent the second instance started.
        val album = shadowOf(notices).nextStartedActivity
        assertEquals(notices.getString(R.string.albums), album.getStringExtra("type"))
        assertEquals("3", album.getStringExtra("id"))

        // The offers tab keeps its category when the screen is recreated.
        val offers = start(NoticeActivity::class.java)
        // Moving the pager to position 2 loads the offers fragment, tagged f2, which must hold two
        // rows.
        offers.get().findViewById<ViewPager2>(R.id.container).currentItem = 2
        list(offers.get(), 2, 2)
        // recreate() destroys the activity and rebuilds it from saved state. list() then waits
        // again on the new instance's f2 fragment.
        list(offers.recreate().get(), 2, 2)
    }

    @Test
    fun suggestionUploadsTheImageAndTheSongWithTitleAndMessage() {
        logIn()
        // Two small cache files act as the picked image and the picked song. Their bytes are later
        // compared with what the server received.
        val image = File(app.cacheDir, "cover.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val song = File(app.cacheDir, "tune.mp3").apply { writeBytes(byteArrayOf(4, 5, 6, 7)) }
        // The storage permission is granted before the screen starts, ahead of the picking clicks.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val suggest = start(SuggestionActivity::class.java).get()
        val b = suggest.binding
        b.llSugg.performClick()
        // receiveResult answers the picker intent that the click started, as if the user had
        // chosen the image. It hands the file Uri to the activity's result handling.
        shadowOf(suggest).receiveResult(shadowOf(suggest).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        b.llSuggFile.performClick()
        shadowOf(suggest).receiveResult(shadowOf(suggest).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(song)))
        // The song name shown comes from the picked file's name.
        assertEquals("tune.mp3", b.tvSongName.text.toString())
        b.etSuggTitle.setText("Mountain Song")
        b.etSuggDesc.setText("Please add it")
        b.buttonSuggSubmit.performClick()
        // The title box is cleared once the submission completes, so waiting on it waits for the
        // upload on its real thread to finish.
        waitFor { b.etSuggTitle.text.isEmpty() }
        // The server's private suggestions field is read by reflection. Each entry maps a form
        // field name to the bytes sent, and single() requires exactly one upload.
        @Suppress("UNCHECKED_CAST") val sent = (server.javaClass.getDeclaredField("suggestions").apply { isAccessible = true }.get(server) as List<Map<String, ByteArray>>).single()
        assertEquals("Mountain Song", String(sent["song_title"]!!))
        assertEquals("Please add it", String(sent["message"]!!))
        assertTrue(sent["song_image"]!!.contentEquals(byteArrayOf(1, 2, 3)))
        assertTrue(sent["song_file"]!!.contentEquals(byteArrayOf(4, 5, 6, 7)))
    }

    @Test
    fun suggestionAsksForEveryFieldThenForALogin() {
        // Without a running session, the last submit must lead to AuthActivity rather than upload.
        Constant.isRunning = false
        val suggest = start(SuggestionActivity::class.java).get()
        val b = suggest.binding
        // Submitting with nothing filled asks for the title first. With title and message filled,
        // the next prompt is for the image, which shows the order of the checks.
        b.buttonSuggSubmit.performClick()
        assertEquals(suggest.getString(R.string.enter_song_title), ShadowToast.getTextOfLatestToast())
        b.etSuggTitle.setText("Mountain Song")
        b.etSuggDesc.setText("Please add it")
        b.buttonSuggSubmit.performClick()
        assertEquals(suggest.getString(R.string.select_song_image), ShadowToast.getTextOfLatestToast())
        // The paths are assigned directly instead of being picked, which is enough to pass the
        // field checks.
        suggest.imagePath = File(app.cacheDir, "cover.png").path
        suggest.songPath = File(app.cacheDir, "tune.mp3").path
        b.buttonSuggSubmit.performClick()
        assertEquals(AuthActivity::class.java.name, shadowOf(suggest).nextStartedActivity.component!!.className)
        idle()
        // After idling, the server must hold no suggestions, because the missing login stopped the
        // submission.
        assertTrue(server.suggestions().isEmpty())
    }

    @Test
    fun pushesRouteThroughTheSplashToTheirCategoryOrPlayTheirSong() {
        // Only the login is remembered here. Each notification's own intent later starts the
        // splash.
        SplashRun.rememberLogin(server, "09120000001", "sara1234")
        // An empty external_link must not count as a link, so this push routes to its category.
        push("Pop week", JSONObject().put("cat_id", "1").put("cat_name", "Pop").put("cat_type", 1).put("external_link", ""))
        val category = openedBy(notifications.allNotifications.single())
        // The category push opens the splash with ispushnoti set, unlike the plain push, which
        // carries no such extra.
        assertTrue(category.getBooleanExtra("ispushnoti", false))
        // SplashRun.follow lets the splash finish its start-up and returns the intent it opens
        // next. A pushed category goes straight to SongByCatActivity, marked with isPush.
        val toList = SplashRun.follow(Robolectric.buildActivity(SplashActivity::class.java, category).setup().get(), null).next!!
        assertEquals(SongByCatActivity::class.java.name, toList.component!!.className)
        assertEquals("1", toList.getStringExtra("id"))
        assertTrue(toList.getBooleanExtra("isPush", false))

        // An external_link of "false" must also count as no link, so the song push routes through
        // the splash to MainActivity.
        push("New song", JSONObject().put("song_id", "4").put("song_name", "Garden Tune").put("external_link", "false"))
        val song = openedBy(notifications.allNotifications.single())
        val toMain = SplashRun.follow(Robolectric.buildActivity(SplashActivity::class.java, song).setup().get(), null).next!!
        assertEquals(MainActivity::class.java.name, toMain.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        // isVisible is set only when the pushed song came back and was handed to the player (the
        // home feed may then re-seed the queue, as the player service does not run here).
        waitFor { Constant.isVisible }
        // The pushed song reaches the player as a started service whose action is
        // action.ACTION_PREPARE.
        assertEquals("action.ACTION_PREPARE", shadowOf(main).nextStartedService.action)

        // after targeted pushes, a push with only a link opens the link
        push("link", JSONObject().put("external_link", "https://example.org/news"))
        assertEquals("https://example.org/news", openedBy(notifications.allNotifications.single()).dataString)
    }

    @Test
    fun anOfflineStartUsesTheAppDetailsTheSplashCached() {
        // The first launch is a first open, so it goes to IntroActivity while the splash loads the
        // app details.
        val first = SplashRun.launch()
        assertEquals(IntroActivity::class.java.name, first.next!!.component!!.className)
        // The first-open flag is cleared and these Constant fields are set to values the cached
        // details must overwrite, so the offline start can be seen applying them.
        app.pref.setFirstOpen(false)
        Constant.isLocked = false
        Constant.retryCount = 1
        Constant.isSyncEnabled = false

        offline()
        val next = SplashRun.launch().next!!
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The values are checked after MainActivity starts. They must match the details from the
        // first launch, not the ones set above.
        Robolectric.buildActivity(MainActivity::class.java, next).setup()
        assertTrue(Constant.isLocked)
        assertEquals(5, Constant.retryCount)
        assertTrue(Constant.isSyncEnabled)
    }
}
