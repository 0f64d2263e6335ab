/*
 * Exercises browsing in MainActivity and its fragments under Robolectric, each test against a
 * newly started BackendStandIn. It covers drawer and bottom-bar navigation, each list's search,
 * category, artist, album and playlist lists, posts, the home feed, first-run hints and the
 * every-fifth-tap interstitial. setUp resets shared Constant fields and stores version code 70,
 * while the upgrade test stores 60 to get the change list. Helpers lay lists out at 1080×1920 so
 * rows bind, then tap rows with real touch events or performClick. Outcomes are read from started
 * activities, started service intents and Constant.queuedSongs, and SplashRun.waitFor waits for
 * background loads.
 */
package com.ixlador.fragment

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.ixlador.emaonline.InterstitialAdActivity
import com.ixlador.emaonline.PostActivity
import com.ixlador.emaonline.SongByServerPlaylistActivity
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.ixlador.emaonline.SubscriptionPlanActivity
import com.ixlador.emaonline.WarningMessageActivity
import com.ixlador.stubs.SplashRun
import org.robolectric.shadows.ShadowDialog
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView
import java.time.Duration
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixlador.emaonline.MainActivity
import com.ixlador.emaonline.MyApplication
import com.ixlador.emaonline.R
import com.ixlador.emaonline.SongByCatActivity
import com.ixlador.stubs.AndroidKeyStoreStandIn
import com.ixlador.stubs.SplashRun.waitFor
import com.ixlador.stubs.backend.BackendStandIn
import com.ixlador.utils.Constant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrowsingJobsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun installKeyStore() {
            AndroidKeyStoreStandIn.install()
        }
    }

    private val app get() = ApplicationProvider.getApplicationContext<MyApplication>()
    private lateinit var server: BackendStandIn

    @Before
    fun setUp() {
        server = BackendStandIn.start()
        // Constant is static and outlives a test in the same sandbox, so the queue, play position,
        // favourites and session flag an earlier test left are reset. With isRunning false, tests
        // start without a session.
        Constant.queuedSongs.clear()
        Constant.currentUrl = ""
        Constant.playCount = 0
        Constant.favoriteSongs.clear()
        Constant.isRunning = false
        // Version code 70 is stored before any MainActivity starts.
        // firstRunHintsShowOnceAndChangeListAfterUpgrade overrides it with 60.
        app.pref.setVersionCode(70)
    }

    @After
    fun tearDown() {
        // the home feed fills the interstitial ads; other classes share these statics
        Constant.favoriteSongs.clear()
        // volumeLevel serves as the tap counter for the interstitial. It is reset so a later class
        // does not start part-way to an interstitial.
        Constant.volumeLevel = 0
        Constant.currentUrl = ""
        server.stop()
    }

    /**
     * Measuring and laying out at 1080×1920 makes the list bind view holders for its visible rows.
     * The list returns itself so calls can chain.
     */
    private fun RecyclerView.laidOut(): RecyclerView {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return this
    }

    /** A tap as a finger gives it, for lists that listen to touches (RecyclerItemClickListener). */
    private fun RecyclerView.tapRow(position: Int) {
        // the interstitial ad comes on every fifth tap (app_details); this tap is an ordinary one
        Constant.volumeLevel = 0
        // The touch points are relative to the RecyclerView, so the row's centre is taken from its
        // bounds inside the list.
        laidOut()
        val row = findViewHolderForAdapterPosition(position)!!.itemView
        val x = (row.left + row.right) / 2f
        val y = (row.top + row.bottom) / 2f
        val t = SystemClock.uptimeMillis()
        // A DOWN and an UP at the same point 50 ms apart form a short tap with no movement.
        dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        // Idling runs whatever the tap posted, such as an activity start or a fragment
        // transaction, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * This is for rows with their own click listeners. An id of 0 clicks the row view itself, any
     * other id clicks the child with that id, and like tapRow it resets the tap counter first.
     */
    private fun RecyclerView.clickRow(position: Int, id: Int = 0) {
        Constant.volumeLevel = 0
        laidOut()
        val row = findViewHolderForAdapterPosition(position)!!.itemView
        (if (id == 0) row else row.findViewById<View>(id)).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun openMain(): MainActivity {
        // MainActivity is built without extras, and the idle runs the fragment transactions its
        // start queued.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    private fun home(main: MainActivity): FragmentHome {
        // first() throws if FragmentHome is not attached. Waiting for rv_home_songs to have items
        // means the home feed answer has arrived.
        val home = main.supportFragmentManager.fragments.first { it is FragmentHome } as FragmentHome
        val songs = home.requireView().findViewById<RecyclerView>(R.id.rv_home_songs)
        waitFor { (songs.adapter?.itemCount ?: 0) > 0 }
        return home
    }

    /**
     * This pops the next started intent, checks its target class and builds that activity from the
     * same intent, so the extras carry over.
     */
    private fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        val next = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, next.component!!.className)
        return Robolectric.buildActivity(cls, next).setup().get()
    }

    private fun drainServices(a: Activity) {
        // Started service intents are popped until none remain, so a later assertPlayed sees only
        // what the next action starts.
        while (shadowOf(a).nextStartedService != null) { }
    }

    /** The last started service intent must be a play request; returns the queue. */
    private fun assertPlayed(a: Activity, title: String, where: String = "") {
        var last: Intent? = null
        // Every remaining service intent is popped and the last one kept, so the play request must
        // be the most recent.
        while (true) { last = shadowOf(a).nextStartedService ?: break }
        // where labels the assertion message, so a failing loop case names its fragment.
        assertEquals(where, "action.ACTION_PLAY", last?.action)
        // playCount is used as the index into queuedSongs, so the song at that index must be the
        // one tapped.
        assertEquals(where, title, Constant.queuedSongs[Constant.playCount].title)
    }

    /**
     * FragmentDashBoard is skipped. Of the remaining visible fragments, the last in the manager's
     * list is taken as the page on screen, and last() throws if none is visible.
     */
    private fun shown(main: MainActivity): Fragment =
        main.supportFragmentManager.fragments.last { it.isVisible && it !is FragmentDashBoard }

    private fun SongByCatActivity.list(): RecyclerView {
        val rv = findViewById<RecyclerView>(R.id.rv_song_by_cat)
        // This waits until the category list holds at least one row.
        waitFor { (rv.adapter?.itemCount ?: 0) > 0 }
        return rv
    }

    /**
     * Walks the view tree depth-first and collects every RecyclerView. It does not search inside a
     * RecyclerView's own children.
     */
    private fun recyclers(v: View): List<RecyclerView> = when (v) {
        is RecyclerView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { recyclers(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Waits for the fragment's shown list to fill, then returns the texts of its rows. */
    private fun rows(f: Fragment): List<String> {
        var rv: RecyclerView? = null
        // The lists are scanned again on every poll because the shown list may appear or fill
        // late. The first shown RecyclerView with items is taken.
        waitFor { rv = recyclers(f.requireView()).firstOrNull { it.isShown && (it.adapter?.itemCount ?: 0) > 0 }; rv != null }
        rv!!.laidOut()
        return SplashRun.visibleTexts(rv!!)
    }

    /** The adapter position of the row showing [text]. */
    private fun RecyclerView.rowOf(text: String): Int {
        // Each position is checked for a bound view holder holding the text. Unbound positions
        // give null and are skipped, and first() throws if no row matches.
        laidOut()
        return (0 until adapter!!.itemCount).first { i ->
            findViewHolderForAdapterPosition(i)?.let { SplashRun.visibleTexts(it.itemView).contains(text) } == true
        }
    }

    /** Types into the toolbar's search box (submitting when asked), as a user does. */
    private fun MainActivity.search(text: String, submit: Boolean = true) {
        // The first idle lets the toolbar menu be created so that menu_search can be found.
        shadowOf(Looper.getMainLooper()).idle()
        val item = toolbar.menu.findItem(R.id.menu_search)
        // The search item is expanded first so its SearchView is live before a query is set.
        item.expandActionView()
        (item.actionView as SearchView).setQuery(text, submit)
        // With submit true, setQuery fires the query listener's submit, as the keyboard's search
        // key does. The idle then runs the screen change it causes.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun MainActivity.drawer(item: Int): Fragment {
        // performIdentifierAction runs the drawer item's selection as a tap on it would, and the
        // idle commits the resulting fragment change.
        findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        shadowOf(Looper.getMainLooper()).idle()
        return shown(this)
    }

    private fun MainActivity.homeLink(home: FragmentHome, link: Int): Fragment {
        // This clicks an "all" link on the home page and returns the page the link opened.
        home.requireView().findViewById<View>(link).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shown(this)
    }

    /** Once the search screen's answer came, its rows must be just [titles] (none: its empty message). */
    private fun assertFound(f: Fragment, titles: List<String>) {
        // For an empty answer, the check waits until the empty container is shown with its
        // message, then requires that no shown list has rows.
        if (titles.isEmpty()) {
            waitFor { f.requireView().findViewById<ViewGroup>(R.id.fl_empty).let { it.isShown && it.childCount > 0 } }
            assertTrue(recyclers(f.requireView()).none { it.isShown && (it.adapter?.itemCount ?: 0) > 0 })
            return
        }
        val texts = rows(f)
        // The row count must equal titles.size so the results hold nothing beyond the listed
        // titles, while containsAll checks the titles themselves.
        assertEquals(texts.toString(), titles.size, recyclers(f.requireView()).first { it.isShown }.adapter!!.itemCount)
        assertTrue(texts.toString(), texts.containsAll(titles))
    }

    @Test
    fun eachListsSearchBoxOpensItsSearch() {
        val main = openMain()
        val home = home(main)
        // open reaches a list page, and query is typed into the toolbar box there. screen and
        // found are the search fragment and titles expected, while next and nextFound are an
        // optional follow-up query in the search screen's own box.
        class Case(val open: () -> Fragment, val query: String, val screen: Class<*>, val found: List<String>,
                   val next: String? = null, val nextFound: List<String> = emptyList())
        // For example, "city" typed in all songs must find exactly two songs, and "lights" then
        // narrows them to one. An empty found list, as for "night" among official albums, expects
        // the empty message.
        val cases = listOf(
            Case({ main.drawer(R.id.nav_allsongs) }, "city", FragmentSearchSong::class.java, listOf("City Lights", "City Voices"), "lights", listOf("City Lights")),
            Case({ main.drawer(R.id.nav_albums) }, "night", FragmentSearchAlbums::class.java, listOf("Night Roads"), "old", listOf("Old Gardens")),
            Case({ main.drawer(R.id.nav_artist) }, "mina", FragmentSearchArtist::class.java, listOf("Mina Sadeghi")),
            Case({ main.drawer(R.id.nav_official_albums) }, "night", FragmentSearchOfficialAlbums::class.java, emptyList(), "golden", listOf("Golden Strings")),
            Case({ main.drawer(R.id.nav_intro_artist) }, "concert", FragmentSearchPosts::class.java, listOf("Concert news"), "album", listOf("New album week")),
            Case({ main.drawer(R.id.nav_home); main.homeLink(home(main), R.id.tv_podcast_all) }, "morning", FragmentSearchPodcast::class.java, listOf("Morning Talk")),
            Case({ main.drawer(R.id.nav_home); main.homeLink(home(main), R.id.tv_society_all) }, "light", FragmentSearchSociety::class.java, emptyList(), "voices", listOf("City Voices")),
            Case({ main.drawer(R.id.nav_home); main.homeLink(home(main), R.id.tv_special_all) }, "city", FragmentSearchSpecial::class.java, emptyList(), "session", listOf("Special Session")))
        for (case in cases) {
            val list = case.open()
            // Waiting for the opened list to load first makes sure the search starts from a loaded
            // page.
            rows(list)
            main.search(case.query)
            val found = shown(main)
            assertEquals(case.screen, found.javaClass)
            assertFound(found, case.found)
            // typing on in the search screen's own box searches for the new text; the answer for
            // its first letters comes after the box has changed again
            case.next?.let {
                val box = main.toolbar.menu.findItem(R.id.menu_search).also { item -> item.expandActionView() }.actionView as SearchView
                // The query is not submitted here: the first two letters (e.g. "li" of "lights")
                // are set, then the full text is submitted. Only the full text's answer may end up
                // shown.
                box.setQuery(it.take(2), false)
                box.setQuery(it, true)
                assertFound(found, case.nextFound)
            }
        }
    }

    @Test
    fun homeSearchShowsEveryGroup() {
        val main = openMain()
        home(main)
        main.search("golden")
        val search = shown(main) as FragmentSearch
        val v = search.requireView()
        // ll_search turns visible once results arrive. Each group then shows only if it has
        // matches, here songs and official albums but not artists.
        waitFor { v.findViewById<View>(R.id.ll_search).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.ll_search_song).visibility)
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.ll_search_off_albums).visibility)
        assertEquals(View.GONE, v.findViewById<View>(R.id.ll_search_artist).visibility)
        // Earlier service intents are drained so the play check sees only the one the iv_recent
        // click starts.
        drainServices(main)
        v.findViewById<RecyclerView>(R.id.rv_search_songs).clickRow(0, R.id.iv_recent)
        assertPlayed(main, "Golden Strings")
        // Official album rows react to touches, so they are tapped with real events, and the
        // started list must be named after the album.
        v.findViewById<RecyclerView>(R.id.rv_search_off_album).tapRow(0)
        assertEquals("Golden Strings", shadowOf(main).nextStartedActivity.getStringExtra("name"))
    }

    @Test
    fun categoriesOpenTheirSongsWhichFilterAndPlay() {
        val main = openMain()
        val cats = main.drawer(R.id.nav_category)
        assertTrue(rows(cats).contains("Traditional"))
        // Categories react to touches, so row 1 is tapped with real events, and its song list must
        // then hold three songs.
        recyclers(cats.requireView()).first().tapRow(1)
        val songs = follow(main, SongByCatActivity::class.java)
        val rv = songs.list()
        assertEquals(3, rv.adapter!!.itemCount)
        // typing in the search box narrows the list; a tap plays the tapped song
        val item = songs.toolbar.menu.findItem(R.id.menu_search)
        // The search item is expanded so its SearchView is live before typing.
        item.expandActionView()
        (item.actionView as SearchView).setQuery("Garden", false)
        // Without submitting, typing alone filters the loaded list down to one match.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, rv.adapter!!.itemCount)
        rv.clickRow(0, R.id.ll_songlist)
        assertPlayed(songs, "Garden Tune")
        // The queue must still hold all three songs of the category even though only one row was
        // shown.
        assertEquals(3, Constant.queuedSongs.size)
    }

    @Test
    fun artistsOpenTheirAlbumsAndAllTheirSongs() {
        val main = openMain()
        val artists = main.drawer(R.id.nav_artist)
        assertTrue(rows(artists).contains("Mina Sadeghi"))
        // Tapping artist row 1 replaces the page with FragmentAlbumsByArtist inside MainActivity
        // rather than starting an activity.
        recyclers(artists.requireView()).first().tapRow(1)
        val albums = shown(main) as FragmentAlbumsByArtist
        assertTrue(rows(albums).contains("Old Gardens"))
        recyclers(albums.requireView()).first().tapRow(0)
        val album = follow(main, SongByCatActivity::class.java)
        assertEquals(2, album.list().adapter!!.itemCount)
        // The artist page's all-songs link opens a song list covering every album: three songs,
        // against two in the first album.
        albums.requireView().findViewById<View>(R.id.ll_artist_all_songs).performClick()
        val all = follow(main, SongByCatActivity::class.java)
        assertEquals(3, all.list().adapter!!.itemCount)
    }

    @Test
    fun albumsAndOfficialAlbumsOpenTheirSongs() {
        val main = openMain()
        val albums = main.drawer(R.id.nav_albums)
        assertTrue(rows(albums).contains("Old Gardens"))
        recyclers(albums.requireView()).first().tapRow(0)
        val album = follow(main, SongByCatActivity::class.java)
        // Row 1 of the album's song list is clicked, and the song played must be the one in that
        // row.
        album.list().clickRow(1, R.id.ll_songlist)
        assertPlayed(album, "City Lights")
        val official = main.drawer(R.id.nav_official_albums)
        assertTrue(rows(official).contains("Golden Strings"))
        recyclers(official.requireView()).first().tapRow(0)
        val officialSongs = follow(main, SongByCatActivity::class.java)
        // The official album's list must hold one song.
        assertEquals(1, officialSongs.list().adapter!!.itemCount)
    }

    @Test
    fun songListsPageAndPlay() {
        val main = openMain()
        home(main)
        // Each opener is paired with the number of rows its list must show on load. The last one
        // uses the dashboard's all_songs button.
        val lists = listOf(
            { main.drawer(R.id.nav_allsongs) } to 8,
            { main.drawer(R.id.nav_home); main.homeLink(home(main), R.id.tv_songs_new_all) } to 5,
            { main.drawer(R.id.nav_home); main.homeLink(home(main), R.id.tv_podcast_all) } to 1,
            { main.drawer(R.id.nav_home); main.homeLink(home(main), R.id.tv_society_all) } to 1,
            { main.drawer(R.id.nav_home); main.homeLink(home(main), R.id.tv_special_all) } to 1,
            { main.drawer(R.id.nav_home); home(main); main.findViewById<View>(R.id.all_songs).performClick(); shadowOf(Looper.getMainLooper()).idle(); shown(main) } to 8)
        for ((open, count) in lists) {
            val f = open()
            val texts = rows(f)
            val rv = recyclers(f.requireView()).first { it.isShown }
            assertEquals("${f.javaClass.simpleName} $texts", count, rv.adapter!!.itemCount)
            // Service intents from the previous case are drained so the play check sees only this
            // click.
            drainServices(main)
            rv.clickRow(0, R.id.ll_songlist)
            // The expected title is read from row 0's own view, so the check holds whatever order
            // the rows come in.
            assertPlayed(main, rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_songlist_name).text.toString(), f.javaClass.simpleName)
        }
        // the player records what it plays (PlayerService, not run here); recently played lists it
        val played = Constant.queuedSongs[Constant.playCount]
        main.drawer(R.id.nav_home)
        val h = home(main)
        // With the flag true, the song is stored apart from the offline table that is filled next.
        h.dbHelper.insertRecent(played, true)
        // Offline plays are kept to 21 in their own table.
        for (k in 100..121) h.dbHelper.insertRecent(played.copy(id = "$k"), false)
        assertEquals(21, h.dbHelper.getRecent(false, null).size)
        val recent = main.homeLink(h, R.id.tv_home_recent_all)
        assertTrue(rows(recent).contains(played.title))
        drainServices(main)
        // A click in the recent list must play the song recorded above.
        recyclers(recent.requireView()).first { it.isShown }.clickRow(0, R.id.ll_songlist)
        assertPlayed(main, played.title!!)
    }

    @Test
    fun postsOpenTheirPageWhichCountsTheView() {
        val main = openMain()
        // Both post drawers are checked, intro_artist and blog, each paired with a title its list
        // must hold.
        for ((item, title) in listOf(R.id.nav_intro_artist to "Concert news", R.id.nav_blog to "Interview with Mina")) {
            val posts = main.drawer(item)
            val texts = rows(posts)
            assertTrue(texts.toString(), texts.contains(title))
            val list = recyclers(posts.requireView()).first()
            // The post's row is found by its title, since its position is not fixed.
            list.tapRow(list.rowOf(title))
            val page = follow(main, PostActivity::class.java)
            assertEquals(title, page.supportActionBar!!.title)
            val web = page.findViewById<WebView>(R.id.webView)
            // Calling onProgressChanged with 100 on the page's WebChromeClient signals a finished
            // load. The view is expected to be counted on that signal.
            shadowOf(web).webChromeClient!!.onProgressChanged(web, 100)
            shadowOf(Looper.getMainLooper()).idle()
            // The real pause gives the background request that records the view time to reach the
            // server before the list reloads.
            Thread.sleep(300)
            // the list, loaded again, shows one view more
            val again = rows(main.drawer(item))
            // The reloaded rows must differ from the first ones, which shows that the view count
            // in a row changed.
            assertTrue("$texts -> $again", again != texts)
        }
    }

    @Test
    fun publicPlaylistsOpenTheirSongsWhichPlay() {
        val main = openMain()
        val playlists = main.drawer(R.id.nav_playlist)
        assertTrue(rows(playlists).contains("Road Trip"))
        recyclers(playlists.requireView()).first().tapRow(0)
        val songs = follow(main, SongByServerPlaylistActivity::class.java)
        val rv = songs.findViewById<RecyclerView>(R.id.rv_song_by_playlist)
        waitFor { (rv.adapter?.itemCount ?: 0) > 0 }
        assertEquals(3, rv.adapter!!.itemCount)
        // Row 2, the last of three, is clicked, and the song played must be the one it shows.
        rv.clickRow(2, R.id.ll_songlist)
        assertPlayed(songs, "Garden Tune")
    }

    private fun songsOf(id: String, type: Int = R.string.categories): SongByCatActivity {
        // SongByCatActivity is started directly with a type taken from a string resource, an id
        // and a fixed name.
        val intent = Intent(app, SongByCatActivity::class.java)
            .putExtra("type", app.getString(type)).putExtra("id", id).putExtra("name", "Talent")
        return Robolectric.buildActivity(SongByCatActivity::class.java, intent).setup().get()
    }

    private fun SongByCatActivity.emptyMessage(): String {
        // This waits for the empty container to be shown and filled, checks that the song list is
        // gone, and returns the message text.
        val empty = findViewById<ViewGroup>(R.id.fl_empty)
        waitFor { empty.isShown && empty.childCount > 0 }
        assertEquals(View.GONE, findViewById<View>(R.id.rv_song_by_cat).visibility)
        return empty.findViewById<TextView>(R.id.tv_empty_msg).text.toString()
    }

    @Test
    fun aSongListShowsEmptyFailedAndUnauthorisedAnswers() {
        // a category without songs (the drawer's talent entry here)
        assertEquals(app.getString(R.string.err_no_songs_found), songsOf("42").emptyMessage())
        // the server does not answer
        server.stop()
        // With the server stopped, the category's load fails and the empty view shows the server
        // error.
        val failed = songsOf("1")
        assertEquals(app.getString(R.string.err_server), failed.emptyMessage())
        // retry once it answers again
        server = BackendStandIn.start()
        // The try button reloads within the same activity, and the category then shows its three
        // songs.
        failed.findViewById<View>(R.id.btn_empty_try).performClick()
        assertEquals(3, failed.list().adapter!!.itemCount)
        // unauthorised: a user's own playlist asked for without a session
        val before = ShadowDialog.getLatestDialog()
        // No login happens in this test, so asking for a user playlist must bring a dialog that
        // holds both the app's unauthorised text and the server's own message.
        songsOf("2", R.string.playlist)
        waitFor { ShadowDialog.getLatestDialog() !== before }
        val texts = SplashRun.visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf(app.getString(R.string.error_unauth_access),
            "Your session has ended; please log in again.")))
    }

    @Test
    fun everyFifthTapShowsTheInterstitialInsteadOfOpening() {
        val main = openMain()
        home(main)
        val cats = main.drawer(R.id.nav_category)
        val rv = recyclers(cats.requireView()).first()
        rows(cats)
        // The counter starts at 3, so three taps must give list, interstitial, list: the second
        // tap is the fifth counted.
        Constant.volumeLevel = 3
        rv.laidOut()
        for (expected in listOf(SongByCatActivity::class.java, InterstitialAdActivity::class.java, SongByCatActivity::class.java)) {
            val row = rv.findViewHolderForAdapterPosition(0)!!.itemView
            val t = SystemClock.uptimeMillis()
            // Each tap lands 5 px inside the row's corner, and its outcome is read from the
            // activities MainActivity started.
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.left + 5f, row.top + 5f, 0))
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, row.left + 5f, row.top + 5f, 0))
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(expected.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun mainScreenDrawerDashboardAndBack() {
        val main = openMain()
        val nav = main.findViewById<NavigationView>(R.id.nav_view)
        // Each of these drawer items must show its own fragment page inside MainActivity.
        val pages = mapOf(R.id.nav_category to FragmentCategories::class.java, R.id.nav_intro_artist to FragmentPosts::class.java,
            R.id.nav_blog to FragmentPosts::class.java, R.id.nav_allsongs to FragmentSongs::class.java, R.id.nav_artist to FragmentArtist::class.java,
            R.id.nav_playlist to FragmentServerPlaylist::class.java, R.id.nav_albums to FragmentAlbums::class.java,
            R.id.nav_official_albums to FragmentOfficialAlbums::class.java, R.id.nav_favourite to FragmentFav::class.java)
        for ((item, cls) in pages) {
            nav.menu.performIdentifierAction(item, 0)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(cls, shown(main).javaClass)
        }
        // These four drawer items start an activity instead, and that activity's name extra must
        // be the item's title.
        for ((item, title) in mapOf(R.id.nav_talent to R.string.talent, R.id.nav_ringtone to R.string.ringtone,
            R.id.nav_society to R.string.society, R.id.nav_podcast to R.string.podcast)) {
            nav.menu.performIdentifierAction(item, 0)
            assertEquals(main.getString(title), shadowOf(main).nextStartedActivity.getStringExtra("name"))
        }
        nav.menu.performIdentifierAction(R.id.nav_subscriptions, 0)
        assertEquals(SubscriptionPlanActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // back from a drawer page returns to the dashboard, then asks to exit
        main.onBackPressed()
        // After the subscriptions screen started, back must bring the dashboard's FragmentHome
        // into view.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(FragmentHome::class.java, shown(main).javaClass)
        // the dashboard's bottom bar and centre button switch sections
        val bar = main.findViewById<BottomNavigationView>(R.id.space)
        // In the bottom bar, all_songs shows FragmentLatest, not FragmentSongs.
        for ((item, cls) in mapOf(R.id.categories to FragmentCategories::class.java, R.id.artist to FragmentArtist::class.java,
            R.id.all_songs to FragmentLatest::class.java)) {
            bar.findViewById<View>(item).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(cls, shown(main).javaClass)
        }
        // fab_home is the centre button, and it must bring back FragmentHome.
        main.findViewById<View>(R.id.fab_home).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(FragmentHome::class.java, shown(main).javaClass)
        // Back on the home page shows the exit dialog rather than leaving at once, and its
        // positive button finishes the activity.
        main.onBackPressed()
        val exit = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(exit.isShowing)
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.isFinishing)
    }

    @Test
    fun firstRunHintsShowOnceAndChangeListAfterUpgrade() {
        // Storing 60 overrides setUp's 70 before MainActivity starts, so this start counts as an
        // upgrade.
        app.pref.setVersionCode(60)
        val main = openMain()
        // an upgrade shows the server's change list, and the warning screen
        val changes = main.supportFragmentManager.findFragmentByTag("ListChangeFragment") as ListChangeFragment
        // The change list loads from the server, and its version view turns visible once the
        // answer is shown.
        waitFor { changes.versionView?.visibility == View.VISIBLE }
        assertTrue(changes.contentView!!.text.isNotEmpty())
        // generateSequence keeps popping started intents until nextStartedActivity returns null.
        // This collects all of them, since the warning screen need not be the first.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.toList()
        assertTrue(started.any { it.component?.className == WarningMessageActivity::class.java.name })
        changes.dismiss()
        // the seven hints follow each other as each is dismissed
        val decor = main.window.decorView as ViewGroup
        val seen = ArrayList<String>()
        for (i in 1..7) {
            // Each hint appears after a delay, so 1200 ms of looper time passes before it is
            // looked for among the decor view's children.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
            // single() requires exactly one hint on screen at a time.
            val hint = (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<MaterialShowcaseView>().single()
            seen.add(SplashRun.visibleTexts(hint).first())
            // Hiding the current hint lets the next one in the sequence appear.
            hint.hide()
        }
        assertEquals(main.getString(R.string.center_button_tip), seen[0])
        assertEquals(main.getString(R.string.drawer_menu), seen[6])
        // a second start shows none, and the change list opens again from the drawer
        val again = openMain()
        // The looper is advanced 3000 ms, longer than a hint took to appear in the first start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        val decor2 = again.window.decorView as ViewGroup
        assertTrue((0 until decor2.childCount).none { decor2.getChildAt(it) is MaterialShowcaseView })
        assertEquals(null, again.supportFragmentManager.findFragmentByTag("ListChangeFragment"))
        // The drawer's changes item must add the change list again, and it must fill from the
        // server.
        again.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_changes, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val fromDrawer = again.supportFragmentManager.findFragmentByTag("ListChangeFragment") as ListChangeFragment
        waitFor { fromDrawer.versionView?.visibility == View.VISIBLE }
    }

    @Test
    fun warningMessageShowsTheServersText() {
        // After the splash, Constant.genreName holds the server's warning text, and
        // WarningMessageActivity, started without extras, must show it.
        SplashRun.launch()
        assertEquals("Please update to the latest version.", Constant.genreName)
        val warning = Robolectric.buildActivity(WarningMessageActivity::class.java).setup().get()
        assertTrue(SplashRun.visibleTexts(warning.window.decorView).contains("Please update to the latest version."))
        // The confirm button finishes the warning screen.
        warning.findViewById<View>(R.id.btnConfirm).performClick()
        assertTrue(warning.isFinishing)
    }

    @Test
    fun homeFeedShowsSectionsAndOpensEachKind() {
        val main = openMain()
        val home = home(main)
        val v = home.requireView()
        // Service intents from start-up are drained so the play check sees only the song click.
        drainServices(main)
        // a song plays its section's list from the tapped song
        val songs = v.findViewById<RecyclerView>(R.id.rv_home_songs)
        // Clicking row 1's iv_recent plays its section's list from that song, and the expected
        // title is read from that row's tv_recent_song.
        songs.clickRow(1, R.id.iv_recent)
        assertPlayed(main, home.run { (songs.adapter as com.ixlador.adapter.AdapterRecent).let { songs.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tv_recent_song).text.toString() } })
        // an album opens its songs
        v.findViewById<RecyclerView>(R.id.rv_home_albums).tapRow(0)
        // Albums react to touches, so they are tapped with real events. Each popped intent must
        // carry the album type of its own section.
        var next = shadowOf(main).nextStartedActivity
        assertEquals(main.getString(R.string.albums), next.getStringExtra("type"))
        v.findViewById<RecyclerView>(R.id.rv_official_albums).tapRow(0)
        next = shadowOf(main).nextStartedActivity
        assertEquals(main.getString(R.string.official_albums), next.getStringExtra("type"))
        // a banner opens its own song list
        val pager = v.findViewById<ViewPager>(R.id.viewPager_home)
        // The pager's first child is taken as the banner page to click, and its list must carry
        // the banner type.
        pager.getChildAt(0).performClick()
        assertEquals(main.getString(R.string.banner), shadowOf(main).nextStartedActivity.getStringExtra("type"))
        // an artist opens its albums
        v.findViewById<RecyclerView>(R.id.rv_home_artist).tapRow(0)
        // An artist opens inside MainActivity, so back is pressed to return home before the links
        // are tried.
        assertEquals(FragmentAlbumsByArtist::class.java, shown(main).javaClass)
        main.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // each "all" link opens its list
        for ((link, cls) in mapOf(R.id.tv_home_artist_all to FragmentArtist::class.java, R.id.tv_blog_all to FragmentPosts::class.java,
            R.id.tv_home_albums_all to FragmentAlbums::class.java, R.id.tv_official_albums_all to FragmentOfficialAlbums::class.java,
            R.id.tv_home_songs_all to FragmentSongs::class.java, R.id.tv_recent_ema_all to FragmentSongs::class.java,
            R.id.tv_songs_download_all to FragmentSongs::class.java, R.id.tv_songs_new_all to FragmentSongs::class.java,
            R.id.tv_podcast_all to FragmentPodcast::class.java, R.id.tv_society_all to FragmentSociety::class.java,
            R.id.tv_special_all to FragmentSpecial::class.java)) {
            // Each link is followed by back, so the next link is clicked on the home page again.
            // Several of the links lead to FragmentSongs.
            v.findViewById<View>(link).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(cls, shown(main).javaClass)
            main.onBackPressed()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // swipe refresh reloads the feed
        home.onRefresh()
        // onRefresh is called directly. The layout must report refreshing at once, stop once the
        // reloaded feed arrives, and still list songs.
        assertTrue(v.findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing)
        waitFor { !v.findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing }
        assertTrue((songs.adapter?.itemCount ?: 0) > 0)
    }
}
