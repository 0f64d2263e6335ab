/*
 * Robolectric tests that drive the app's music screens end to end: device songs served by
 * MediaStoreStandIn, offline playlists, server playlists and downloads served by BackendStandIn.
 * Every check goes through the real UI. Helpers lay out RecyclerViews so their rows exist, click
 * or touch those rows, pick popup-menu items or dialog buttons, and then idle the main looper so
 * any posted work runs before the assertions. The tests share the app's Constant statics (queue,
 * play index, flags), so setUp and tearDown reset them around each test. The activities that tests
 * start are read from the Robolectric shadows, which drain them in order.
 */
package com.ixlador.emaonline

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.ContentUris
import android.content.DialogInterface
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Looper
import android.os.Parcel
import android.os.Process
import android.os.SystemClock
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.navigation.NavigationView
import com.ixlador.stubs.AndroidKeyStoreStandIn
import com.ixlador.stubs.MediaStoreStandIn
import com.ixlador.stubs.SplashRun
import com.ixlador.stubs.SplashRun.waitFor
import com.ixlador.stubs.backend.BackendStandIn
import com.ixlador.utils.Constant
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.Assert.assertNull
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LibraryJobsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun installKeyStore() {
            AndroidKeyStoreStandIn.install()
        }
    }

    /**
     * This is a getter, so each use fetches the context again; the generic call casts it to
     * MyApplication, which is what gives access to pref.
     */
    private val app get() = ApplicationProvider.getApplicationContext<MyApplication>()
    private lateinit var media: MediaStoreStandIn

    @Before
    fun setUp() {
        // The tests expect two artists (row 0 holding Alpha and Beta) and two albums (row 0
        // holding Alpha and Gamma), so those groupings depend on the values passed here.
        media = MediaStoreStandIn.install()
        media.addSong("Alpha", "Arya", 1, "First", 10, 185_000, byteArrayOf(1, 2, 3))
        media.addSong("Beta", "Arya", 1, "Second", 20, 200_000, byteArrayOf(4, 5))
        media.addSong("Gamma", "Bahar", 2, "First", 10, 3_725_000, byteArrayOf(6))
        // The queue, the play index and the current URL are statics, so a previous test's playback
        // would otherwise leak into this one.
        Constant.queuedSongs.clear()
        Constant.currentUrl = ""
        Constant.playCount = 0
        Constant.favoriteSongs.clear()
        app.pref.setVersionCode(70)
        // With audio reading granted, the library opens without stopping at a permission request;
        // the drawer test revokes the grant itself.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.WRITE_SETTINGS)
    }

    /** The app's statics outlive a test: leave no queue, session or flags to the next class. */
    @After
    fun tearDown() {
        Constant.queuedSongs.clear()
        Constant.currentUrl = ""
        Constant.playCount = 0
        Constant.isVisible = false
        Constant.isNotificationShown = false
        Constant.isOffline = false
        Constant.isRunning = false
        Constant.isLocked = false
    }

    /**
     * Measuring and laying out at a fixed 1080x1920 makes the RecyclerView bind view holders
     * without a window. The !! throws for a position that was not laid out in that area, such as a
     * row below the first screenful.
     */
    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** A tap on a row of a list that listens through RecyclerItemClickListener (a touch listener). */
    private fun RecyclerView.tapRow(position: Int) {
        // Taps the row's centre in the RecyclerView's own coordinates, because the item listener
        // reads touches rather than clicks.
        val row = row(position)
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val time = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        // The up event comes 50 ms after the down event at the same point, well under the
        // long-press timeout, so the gesture reads as a single tap.
        dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        // Idling runs the work the tap posted, such as startActivity, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * An id of 0 clicks the whole row; any other id clicks that child view inside the row.
     */
    private fun RecyclerView.clickRow(position: Int, id: Int = 0) {
        val row = row(position)
        (if (id == 0) row else row.findViewById<View>(id)).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * setup() moves the activity through create, start and resume. The default Intent carries only
     * the component, so there are no extras.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /**
     * Looks up the tab's fragment by the tag "f" followed by the tab index, and waits until its
     * view exists. The ids array maps tabs 0 to 3 onto the songs, playlists, artists and albums
     * lists, so tab must be between 0 and 3.
     */
    private fun pageList(activity: OfflineMusicActivity, tab: Int): RecyclerView {
        waitFor { activity.supportFragmentManager.findFragmentByTag("f$tab")?.view != null }
        val fragment = activity.supportFragmentManager.findFragmentByTag("f$tab")!!
        val ids = intArrayOf(R.id.rv_song_by_cat, R.id.rv_myplaylist, R.id.rv_cat, R.id.rv_albums)
        return fragment.requireView().findViewById(ids[tab])
    }

    private fun songsTab(library: OfflineMusicActivity): RecyclerView {
        val songs = pageList(library, 0)
        // Three rows means all of setUp's songs are loaded.
        waitFor { (songs.adapter?.itemCount ?: 0) == 3 }
        return songs
    }

    /** Opens the row's popup (its option view) and picks the menu item. */
    private fun RecyclerView.pickMenu(position: Int, optionId: Int, itemId: Int) {
        // Clearing the recorded popup means a popup left over from an earlier pick cannot be
        // mistaken for the one this click opens.
        ShadowPopupMenu.setLatestPopupMenu(null)
        clickRow(position, optionId)
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // When a framework PopupMenu was recorded, its listener is called directly with the item
        // that matches itemId.
        if (popup != null) {
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(itemId))
        } else {
            // androidx.appcompat's PopupMenu: pick the row of its drop-down list.
            fun listIn(v: View): ListView? = v as? ListView
                ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { listIn(g.getChildAt(it)) } }
            // Searches the popup window's view tree depth first and takes the first ListView
            // found; the !! fails if the popup holds none.
            val list = listIn(shadowOf(app).latestPopupWindow.contentView)!!
            // first throws if no entry of the drop-down has the requested itemId.
            val at = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).itemId == itemId }
            list.performItemClick(null, at, list.adapter.getItemId(at))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The newest dialog must be an androidx AlertDialog, or the cast throws; which is one of the
     * DialogInterface.BUTTON_ constants.
     */
    private fun clickDialogButton(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The newest of the Intents started since the last call (older ones, e.g. a warning screen, are dropped). */
    private fun lastStarted(from: Activity): Intent? =
        generateSequence { shadowOf(from).nextStartedActivity }.lastOrNull()

    /**
     * Drains every service Intent queued so far and keeps only the newest, so the next call sees
     * only services started after this one.
     */
    private fun lastService(): Intent? = generateSequence { shadowOf(app).nextStartedService }.lastOrNull()

    /**
     * The asserted class guards against following the wrong screen. The new activity starts with
     * that very Intent, so its extras arrive unchanged.
     */
    private fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        val next = lastStarted(from)!!
        assertEquals(cls.name, next.component!!.className)
        return start(cls, next)
    }

    /**
     * Sets the mode for this app's uid and package, so the app's own checks of that operation see
     * it as allowed.
     */
    private fun allowAppOp(op: String) {
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(op, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
    }

    @Test
    fun drawerAsksForTheAudioPermissionAndOpensTheLibraryOnceGranted() = loggedIn { _, main ->
        // The host answers a permission request at once with the current state: here, refused.
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        // Drains the screens started during login, so the later assertNull only sees what the
        // drawer item started.
        while (shadowOf(main).nextStartedActivity != null) continue
        val menu = main.findViewById<NavigationView>(R.id.nav_view).menu
        menu.performIdentifierAction(R.id.nav_music_library, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // Only the audio permission is requested, and the refusal yields the toast instead of
        // opening the library.
        assertEquals(listOf(Manifest.permission.READ_MEDIA_AUDIO), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        assertEquals(main.getString(R.string.err_cannot_use_features), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        // After the grant, the same drawer item opens OfflineMusicActivity directly.
        menu.performIdentifierAction(R.id.nav_music_library, 0)
        assertEquals(OfflineMusicActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun deviceMusicListsSongsArtistsAlbumsAndPlaysThem() {
        val library = start(OfflineMusicActivity::class.java)
        val songs = songsTab(library)
        // Tapping Beta queues the whole list in order and sets playCount to Beta's index, 1.
        songs.clickRow(1)
        assertEquals(listOf("Alpha", "Beta", "Gamma"), Constant.queuedSongs.map { it.title })
        assertEquals(1, Constant.playCount)
        assertEquals("action.ACTION_PLAY", lastService()!!.action)

        val artists = pageList(library, 2)
        waitFor { (artists.adapter?.itemCount ?: 0) == 2 }
        // Tab 2 is the artist list; row 0 is the artist of Alpha and Beta.
        artists.tapRow(0)
        val byArtist = follow(library, SongByOfflineActivity::class.java)
        val artistSongs = byArtist.findViewById<RecyclerView>(R.id.rv_song_by_offline)
        waitFor { (artistSongs.adapter?.itemCount ?: 0) == 2 }
        // Only that artist's two songs are queued, and tapping the second one sets playCount to 1.
        artistSongs.clickRow(1)
        assertEquals(listOf("Alpha", "Beta"), Constant.queuedSongs.map { it.title })
        assertEquals(1, Constant.playCount)

        val albums = pageList(library, 3)
        waitFor { (albums.adapter?.itemCount ?: 0) == 2 }
        // Tab 3 is the album list; its row 0 holds Alpha and Gamma.
        albums.tapRow(0)
        val byAlbum = follow(library, SongByOfflineActivity::class.java)
        val albumSongs = byAlbum.findViewById<RecyclerView>(R.id.rv_song_by_offline)
        waitFor { (albumSongs.adapter?.itemCount ?: 0) == 2 }
        albumSongs.clickRow(0)
        assertEquals(listOf("Alpha", "Gamma"), Constant.queuedSongs.map { it.title })
    }

    @Test
    fun deviceSongMenuQueuesSetsRingtoneSharesAndDeletes() {
        val library = start(OfflineMusicActivity::class.java)
        val songs = songsTab(library)
        val option = R.id.iv_off_songlist_option
        // Both flags are set here because setUp leaves them as the previous test's tearDown left
        // them.
        Constant.isVisible = false
        Constant.isNotificationShown = false
        songs.pickMenu(0, option, R.id.popup_off_add_queue)
        assertEquals(listOf("Alpha"), Constant.queuedSongs.map { it.title })

        // Allowing WRITE_SETTINGS lets "set as" write the default sounds.
        allowAppOp(AppOpsManager.OPSTR_WRITE_SETTINGS)
        // Each song gets a different role: Alpha as ringtone, Beta as notification, Gamma as
        // alarm.
        songs.pickMenu(0, option, R.id.popup_off_setas)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_set_ring).performClick()
        songs.pickMenu(1, option, R.id.popup_off_setas)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_set_noti).performClick()
        songs.pickMenu(2, option, R.id.popup_off_setas)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_set_alarm).performClick()
        // Exactly one media row should carry each flag, so no role was set twice.
        media.rows("is_alarm = 1", null).use { assertEquals(1, it.count) }
        media.rows("is_ringtone = 1", null).use { assertEquals(1, it.count) }
        media.rows("is_notification = 1", null).use { assertEquals(1, it.count) }
        // The system's default ringtone URI must end in the id of the row flagged as ringtone; the
        // query's first column is read as that id.
        assertEquals(media.rows("is_ringtone = 1", null).use { it.moveToFirst(); it.getLong(0) },
            ContentUris.parseId(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE)!!))
        assertEquals(media.rows("is_notification = 1", null).use { it.moveToFirst(); it.getLong(0) },
            ContentUris.parseId(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION)!!))

        // Row 1 is Beta, the second song added, so its stream is expected at media id 2.
        songs.pickMenu(1, option, R.id.popup_off_share)
        val chooser = lastStarted(library)!!
        // The chooser carries the actual share Intent in EXTRA_INTENT.
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("content://media/external/audio/media/2",
            share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java).toString())

        // An external storage dir and the manage-storage operation are set up before deleting.
        ShadowEnvironment.addExternalDir("emulated")
        allowAppOp(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE)
        // Deleting the song that plays last in the queue: the queue's current song stays inside it.
        songs.clickRow(2)
        songs.pickMenu(2, option, R.id.popup_off_delete)
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        media.rows("title = 'Gamma'", null).use { assertEquals(0, it.count) }
        assertEquals(2, songs.adapter!!.itemCount)
        // After the delete, playCount still indexes into the queue, and that index now holds Beta.
        assertEquals("Beta", Constant.queuedSongs[Constant.playCount].title)
    }

    @Test
    fun offlinePlaylistIsFilledEditedPlayedAndDeleted() {
        val library = start(OfflineMusicActivity::class.java)
        val songs = songsTab(library)
        // From a device song's menu: a new list in Methods.showPlaylistDialog, then the song into it.
        songs.pickMenu(0, R.id.iv_off_songlist_option, R.id.popup_off_add_song)
        val picker = ShadowDialog.getLatestDialog()
        picker.findViewById<View>(R.id.button_dialog_addplaylist).performClick()
        picker.findViewById<EditText>(R.id.et_playlist_name).setText("Road")
        picker.findViewById<View>(R.id.button_add).performClick()
        picker.findViewById<RecyclerView>(R.id.rv_dialog_playlist).clickRow(0, R.id.textView_playlist_dialog)

        // The playlists tab: create a second one, then open "Road".
        val lists = pageList(library, 1)
        // Creates a second list, "Work". Row 0 is "Road", which holds one song when opened.
        library.supportFragmentManager.findFragmentByTag("f1")!!.requireView()
            .findViewById<View>(R.id.button_add_myplaylist).performClick()
        val add = ShadowDialog.getLatestDialog()
        add.findViewById<EditText>(R.id.et_dialog_addplay).setText("Work")
        add.findViewById<View>(R.id.button_addplay_add).performClick()
        assertEquals(2, lists.adapter!!.itemCount)
        lists.clickRow(0, R.id.rl_myplaylist)
        // The controller is kept so the playlist can be paused and resumed later, which is when it
        // reloads its rows.
        val controller = Robolectric.buildActivity(SongByOFFPlaylistActivity::class.java,
            lastStarted(library)).setup()
        val playlist = controller.get()
        val rows = playlist.findViewById<RecyclerView>(R.id.rv_song_by_playlist)
        waitFor { (rows.adapter?.itemCount ?: 0) == 1 }

        // Add songs from the device list.
        playlist.findViewById<View>(R.id.ll_add_2_offplay).performClick()
        val source = follow(playlist, Add2OfflinePlaylistActivity::class.java)
        source.findViewById<View>(R.id.ll_local).performClick()
        val select = follow(source, SelectSongActivity::class.java)
        val choices = select.findViewById<RecyclerView>(R.id.rv_select)
        // Selects Beta and Gamma; Alpha is already in the list.
        choices.clickRow(1, R.id.ll_select)
        choices.clickRow(2, R.id.ll_select)
        select.findViewById<View>(R.id.tv_select_add).performClick()
        // Confirming the selection finishes SelectSongActivity.
        assertTrue(select.isFinishing)
        // Pausing and resuming makes the playlist reload, so it shows the three songs.
        controller.pause().resume()
        waitFor { (rows.adapter?.itemCount ?: 0) == 3 }

        // Queue all, then play one.
        playlist.findViewById<View>(R.id.ll_addQueue).performClick()
        assertEquals(listOf("Alpha", "Beta", "Gamma"), Constant.queuedSongs.map { it.title })
        // Playing row 2 (Gamma) sets playCount to 2.
        rows.clickRow(2)
        assertEquals(2, Constant.playCount)
        assertEquals("action.ACTION_PLAY", lastService()!!.action)

        // Edit mode removes the selected song.
        playlist.findViewById<View>(R.id.ll_edit).performClick()
        val edit = follow(playlist, SelectSongActivity::class.java)
        // In edit mode, selecting row 0 and confirming removes that song, leaving 2 rows.
        edit.findViewById<RecyclerView>(R.id.rv_select).clickRow(0, R.id.ll_select)
        edit.findViewById<View>(R.id.tv_select_add).performClick()
        controller.pause().resume()
        waitFor { (rows.adapter?.itemCount ?: 0) == 2 }

        // Delete the list.
        playlist.findViewById<View>(R.id.ll_delete).performClick()
        // Confirming the delete closes the playlist screen and leaves only "Work" in the database.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(playlist.isFinishing)
        assertEquals(listOf("Work"), playlist.dbHelper.getPlaylists(false).map { it.name })
    }

    /** Runs [body] with the stand-in server up and the subscribed seed user logged in on MainActivity. */
    private fun loggedIn(body: (BackendStandIn, MainActivity) -> Unit) {
        // The server is stopped in finally even when body throws. The login is remembered before
        // the splash launches, so the splash leads to MainActivity; the cast throws otherwise.
        val server = BackendStandIn.start()
        try {
            SplashRun.rememberLogin(server, "09120000001", "sara1234")
            body(server, SplashRun.open(SplashRun.launch().next!!) as MainActivity)
        } finally {
            server.stop()
        }
    }

    /** Picks a drawer item and returns the list of the page it opens. */
    private fun MainActivity.drawer(item: Int, title: Int, list: Int): RecyclerView {
        // The page's fragment is found by a tag equal to its title string.
        findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        shadowOf(Looper.getMainLooper()).idle()
        return supportFragmentManager.findFragmentByTag(getString(title))!!.requireView().findViewById(list)
    }

    /** The Intent as another process receives it (its extras copied through a Parcel). */
    private fun Intent.parcelled(): Intent {
        // The Parcel is always recycled; setDataPosition(0) rewinds it before the Intent is read
        // back.
        val parcel = Parcel.obtain()
        try {
            writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            return Intent.CREATOR.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    /**
     * Returns 0 while no adapter is set, so waitFor conditions stay false instead of throwing.
     */
    private fun RecyclerView.count() = adapter?.itemCount ?: 0

    /**
     * Lays out each row through row() and returns the first whose text equals title; this throws
     * when no row matches or a row falls outside the 1920 px layout.
     */
    private fun RecyclerView.positionOf(title: String, textId: Int): Int =
        (0 until count()).first { row(it).findViewById<TextView>(textId).text.toString() == title }

    @Test
    fun myServerPlaylistsAddDeleteOpenPlayAndRemoveSongs() = loggedIn { _, main ->
        // A song's menu: add "Night Road" to the server playlist "Sara's Favourites".
        val songs = main.drawer(R.id.nav_allsongs, R.string.all_songs, R.id.rv_song_by_cat)
        // More than four rows means the server's song list has loaded.
        waitFor { songs.count() > 4 }
        songs.pickMenu(songs.positionOf("Night Road", R.id.tv_songlist_name), R.id.iv_songlist_option, R.id.popup_add_song)
        val picker = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_dialog_playlist)
        waitFor { picker.count() == 1 }
        picker.clickRow(0, R.id.card_playlist)
        // A toast ending with the playlist's name confirms that the server accepted the song.
        waitFor { ShadowToast.getTextOfLatestToast()?.toString()?.endsWith("Sara's Favourites") == true }

        val lists = main.drawer(R.id.nav_myplaylist, R.string.myplaylist, R.id.rv_myplaylist)
        waitFor { lists.count() == 1 }
        val fragment = main.supportFragmentManager.findFragmentByTag(main.getString(R.string.myplaylist))!!
        fragment.requireView().findViewById<View>(R.id.button_add_myplaylist).performClick()
        val add = ShadowDialog.getLatestDialog()
        add.findViewById<EditText>(R.id.et_dialog_addplay).setText("Gym")
        add.findViewById<View>(R.id.button_addplay_add).performClick()
        waitFor { lists.count() == 2 }
        // The playlist menu item removes the new list "Gym", so one list remains.
        lists.pickMenu(1, R.id.iv_more_myplaylist, R.id.popup_option_playlist)
        waitFor { lists.count() == 1 }

        lists.clickRow(0, R.id.rl_myplaylist)
        val forResult = shadowOf(main).nextStartedActivityForResult
        // The Intent is parcelled so its extras arrive as they would after delivery to another
        // process.
        val playlist = start(SongByMyPlaylistActivity::class.java, forResult.intent.parcelled())
        val rows = playlist.findViewById<RecyclerView>(R.id.rv_song_by_playlist)
        assertEquals(3, rows.count())
        // Playing row 1 queues all three songs and sets playCount to 1.
        rows.clickRow(1)
        assertEquals(1, Constant.playCount)
        assertEquals(3, Constant.queuedSongs.size)
        assertEquals("action.ACTION_PLAY", lastService()!!.action)

        // On this screen, the popup_add_song item removes the song, so the list drops to 2 rows.
        rows.pickMenu(0, R.id.iv_songlist_option, R.id.popup_add_song)
        waitFor { rows.count() == 2 }
        val result = shadowOf(playlist)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // Passes RESULT_OK back to MainActivity, then opens the list again to see the stored
        // change.
        shadowOf(main).receiveResult(forResult.intent, result.resultCode, result.resultIntent)
        lists.clickRow(0, R.id.rl_myplaylist)
        val again = start(SongByMyPlaylistActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent)
        assertEquals(2, again.findViewById<RecyclerView>(R.id.rv_song_by_playlist).count())
    }

    @Test
    fun downloadIsSavedListedPlayedFromItsFileAndRemoved() = loggedIn { _, main ->
        val songs = main.drawer(R.id.nav_allsongs, R.string.all_songs, R.id.rv_song_by_cat)
        waitFor { songs.count() > 4 }
        songs.pickMenu(songs.positionOf("City Lights", R.id.tv_songlist_name), R.id.iv_songlist_option, R.id.popup_download)
        // The download menu item starts DownloadService with the target folder and file name as
        // extras.
        val start = lastService()!!
        assertEquals(DownloadService::class.java.name, start.component!!.className)
        val file = File(start.getStringExtra("file_path"), start.getStringExtra("file_name")!!)
        // The service is built with that same Intent and runs the command itself; waitFor then
        // blocks until it stops running.
        Robolectric.buildService(DownloadService::class.java, start).create().startCommand(0, 1)
        waitFor { DownloadService.instance()?.isRunning() == false }
        assertTrue(file.length() > 0)
        // The downloaded song is recorded under id "2".
        assertTrue(main.dbHelper.isDownloaded("2"))

        val downloads = main.drawer(R.id.nav_downloads, R.string.downloads, R.id.rv_song_by_cat)
        waitFor { downloads.count() == 1 }
        downloads.clickRow(0)
        // Playing a download queues the local file path, not a server URL.
        assertEquals(listOf(file.absolutePath), Constant.queuedSongs.map { it.url })
        assertEquals("action.ACTION_PLAY", lastService()!!.action)

        // Deleting a download removes both the file and its record.
        downloads.pickMenu(0, R.id.iv_off_songlist_option, R.id.popup_off_delete)
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        waitFor { downloads.count() == 0 }
        assertTrue(!file.exists())
        assertTrue(!main.dbHelper.isDownloaded("2"))
    }
}
