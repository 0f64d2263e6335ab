/*
 * Builds a scrolling home screen of banner, song, album, artist and blog sections from one "home"
 * request, and sends taps on them to playback, detail screens or full-list screens. onCreateView
 * binds the views, gives most rows a horizontal LinearLayoutManager and starts loadHome, whose
 * listener first empties every list and stops the banner timers, then refills the lists, rebuilds
 * every adapter, shows or hides each section and restarts the timers. openItem, keyed by a
 * section's type string, either opens a detail screen or writes the shared queue state in Constant
 * (setSongs, currentUrl, playCount) before sending ACTION_PLAY to PlayerService. The two banner
 * pagers advance on java.util.Timer schedules that a touch, a reload or onDestroy cancels, and the
 * "see all" labels push full-list fragments onto the parent back stack.
 */
package com.ixlador.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixlador.adapter.AdapterAlbumsHome
import com.ixlador.adapter.AdapterArtistHome
import com.ixlador.adapter.AdapterBlog
import com.ixlador.adapter.AdapterOfficialAlbumsHome
import com.ixlador.adapter.AdapterRecent
import com.ixlador.adapter.HomePagerAdapter
import com.ixlador.asyncTask.LoadHome
import com.ixlador.emaonline.BaseActivity
import com.ixlador.emaonline.PlayerService
import com.ixlador.emaonline.R
import com.ixlador.emaonline.SongByCatActivity
import com.ixlador.interfaces.HomeListener
import com.ixlador.item.ItemAlbums
import com.ixlador.item.ItemArtist
import com.ixlador.item.ItemHomeBanner
import com.ixlador.item.ItemPosts
import com.ixlador.item.ItemSong
import com.ixlador.item.ItemUser
import com.ixlador.utils.Constant
import com.ixlador.utils.DBHelper
import com.ixlador.utils.Methods
import com.ixlador.utils.RecyclerItemClickListener
import com.ixlador.utils.Util
import com.tiagosantos.enchantedviewpager.EnchantedViewPager
import dagger.hilt.android.AndroidEntryPoint
import java.io.Serializable
import java.util.Timer
import javax.inject.Inject

@AndroidEntryPoint
class FragmentHome : Hilt_FragmentHome(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Used to show interstitials before item actions, to build the request body, to show banner
     * ads, and passed into every AdapterRecent and HomePagerAdapter.
     */
    @Inject
    lateinit var methods: Methods
    /**
     * Only userId is read, and it goes into the "home" request body.
     */
    @Inject
    lateinit var user: ItemUser
    /**
     * Only mediaItemCount is read: when it is 0 after a response, the trending list is handed to
     * the player.
     */
    @Inject
    lateinit var exoPlayer: ExoPlayer
    /**
     * Supplies the "recent" section through getRecent(true, "15") and is passed to every
     * AdapterRecent built here.
     */
    @Inject
    lateinit var dbHelper: DBHelper

    /**
     * Its spinner is switched on by onHomeFailed and switched off after every response or when
     * there is no network; its pull gesture calls onRefresh.
     */
    private var refreshLayout: SwipeRefreshLayout? = null
    /**
     * Holds the no-internet layout inflated in onCreateView, whose try-again button reloads; it is
     * shown on a non-"1" response or when offline and hidden when a load starts.
     */
    private var emptyFrame: FrameLayout? = null
    /**
     * Replaced with a new StaggeredGridLayoutManager on each successful load and attached to the
     * blog row; a RecyclerView needs a fresh manager here because one manager cannot serve two
     * RecyclerViews.
     */
    var layoutManager: StaggeredGridLayoutManager? = null
    /**
     * Set from the last load's outcome: err_no_artist_found after a "1" response, err_server after
     * any other response, err_internet_not_conn when there is no network.
     */
    private var errorText: String? = null

    // auto-advance timers of the two banner pagers; replaced whenever a pager is touched
    private var homeTimer: Timer? = null
    private var suggestTimer: Timer? = null

    /**
     * Each of these rows except blogRecycler gets a horizontal LinearLayoutManager in
     * onCreateView; the blog row only gets its layout manager after a successful load.
     */
    private var artistRecycler: RecyclerView? = null
    private var albumsRecycler: RecyclerView? = null
    private var songsRecycler: RecyclerView? = null
    private var recentRecycler: RecyclerView? = null
    private var downloadRecycler: RecyclerView? = null
    private var newRecycler: RecyclerView? = null
    private var officialAlbumsRecycler: RecyclerView? = null
    private var podcastRecycler: RecyclerView? = null
    private var societyRecycler: RecyclerView? = null
    private var specialRecycler: RecyclerView? = null
    private var recentEmaRecycler: RecyclerView? = null
    private var blogRecycler: RecyclerView? = null
    /**
     * Parent of all sections; onHomeFailed hides it and only a "1" response shows it again, so
     * after a failed response only the error frame is visible.
     */
    private var homeLayout: LinearLayout? = null
    private var podcastLayout: LinearLayout? = null
    private var blogLayout: LinearLayout? = null

    private var songsAllText: TextView? = null
    private var trendingLayout: LinearLayout? = null

    /**
     * The section lists are typed Any so the listener's ArrayList<out Any> values can be added;
     * each list is cast to its item type when handed to an adapter, and the cast passes the same
     * list object.
     */
    private var artistList: ArrayList<Any> = ArrayList()
    private var artistAdapter: AdapterArtistHome? = null
    private var artistAllText: TextView? = null
    private var artistLayout: LinearLayout? = null

    /**
     * Every adapter field is replaced with a new instance on each successful load, so only the
     * latest one is attached to its RecyclerView.
     */
    private var albumsAdapter: AdapterAlbumsHome? = null
    private var albumList: ArrayList<Any> = ArrayList()
    private var albumsAllText: TextView? = null
    private var albumsLayout: LinearLayout? = null

    /**
     * The trending ("most_views") row; songList also becomes the player queue when the queue is
     * empty or when the player holds no media items.
     */
    private var songsAdapter: AdapterRecent? = null
    private var songList: ArrayList<Any> = ArrayList()

    /**
     * Filled from the local database, not from the response, and keyed "recent" in openItem.
     */
    private var recentAdapter: AdapterRecent? = null
    private var recentList: ArrayList<Any> = ArrayList()
    private var recentAllText: TextView? = null
    private var recentLayout: LinearLayout? = null

    /**
     * Its rows start SongByCatActivity with request code 3 and pass the tapped position as an
     * extra.
     */
    private var officialAlbumsAdapter: AdapterOfficialAlbumsHome? = null
    private var officialAlbumList: ArrayList<Any> = ArrayList()
    private var officialAlbumsAllText: TextView? = null
    private var officialAlbumsLayout: LinearLayout? = null

    private var podcastAdapter: AdapterRecent? = null
    private var podcastList: ArrayList<Any> = ArrayList()
    private var podcastAllText: TextView? = null

    private var societyAdapter: AdapterRecent? = null
    private var societyList: ArrayList<Any> = ArrayList()
    private var societyAllText: TextView? = null
    private var societyLayout: LinearLayout? = null

    private var specialAdapter: AdapterRecent? = null
    private var specialList: ArrayList<Any> = ArrayList()
    private var specialAllText: TextView? = null
    private var specialLayout: LinearLayout? = null

    private var downloadAdapter: AdapterRecent? = null
    private var downloadList: ArrayList<Any> = ArrayList()
    private var downloadAllText: TextView? = null
    private var downloadLayout: LinearLayout? = null

    private var recentEmaAdapter: AdapterRecent? = null
    private var recentEmaList: ArrayList<Any> = ArrayList()
    private var recentEmaAllText: TextView? = null
    private var recentEmaLayout: LinearLayout? = null

    /**
     * newAdapter, podcastAdapter, societyAdapter and specialAdapter are given the listener's own
     * lists, while openItem looks up positions in newList, podcastList, societyList and
     * specialList; these hold the same elements after the addAll calls in onHomeLoaded.
     */
    private var newAdapter: AdapterRecent? = null
    private var newList: ArrayList<Any> = ArrayList()
    private var newAllText: TextView? = null
    private var newLayout: LinearLayout? = null

    private var blogAdapter: AdapterBlog? = null
    private var blogList: ArrayList<Any> = ArrayList()
    private var blogAllText: TextView? = null

    /**
     * Rebuilt on each successful load from banners1List and banners2List, with click listeners
     * that receive this fragment.
     */
    private var pagerHomeAdapter: HomePagerAdapter? = null
    private var pagerSuggestAdapter: HomePagerAdapter? = null
    /**
     * banners1List feeds pagerHome and the "banner_1" branch of openItem; banners2List feeds
     * pagerSuggest and "banner_2".
     */
    private var banners1List: ArrayList<Any> = ArrayList()
    private var banners2List: ArrayList<Any> = ArrayList()

    // banner carousels that advance by themselves; touching one restarts its timer
    private var pagerHome: EnchantedViewPager? = null
    private var pagerSuggest: EnchantedViewPager? = null
    /**
     * Both handlers are bound to the main looper, so anything posted to them runs on the UI
     * thread, whereas java.util.Timer tasks run on the timer's own background thread.
     */
    internal val pagerHomeHandler = Handler(Looper.getMainLooper())
    internal val pagerSuggestHandler = Handler(Looper.getMainLooper())
    /**
     * Created in onCreateView. The !! uses in onHomeFailed and onDestroy happen only while a timer
     * exists, and a timer exists only after onCreateView has run.
     */
    internal var pagerHomeRunnable: Runnable? = null
    internal var pagerSuggestRunnable: Runnable? = null

    /**
     * onHomeFailed empties all four containers at the start of a load; showBannerAd is then called
     * for the first three after each response.
     */
    private var adViewLayout1: LinearLayout? = null
    private var adViewLayout2: LinearLayout? = null
    private var adViewLayout3: LinearLayout? = null
    private var adViewLayout4: LinearLayout? = null
    // key of the section whose songs were last handed to the player
    private var currentUrl = ""

    /**
     * On submit, every space in the query becomes %20 (for example "rock music" becomes
     * "rock%20music") and is stored in Constant.statusMessage before FragmentSearch is added;
     * other characters are left as typed.
     */
    private val searchListener = object : SearchView.OnQueryTextListener {
        // Returning false leaves each keystroke to the SearchView's default handling, so nothing
        // is searched until submit.
        override fun onQueryTextChange(s: String): Boolean = false

        override fun onQueryTextSubmit(s: String): Boolean {
            Constant.statusMessage = s.replace(" ", "%20")
            val fragmentSearch = FragmentSearch()
            val fragmentManager: FragmentManager = parentFragmentManager
            val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            // Hides the fragment whose index in the manager's list equals the back stack depth,
            // for example index 0 when the stack is empty; the list must have more entries than
            // the stack depth or this index lookup throws.
            fragmentTransaction.hide(parentFragmentManager.fragments[parentFragmentManager.backStackEntryCount])
            fragmentTransaction.add(R.id.fragment, fragmentSearch, getString(R.string.search))
            fragmentTransaction.addToBackStack(getString(R.string.search))
            fragmentTransaction.commit()
            // Returning true marks the submit as handled, so SearchView does not run its own
            // submit action.
            return true
        }
    }

    /**
     * Runs the first load itself, so it does not wait for onResume.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView: View = inflater.inflate(R.layout.fragment_home, container, false)
        setHasOptionsMenu(true)
        // Clears a pending reload request so that the onResume that follows creation does not
        // start a second load on top of this one.
        Constant.isRefreshing = false
        adViewLayout1 = rootView.findViewById(R.id.ll_adView)
        adViewLayout2 = rootView.findViewById(R.id.ll_adView2)
        adViewLayout3 = rootView.findViewById(R.id.ll_adView3)
        adViewLayout4 = rootView.findViewById(R.id.ll_adView4)
        refreshLayout = rootView.findViewById(R.id.refresh_layout)
        emptyFrame = rootView.findViewById(R.id.fl_empty)
        refreshLayout?.setProgressBackgroundColorSchemeResource(R.color.swipe_refresh)
        refreshLayout?.setColorSchemeResources(R.color.red)
        refreshLayout?.setOnRefreshListener(this)
        // Inflated with a null root and then attached through addView, so its layout parameters
        // come from emptyFrame.
        val view: View = (context
            ?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.layout_err_internet, null)
        emptyFrame?.addView(view)
        view.findViewById<View>(R.id.btn_empty_try).setOnClickListener { onRetryClick(it) }
        // The runnables wrap the two scroll methods; they are the objects removed from the
        // handlers when the timers are stopped.
        pagerHomeRunnable = Runnable { scrollHomePager() }
        pagerSuggestRunnable = Runnable { scrollSuggestPager() }
        pagerHome = rootView.findViewById(R.id.viewPager_home)
        // Enables the scale and alpha effects that EnchantedViewPager provides for its pages.
        pagerHome?.useScale()
        pagerHome?.useAlpha()
        // The listener restarts the auto-advance timer on each touch event and returns false, so
        // the pager still receives the event and can be swiped by hand.
        pagerHome?.setOnTouchListener { v, event -> resetHomeTimer(v, event) }
        pagerSuggest = rootView.findViewById(R.id.viewPager_suggest)
        pagerSuggest?.useScale()
        pagerSuggest?.useAlpha()
        pagerSuggest?.setOnTouchListener { v, event -> resetSuggestTimer(v, event) }
        artistRecycler = rootView.findViewById(R.id.rv_home_artist)
        // Horizontal and not reversed, so the first item sits at the start edge and the row
        // scrolls sideways.
        artistRecycler?.setLayoutManager(
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        )
        artistRecycler?.setItemAnimator(DefaultItemAnimator())
        recentEmaRecycler = rootView.findViewById(R.id.rv_recent_ema)
        recentEmaRecycler?.setLayoutManager(
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        )
        recentEmaRecycler?.setItemAnimator(DefaultItemAnimator())
        blogRecycler = rootView.findViewById(R.id.rv_blog)
        // PagerSnapHelper makes a fling on the blog row settle on a single item; it is attached
        // before the row has a layout manager, which is only set after a successful load.
        val snapHelper: SnapHelper = PagerSnapHelper()
        blogRecycler?.setItemAnimator(DefaultItemAnimator())
        snapHelper.attachToRecyclerView(blogRecycler)
        albumsRecycler = rootView.findViewById(R.id.rv_home_albums)
        albumsRecycler?.setLayoutManager(
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        )
        albumsRecycler?.setItemAnimator(DefaultItemAnimator())
        songsRecycler = rootView.findViewById(R.id.rv_home_songs)
        songsRecycler?.setLayoutManager(
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        )
        songsRecycler?.setItemAnimator(DefaultItemAnimator())
        recentRecycler = rootView.findViewById(R.id.rv_home_recent)
        recentRecycler?.setLayoutManager(
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        )
        recentRecycler?.setItemAnimator(DefaultItemAnimator())
        officialAlbumsRecycler = rootView.findViewById(R.id.rv_official_albums)
        officialAlbumsRecycler?.setLayoutManager(
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        )
        officialAlbumsRecycler?.setItemAnimator(DefaultItemAnimator())
        podcastRecycler = rootView.findViewById(R.id.rv_podcast)
        podcastRecycler?.setLayoutManager(
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        )
        podcastRecycler?.setItemAnimator(DefaultItemAnimator())
        societyRecycler = rootView.findViewById(R.id.rv_society)
        societyRecycler?.setLayoutManager(
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        )
        societyRecycler?.setItemAnimator(DefaultItemAnimator())
        specialRecycler = rootView.findViewById(R.id.rv_special)
        specialRecycler?.setLayoutManager(
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        )
        specialRecycler?.setItemAnimator(DefaultItemAnimator())
        downloadRecycler = rootView.findViewById(R.id.rv_home_download)
        downloadRecycler?.setLayoutManager(
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        )
        downloadRecycler?.setItemAnimator(DefaultItemAnimator())
        newRecycler = rootView.findViewById(R.id.rv_home_new)
        newRecycler?.setLayoutManager(
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        )
        newRecycler?.setItemAnimator(DefaultItemAnimator())
        homeLayout = rootView.findViewById(R.id.ll_home)
        blogLayout = rootView.findViewById(R.id.ll_blog)
        trendingLayout = rootView.findViewById(R.id.ll_trending)
        recentEmaLayout = rootView.findViewById(R.id.ll_recent_ema)
        artistLayout = rootView.findViewById(R.id.ll_artist)
        albumsLayout = rootView.findViewById(R.id.ll_albums)
        recentLayout = rootView.findViewById(R.id.ll_recent)
        officialAlbumsLayout = rootView.findViewById(R.id.ll_official_albums)
        podcastLayout = rootView.findViewById(R.id.ll_podcast)
        societyLayout = rootView.findViewById(R.id.ll_society)
        specialLayout = rootView.findViewById(R.id.ll_special)
        downloadLayout = rootView.findViewById(R.id.ll_download)
        newLayout = rootView.findViewById(R.id.ll_new)
        blogAllText = rootView.findViewById(R.id.tv_blog_all)
        recentEmaAllText = rootView.findViewById(R.id.tv_recent_ema_all)
        newAllText = rootView.findViewById(R.id.tv_songs_new_all)
        artistAllText = rootView.findViewById(R.id.tv_home_artist_all)
        songsAllText = rootView.findViewById(R.id.tv_home_songs_all)
        albumsAllText = rootView.findViewById(R.id.tv_home_albums_all)
        recentAllText = rootView.findViewById(R.id.tv_home_recent_all)
        officialAlbumsAllText = rootView.findViewById(R.id.tv_official_albums_all)
        podcastAllText = rootView.findViewById(R.id.tv_podcast_all)
        societyAllText = rootView.findViewById(R.id.tv_society_all)
        specialAllText = rootView.findViewById(R.id.tv_special_all)
        downloadAllText = rootView.findViewById(R.id.tv_songs_download_all)
        // Started before the item touch listeners are added; the listeners only read a position
        // when a tap happens, so it does not matter which finishes first.
        loadHome()
        // Only the artist, album and official-album rows use touch listeners; the song rows take
        // their clicks through the listener objects passed to AdapterRecent in onHomeLoaded.
        artistRecycler?.addOnItemTouchListener(
            RecyclerItemClickListener(requireContext()) { view, position -> onArtistItemClick(view, position) }
        )
        albumsRecycler?.addOnItemTouchListener(
            RecyclerItemClickListener(requireContext()) { view, position -> onAlbumItemClick(view, position) }
        )
        officialAlbumsRecycler?.addOnItemTouchListener(
            RecyclerItemClickListener(requireContext()) { view, position -> onOfficialAlbumItemClick(view, position) }
        )
        // Each "see all" label opens a full-list fragment for its section; the handler ignores the
        // clicked view.
        artistAllText?.setOnClickListener { openArtists(it) }
        blogAllText?.setOnClickListener { openPostsIntro(it) }
        albumsAllText?.setOnClickListener { openAlbums(it) }
        officialAlbumsAllText?.setOnClickListener { openOfficialAlbums(it) }
        songsAllText?.setOnClickListener { openMostViewed(it) }
        recentEmaAllText?.setOnClickListener { openLastEmaSongs(it) }
        downloadAllText?.setOnClickListener { openMostDownloaded(it) }
        newAllText?.setOnClickListener { openNewSongs(it) }
        podcastAllText?.setOnClickListener { openPodcasts(it) }
        societyAllText?.setOnClickListener { openSocieties(it) }
        specialAllText?.setOnClickListener { openSpecials(it) }
        recentAllText?.setOnClickListener { openRecentSongs(it) }
        return rootView
    }

    // moves to the next page, wrapping round to the first after the last
    private fun scrollHomePager() {
        // Returns without moving when the pager has no adapter. Example: with 4 pages, item 3
        // wraps to -1 and then moves to 0, while item 1 moves to 2.
        val adapter = pagerHome?.adapter ?: return
        var currentPosition: Int = pagerHome!!.currentItem
        if (currentPosition == adapter.count - 1) currentPosition = -1
        pagerHome!!.setCurrentItem(currentPosition + 1, true)
    }

    private fun scrollSuggestPager() {
        // Same wrap-round as scrollHomePager: with a single page, item 0 equals count - 1, so it
        // becomes -1 and the pager stays on 0.
        val adapter = pagerSuggest!!.adapter ?: return
        var currentPosition: Int = pagerSuggest!!.currentItem
        if (currentPosition == adapter.count - 1) currentPosition = -1
        pagerSuggest?.setCurrentItem(currentPosition + 1, true)
    }

    /**
     * A cancelled java.util.Timer cannot be rescheduled, so each touch event cancels the old timer
     * and creates a new one that first fires after 5000 ms and then every 5000 ms; the view and
     * event arguments are not read.
     */
    private fun resetHomeTimer(v: View, me: MotionEvent): Boolean {
        if (homeTimer != null) {
            homeTimer!!.cancel()
            homeTimer = null
        }
        homeTimer = Timer()
        homeTimer!!.schedule(PagerHomeTimerTask(this), 5000L, 5000L)
        return false
    }

    /**
     * Same restart as resetHomeTimer, applied to the suggestion pager's timer.
     */
    private fun resetSuggestTimer(v: View, me: MotionEvent): Boolean {
        if (suggestTimer != null) {
            suggestTimer?.cancel()
            suggestTimer = null
        }
        suggestTimer = Timer()
        suggestTimer!!.schedule(PagerSuggestTimerTask(this), 5000L, 5000L)
        return false
    }

    /**
     * Passes the tap to methods.showInterstitialOrRun with the "artist" type string and an
     * ArtistItemAction built from this fragment and the tapped position; the same type string
     * selects the artist branch of openItem.
     */
    private fun onArtistItemClick(view: View, position: Int) {
        methods.showInterstitialOrRun(
            requireContext(), position, getString(R.string.artist),
            ArtistItemAction(this, position)
        )
    }

    /**
     * Same hand-off as artist taps, using the "albums" type string and FragmentHomeAlbumsAction.
     */
    private fun onAlbumItemClick(view: View, position: Int) {
        methods.showInterstitialOrRun(
            requireContext(), position, getString(R.string.albums),
            FragmentHomeAlbumsAction(this, position)
        )
    }

    /**
     * Same hand-off, using the "official_albums" type string and FragmentHomeOfficialAlbumsAction.
     */
    private fun onOfficialAlbumItemClick(view: View, position: Int) {
        methods.showInterstitialOrRun(
            requireContext(), position, getString(R.string.official_albums),
            FragmentHomeOfficialAlbumsAction(this, position)
        )
    }

    /**
     * internal, so other classes in the module that hold this fragment can call it. position must
     * be inside the list that matches type, otherwise the index lookup throws; a type with no
     * matching branch does nothing. Branches are tested from the top, so the two literal banner
     * keys are checked before the resource strings.
     */
    internal fun openItem(position: Int, type: String) {
        var intent: Intent
        when (type) {
            "banner_1" -> {
                // Banner branches start SongByCatActivity with the banner type, the banner's id
                // and title, and the songs the banner carries.
                intent = Intent(requireContext(), SongByCatActivity::class.java)
                intent.putExtra("type", getString(R.string.banner))
                intent.putExtra("id", (banners1List[position] as ItemHomeBanner).id)
                intent.putExtra("name", (banners1List[position] as ItemHomeBanner).title)
                intent.putExtra("songs", (banners1List[position] as ItemHomeBanner).arrayListSongs)
                startActivity(intent)
            }
            "banner_2" -> {
                intent = Intent(requireContext(), SongByCatActivity::class.java)
                intent.putExtra("type", getString(R.string.banner))
                intent.putExtra("id", (banners2List[position] as ItemHomeBanner).id)
                intent.putExtra("name", (banners2List[position] as ItemHomeBanner).title)
                intent.putExtra("songs", (banners2List[position] as ItemHomeBanner).arrayListSongs)
                startActivity(intent)
            }
            getString(R.string.recent) -> {
                // The song branches share one pattern: the queue is replaced only when the section
                // key differs from Constant.currentUrl. For example, tapping position 2 in
                // trending while "recent" is queued calls setSongs(songList), stores "trend" and
                // sets playCount to 2; a later tap on position 5 in trending only sets playCount
                // to 5.
                currentUrl = "recent"
                Constant.isVisible = true
                if (!currentUrl.equals(Constant.currentUrl)) {
                    Constant.setSongs(recentList)
                    Constant.currentUrl = currentUrl
                    Constant.isEnabled = true
                }
                Constant.playCount = position
                intent = Intent(requireContext(), PlayerService::class.java)
                // Each song branch starts PlayerService with the play action after setting
                // playCount, so the service sees the new position.
                intent.action = "action.ACTION_PLAY"
                requireContext().startService(intent)
            }
            getString(R.string.albums) -> {
                intent = Intent(requireContext(), SongByCatActivity::class.java)
                intent.putExtra("type", getString(R.string.albums))
                intent.putExtra("id", (albumList[position] as ItemAlbums).id)
                intent.putExtra("name", (albumList[position] as ItemAlbums).name)
                startActivity(intent)
            }
            getString(R.string.official_albums) -> {
                intent = Intent(requireContext(), SongByCatActivity::class.java)
                intent.putExtra("type", getString(R.string.official_albums))
                intent.putExtra("id", (officialAlbumList[position] as ItemAlbums).id)
                intent.putExtra("position", position)
                intent.putExtra("name", (officialAlbumList[position] as ItemAlbums).name)
                // Request code 3 identifies this launch in any result sent back to the fragment.
                startActivityForResult(intent, 3)
            }
            getString(R.string.artist) -> {
                val fragmentAlbumsByArtist = FragmentAlbumsByArtist()
                val bn = Bundle()
                // The artist item must be Serializable, or the cast throws before the fragment is
                // built.
                bn.putSerializable("item", artistList[position] as Serializable)
                fragmentAlbumsByArtist.arguments = bn
                val fragmentManager: FragmentManager = parentFragmentManager
                val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                fragmentTransaction.hide(parentFragmentManager.fragments[parentFragmentManager.backStackEntryCount])
                fragmentTransaction.add(R.id.fragment, fragmentAlbumsByArtist, getString(R.string.albums))
                fragmentTransaction.addToBackStack(getString(R.string.albums))
                fragmentTransaction.commit()
                // The fragment is already committed at this point, so a missing action bar skips
                // only the title.
                val bar = (activity as BaseActivity?)?.supportActionBar ?: return
                bar.setTitle(getString(R.string.albums))
            }
            getString(R.string.most_views) -> {
                // The section keys stored in Constant.currentUrl ("trend", "podcast", "society",
                // "special", "last_ema_song", "download", "new") are separate from the resource
                // strings that pick the branch.
                currentUrl = "trend"
                Constant.isVisible = true
                if (!currentUrl.equals(Constant.currentUrl)) {
                    Constant.setSongs(songList)
                    Constant.currentUrl = currentUrl
                    Constant.isEnabled = true
                }
                Constant.playCount = position
                intent = Intent(requireContext(), PlayerService::class.java)
                intent.action = "action.ACTION_PLAY"
                requireContext().startService(intent)
            }
            getString(R.string.podcast) -> {
                currentUrl = "podcast"
                Constant.isVisible = true
                if (!currentUrl.equals(Constant.currentUrl)) {
                    Constant.setSongs(podcastList)
                    Constant.currentUrl = currentUrl
                    Constant.isEnabled = true
                }
                Constant.playCount = position
                intent = Intent(requireContext(), PlayerService::class.java)
                intent.action = "action.ACTION_PLAY"
                requireContext().startService(intent)
            }
            getString(R.string.society) -> {
                currentUrl = "society"
                Constant.isVisible = true
                if (!currentUrl.equals(Constant.currentUrl)) {
                    Constant.setSongs(societyList)
                    Constant.currentUrl = currentUrl
                    Constant.isEnabled = true
                }
                Constant.playCount = position
                intent = Intent(requireContext(), PlayerService::class.java)
                intent.action = "action.ACTION_PLAY"
                requireContext().startService(intent)
            }
            getString(R.string.special) -> {
                currentUrl = "special"
                Constant.isVisible = true
                if (!currentUrl.equals(Constant.currentUrl)) {
                    Constant.setSongs(specialList)
                    Constant.currentUrl = currentUrl
                    Constant.isEnabled = true
                }
                Constant.playCount = position
                intent = Intent(requireContext(), PlayerService::class.java)
                intent.action = "action.ACTION_PLAY"
                requireContext().startService(intent)
            }
            getString(R.string.last_ema_song) -> {
                currentUrl = "last_ema_song"
                Constant.isVisible = true
                if (!currentUrl.equals(Constant.currentUrl)) {
                    Constant.setSongs(recentEmaList)
                    Constant.currentUrl = currentUrl
                    Constant.isEnabled = true
                }
                Constant.playCount = position
                intent = Intent(requireContext(), PlayerService::class.java)
                intent.action = "action.ACTION_PLAY"
                requireContext().startService(intent)
            }
            getString(R.string.most_downloaded) -> {
                currentUrl = "download"
                Constant.isVisible = true
                if (!currentUrl.equals(Constant.currentUrl)) {
                    Constant.setSongs(downloadList)
                    Constant.currentUrl = currentUrl
                    Constant.isEnabled = true
                }
                Constant.playCount = position
                intent = Intent(requireContext(), PlayerService::class.java)
                intent.action = "action.ACTION_PLAY"
                requireContext().startService(intent)
            }
            getString(R.string.new_ema) -> {
                currentUrl = "new"
                Constant.isVisible = true
                if (!currentUrl.equals(Constant.currentUrl)) {
                    Constant.setSongs(newList)
                    Constant.currentUrl = currentUrl
                    Constant.isEnabled = true
                }
                Constant.playCount = position
                intent = Intent(requireContext(), PlayerService::class.java)
                intent.action = "action.ACTION_PLAY"
                requireContext().startService(intent)
            }
            else -> {}
        }
    }

    /**
     * When connected, runs a LoadHome request built with the "home" key and the current user's id;
     * the listener receives both the start-of-load callback and the result. When not connected,
     * the listener is never called, so the lists, adapters and sections keep whatever they held
     * before.
     */
    private fun loadHome() {
        if (Util.isNetworkConnected()) {
            LoadHome(object : HomeListener {
                // called before the request runs: empties every section and stops the banner timers
                override fun onHomeFailed() {
                    // Both the error frame and the content are hidden while a load is running; the
                    // ad containers are emptied so each load starts them blank.
                    emptyFrame!!.visibility = View.GONE
                    homeLayout!!.visibility = View.GONE
                    albumList.clear()
                    artistList.clear()
                    banners1List.clear()
                    banners2List.clear()
                    officialAlbumList.clear()
                    podcastList.clear()
                    societyList.clear()
                    recentList.clear()
                    specialList.clear()
                    blogList.clear()
                    recentEmaList.clear()
                    downloadList.clear()
                    newList.clear()
                    adViewLayout1!!.removeAllViews()
                    adViewLayout2!!.removeAllViews()
                    adViewLayout3!!.removeAllViews()
                    adViewLayout4!!.removeAllViews()
                    songList.clear()
                    refreshLayout!!.isRefreshing = true
                    // The timers are stopped and any posted scroll runnables removed before the
                    // lists are emptied, so the pagers do not advance while their banner lists are
                    // empty. This also means no old timer is still running when onHomeLoaded
                    // schedules new ones.
                    if (homeTimer != null) {
                        pagerHomeHandler.removeCallbacks(pagerHomeRunnable!!)
                        homeTimer!!.cancel()
                        homeTimer = null
                    }
                    if (suggestTimer != null) {
                        pagerSuggestHandler.removeCallbacks(pagerSuggestRunnable!!)
                        suggestTimer!!.cancel()
                        suggestTimer = null
                    }
                }

                override fun onHomeLoaded(
                    success: String,
                    arrayListBanner: ArrayList<out Any>,
                    arrayListBanner2: ArrayList<out Any>,
                    arrayListAlbums: ArrayList<out Any>,
                    arrayListArtist: ArrayList<out Any>,
                    arrayListSongs: ArrayList<out Any>,
                    arrayListOfficialAlbums: ArrayList<out Any>,
                    arrayListPodcast: ArrayList<out Any>,
                    arrayListSpecial: ArrayList<out Any>,
                    arrayListDownload: ArrayList<out Any>,
                    arrayListNew: ArrayList<out Any>,
                    arrayListRecentEma: ArrayList<out Any>,
                    arrayListBlog: ArrayList<out Any>,
                    arrayListSociety: ArrayList<out Any>
                ) {
                    // "1" is the only success value. For anything else errorText changes and the
                    // error frame is shown, while the sections stay as onHomeFailed left them.
                    if (success == "1") {
                        // The lists were emptied in onHomeFailed, so these addAll calls replace
                        // their contents rather than append to them.
                        banners2List.addAll(arrayListBanner2)
                        banners1List.addAll(arrayListBanner)
                        albumList.addAll(arrayListAlbums)
                        recentEmaList.addAll(arrayListRecentEma)
                        blogList.addAll(arrayListBlog)
                        officialAlbumList.addAll(arrayListOfficialAlbums)
                        artistList.addAll(arrayListArtist)
                        songList.addAll(arrayListSongs)
                        podcastList.addAll(arrayListPodcast)
                        societyList.addAll(arrayListSociety)
                        specialList.addAll(arrayListSpecial)
                        downloadList.addAll(arrayListDownload)
                        newList.addAll(arrayListNew)
                        // "recent" comes from the local DB, not the API
                        recentList.addAll(dbHelper.getRecent(true, "15"))
                        // Sets the trending songs as the queue only when no queue exists yet, so
                        // opening the home screen does not replace songs the user already queued.
                        if (Constant.queuedSongs.isEmpty() && arrayListSongs.isNotEmpty()) {
                            Constant.setSongs(arrayListSongs)
                        }
                        // Must run after every list has been filled, because it decides visibility
                        // from the list sizes.
                        refreshSectionVisibility()
                        pagerHomeAdapter = HomePagerAdapter(requireContext(), banners1List as ArrayList<ItemHomeBanner?>, BannerOneClickListener(this@FragmentHome), methods)
                        pagerHome!!.setAdapter(pagerHomeAdapter)
                        // A pager with at least one banner is shown and starts auto-advancing
                        // after 8000 ms, then every 5000 ms; with more than two banners it opens
                        // on item 1 so there is a page on each side (3 banners start on 1, 2
                        // banners stay on 0). An empty pager is hidden and gets no timer.
                        if (pagerHomeAdapter!!.count > 0) {
                            pagerHome!!.visibility = View.VISIBLE
                            if (pagerHomeAdapter!!.count > 2) {
                                pagerHome!!.setCurrentItem(1)
                            }
                            homeTimer = Timer()
                            homeTimer!!.schedule(PagerHomeStartTask(this@FragmentHome), 8000L, 5000L)
                        } else {
                            pagerHome!!.visibility = View.GONE
                        }
                        pagerSuggestAdapter = HomePagerAdapter(requireContext(), banners2List as ArrayList<ItemHomeBanner?>, BannerTwoClickListener(this@FragmentHome), methods)
                        pagerSuggest!!.setAdapter(pagerSuggestAdapter)
                        // Same rules as the home pager, applied to the suggestion banners and
                        // suggestTimer.
                        if (pagerSuggestAdapter!!.count > 0) {
                            pagerSuggest!!.visibility = View.VISIBLE
                            if (pagerSuggestAdapter!!.count > 2) {
                                pagerSuggest!!.setCurrentItem(1)
                            }
                            suggestTimer = Timer()
                            suggestTimer!!.schedule(PagerSuggestStartTask(this@FragmentHome), 8000L, 5000L)
                        } else {
                            pagerSuggest!!.visibility = View.GONE
                        }
                        // Every adapter is rebuilt on each successful load and receives the casts
                        // of lists filled above; the casts are unchecked, so items of another type
                        // would only fail when an adapter reads them.
                        artistAdapter = AdapterArtistHome(artistList as ArrayList<ItemArtist>)
                        artistRecycler!!.adapter = artistAdapter
                        songsAdapter = AdapterRecent(requireContext(), songList as ArrayList<ItemSong>, MostViewsClickListener(this@FragmentHome), methods, dbHelper)
                        songsRecycler!!.adapter = songsAdapter
                        recentEmaAdapter = AdapterRecent(requireContext(), recentEmaList as ArrayList<ItemSong>, LastEmaSongClickListener(this@FragmentHome), methods, dbHelper)
                        recentEmaRecycler!!.adapter = recentEmaAdapter
                        // Three horizontal rows; fewer than three blog posts take two rows before
                        // the manager is attached.
                        layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL)
                        if (arrayListBlog.size < 3) {
                            layoutManager!!.setSpanCount(2)
                        }
                        blogRecycler!!.layoutManager = layoutManager
                        blogAdapter = AdapterBlog(requireContext(), blogList as ArrayList<ItemPosts>)
                        blogRecycler!!.adapter = blogAdapter
                        downloadAdapter = AdapterRecent(requireContext(), downloadList as ArrayList<ItemSong>, MostDownloadedClickListener(this@FragmentHome), methods, dbHelper)
                        downloadRecycler!!.adapter = downloadAdapter
                        newAdapter = AdapterRecent(requireContext(), arrayListNew as ArrayList<ItemSong>, NewEmaClickListener(this@FragmentHome), methods, dbHelper)
                        newRecycler!!.adapter = newAdapter
                        podcastAdapter = AdapterRecent(requireContext(), arrayListPodcast as ArrayList<ItemSong>, PodcastClickListener(this@FragmentHome), methods, dbHelper)
                        podcastRecycler!!.adapter = podcastAdapter
                        societyAdapter = AdapterRecent(requireContext(), arrayListSociety as ArrayList<ItemSong>, SocietyClickListener(this@FragmentHome), methods, dbHelper)
                        societyRecycler!!.adapter = societyAdapter
                        specialAdapter = AdapterRecent(requireContext(), arrayListSpecial as ArrayList<ItemSong>, SpecialClickListener(this@FragmentHome), methods, dbHelper)
                        specialRecycler!!.adapter = specialAdapter
                        recentAdapter = AdapterRecent(requireContext(), recentList as ArrayList<ItemSong>, RecentClickListener(this@FragmentHome), methods, dbHelper)
                        recentRecycler!!.adapter = recentAdapter
                        albumsAdapter = AdapterAlbumsHome(albumList as ArrayList<ItemAlbums>)
                        albumsRecycler!!.adapter = albumsAdapter
                        officialAlbumsAdapter = AdapterOfficialAlbumsHome(officialAlbumList as ArrayList<ItemAlbums>)
                        officialAlbumsRecycler!!.adapter = officialAlbumsAdapter
                        // The content is shown only on this "1" path.
                        homeLayout!!.visibility = View.VISIBLE
                        errorText = getString(R.string.err_no_artist_found)
                    } else {
                        // homeLayout stays hidden from onHomeFailed, so only the error frame
                        // shows.
                        errorText = getString(R.string.err_server)
                        emptyFrame!!.visibility = View.VISIBLE
                    }
                    // The spinner is stopped and ads requested after either outcome.
                    refreshLayout!!.isRefreshing = false
                    methods.showBannerAd(requireContext(), adViewLayout1!!)
                    methods.showBannerAd(requireContext(), adViewLayout2!!)
                    methods.showBannerAd(requireContext(), adViewLayout3!!)
                    // When the player holds no media items, the trending list is handed over from index 0
                    // and the activity starts the playback service. This runs after every
                    // successful or failed response; on failure songList has just been cleared.
                    if (exoPlayer.mediaItemCount == 0) {
                        Constant.playCount = 0
                        Constant.setSongs(songList)
                        (activity as BaseActivity?)?.startPlaybackService()
                    }
                }
            }, methods.buildRequestBody("home", 0, "", "", "", "", "", "", "", "", "", "", "", "", "", user.userId, "", null)).execute()
        } else {
            // Offline: only the error frame and spinner change; the request is not sent.
            errorText = getString(R.string.err_internet_not_conn)
            emptyFrame!!.visibility = View.VISIBLE
            refreshLayout!!.isRefreshing = false
        }
    }

    // hides every section whose list is empty
    private fun refreshSectionVisibility() {
        // size < 1 is the same test as isEmpty on the other lines; the home and suggestion pagers
        // are shown or hidden separately in onHomeLoaded.
        recentLayout!!.visibility = if (recentList.size < 1) View.GONE else View.VISIBLE
        newLayout!!.visibility = if (newList.size < 1) View.GONE else View.VISIBLE
        trendingLayout!!.visibility = if (songList.isEmpty()) View.GONE else View.VISIBLE
        recentEmaLayout!!.visibility = if (recentEmaList.isEmpty()) View.GONE else View.VISIBLE
        downloadLayout!!.visibility = if (downloadList.isEmpty()) View.GONE else View.VISIBLE
        artistLayout!!.visibility = if (artistList.isEmpty()) View.GONE else View.VISIBLE
        albumsLayout!!.visibility = if (albumList.isEmpty()) View.GONE else View.VISIBLE
        officialAlbumsLayout!!.visibility = if (officialAlbumList.isEmpty()) View.GONE else View.VISIBLE
        blogLayout!!.visibility = if (blogList.isEmpty()) View.GONE else View.VISIBLE
        podcastLayout!!.visibility = if (podcastList.isEmpty()) View.GONE else View.VISIBLE
        societyLayout!!.visibility = if (societyList.isEmpty()) View.GONE else View.VISIBLE
        specialLayout!!.visibility = if (specialList.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Each open* method adds a new fragment over the one at the back-stack-depth index, hides that
     * one, records the step on the back stack under the title string, and sets the action bar
     * title right away, although the commit itself runs later. Without an action bar only the
     * title is skipped.
     */
    private fun openArtists(view: View) {
        val fragmentArtist = FragmentArtist()
        val fragmentManager: FragmentManager = parentFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        fragmentTransaction.hide(parentFragmentManager.fragments[parentFragmentManager.backStackEntryCount])
        fragmentTransaction.add(R.id.fragment, fragmentArtist, getString(R.string.artist))
        fragmentTransaction.addToBackStack(getString(R.string.artist))
        fragmentTransaction.commit()
        val bar = (activity as BaseActivity?)?.supportActionBar ?: return
        bar.setTitle(getString(R.string.artist))
    }

    /**
     * Opens FragmentPosts with type "1" under the introducing_artists title.
     */
    private fun openPostsIntro(view: View) {
        val fragmentPosts = FragmentPosts()
        val bn = Bundle()
        bn.putString("type", "1")
        fragmentPosts.arguments = bn
        val fragmentManager: FragmentManager = parentFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        fragmentTransaction.hide(parentFragmentManager.fragments[parentFragmentManager.backStackEntryCount])
        fragmentTransaction.add(R.id.fragment, fragmentPosts, getString(R.string.introducing_artists))
        fragmentTransaction.addToBackStack(getString(R.string.introducing_artists))
        fragmentTransaction.commit()
        val bar = (activity as BaseActivity?)?.supportActionBar ?: return
        bar.setTitle(getString(R.string.introducing_artists))
    }

    /**
     * Opens FragmentAlbums with no arguments under the albums title, the same tag the artist
     * branch of openItem uses.
     */
    private fun openAlbums(view: View) {
        val fragmentAlbums = FragmentAlbums()
        val fragmentManager: FragmentManager = parentFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        fragmentTransaction.hide(parentFragmentManager.fragments[parentFragmentManager.backStackEntryCount])
        fragmentTransaction.add(R.id.fragment, fragmentAlbums, getString(R.string.albums))
        fragmentTransaction.addToBackStack(getString(R.string.albums))
        fragmentTransaction.commit()
        val bar = (activity as BaseActivity?)?.supportActionBar ?: return
        bar.setTitle(getString(R.string.albums))
    }

    /**
     * Despite the variable name, this opens FragmentOfficialAlbums, under the all_official_album
     * title.
     */
    private fun openOfficialAlbums(view: View) {
        val fragmentAlbums = FragmentOfficialAlbums()
        val fragmentManager: FragmentManager = parentFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        fragmentTransaction.hide(parentFragmentManager.fragments[parentFragmentManager.backStackEntryCount])
        fragmentTransaction.add(R.id.fragment, fragmentAlbums, getString(R.string.all_official_album))
        fragmentTransaction.addToBackStack(getString(R.string.all_official_album))
        fragmentTransaction.commit()
        val bar = (activity as BaseActivity?)?.supportActionBar ?: return
        bar.setTitle(getString(R.string.all_official_album))
    }

    /**
     * FragmentSongs receives a "where" filter and an "order" column as arguments; here it orders
     * by total_views.
     */
    private fun openMostViewed(view: View) {
        val fragmentSongs = FragmentSongs()
        val bn = Bundle()
        bn.putString("where", "tbl_category.type = 1")
        bn.putString("order", "total_views")
        fragmentSongs.arguments = bn
        val fragmentManager: FragmentManager = parentFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        fragmentTransaction.hide(parentFragmentManager.fragments[parentFragmentManager.backStackEntryCount])
        fragmentTransaction.add(R.id.fragment, fragmentSongs, getString(R.string.most_views))
        fragmentTransaction.addToBackStack(getString(R.string.most_views))
        fragmentTransaction.commit()
        val bar = (activity as BaseActivity?)?.supportActionBar ?: return
        bar.setTitle(getString(R.string.most_views))
    }

    /**
     * Same filter as openMostViewed, ordered by id.
     */
    private fun openLastEmaSongs(view: View) {
        val fragmentSongs = FragmentSongs()
        val bn = Bundle()
        bn.putString("where", "tbl_category.type = 1")
        bn.putString("order", "id")
        fragmentSongs.arguments = bn
        val fragmentManager: FragmentManager = parentFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        fragmentTransaction.hide(parentFragmentManager.fragments[parentFragmentManager.backStackEntryCount])
        fragmentTransaction.add(R.id.fragment, fragmentSongs, getString(R.string.last_ema_song))
        fragmentTransaction.addToBackStack(getString(R.string.last_ema_song))
        fragmentTransaction.commit()
        val bar = (activity as BaseActivity?)?.supportActionBar ?: return
        bar.setTitle(getString(R.string.last_ema_song))
    }

    /**
     * Same filter as openMostViewed, ordered by total_download.
     */
    private fun openMostDownloaded(view: View) {
        val fragmentSongs = FragmentSongs()
        val bn = Bundle()
        bn.putString("where", "tbl_category.type = 1")
        bn.putString("order", "total_download")
        fragmentSongs.arguments = bn
        val fragmentManager: FragmentManager = parentFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        fragmentTransaction.hide(parentFragmentManager.fragments[parentFragmentManager.backStackEntryCount])
        fragmentTransaction.add(R.id.fragment, fragmentSongs, getString(R.string.most_downloaded))
        fragmentTransaction.addToBackStack(getString(R.string.most_downloaded))
        fragmentTransaction.commit()
        val bar = (activity as BaseActivity?)?.supportActionBar ?: return
        bar.setTitle(getString(R.string.most_downloaded))
    }

    /**
     * Only the new = 1 filter is passed, with no "order" argument.
     */
    private fun openNewSongs(view: View) {
        val fragmentSongs = FragmentSongs()
        val bn = Bundle()
        bn.putString("where", "new = 1")
        fragmentSongs.arguments = bn
        val fragmentManager: FragmentManager = parentFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        fragmentTransaction.hide(parentFragmentManager.fragments[parentFragmentManager.backStackEntryCount])
        fragmentTransaction.add(R.id.fragment, fragmentSongs, getString(R.string.new_ema))
        fragmentTransaction.addToBackStack(getString(R.string.new_ema))
        fragmentTransaction.commit()
        val bar = (activity as BaseActivity?)?.supportActionBar ?: return
        bar.setTitle(getString(R.string.new_ema))
    }

    /**
     * FragmentPodcast, FragmentSociety and FragmentSpecial are opened without arguments, each
     * under its own "all" title.
     */
    private fun openPodcasts(view: View) {
        val fragmentPodcast = FragmentPodcast()
        val fragmentManager: FragmentManager = parentFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        fragmentTransaction.hide(parentFragmentManager.fragments[parentFragmentManager.backStackEntryCount])
        fragmentTransaction.add(R.id.fragment, fragmentPodcast, getString(R.string.all_podcast))
        fragmentTransaction.addToBackStack(getString(R.string.all_podcast))
        fragmentTransaction.commit()
        val bar = (activity as BaseActivity?)?.supportActionBar ?: return
        bar.setTitle(getString(R.string.all_podcast))
    }

    private fun openSocieties(view: View) {
        val fragmentSociety = FragmentSociety()
        val fragmentManager: FragmentManager = parentFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        fragmentTransaction.hide(parentFragmentManager.fragments[parentFragmentManager.backStackEntryCount])
        fragmentTransaction.add(R.id.fragment, fragmentSociety, getString(R.string.all_society))
        fragmentTransaction.addToBackStack(getString(R.string.all_society))
        fragmentTransaction.commit()
        val bar = (activity as BaseActivity?)?.supportActionBar ?: return
        bar.setTitle(getString(R.string.all_society))
    }

    private fun openSpecials(view: View) {
        val fragmentSpecial = FragmentSpecial()
        val fragmentManager: FragmentManager = parentFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        fragmentTransaction.hide(parentFragmentManager.fragments[parentFragmentManager.backStackEntryCount])
        fragmentTransaction.add(R.id.fragment, fragmentSpecial, getString(R.string.all_special))
        fragmentTransaction.addToBackStack(getString(R.string.all_special))
        fragmentTransaction.commit()
        val bar = (activity as BaseActivity?)?.supportActionBar ?: return
        bar.setTitle(getString(R.string.all_special))
    }

    /**
     * Opens FragmentRecentSongs under the recently_played title.
     */
    private fun openRecentSongs(view: View) {
        val fragmentRecent = FragmentRecentSongs()
        val fragmentManager: FragmentManager = parentFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        fragmentTransaction.hide(parentFragmentManager.fragments[parentFragmentManager.backStackEntryCount])
        fragmentTransaction.add(R.id.fragment, fragmentRecent, getString(R.string.recently_played))
        fragmentTransaction.addToBackStack(getString(R.string.recently_played))
        fragmentTransaction.commit()
        val bar = (activity as BaseActivity?)?.supportActionBar ?: return
        bar.setTitle(getString(R.string.recently_played))
    }

    /**
     * The try-again button starts the same load as pull-to-refresh; onHomeFailed then hides the
     * error frame again.
     */
    private fun onRetryClick(view: View) {
        loadHome()
    }

    /**
     * The menu is cleared before inflating so items left from another screen are not kept
     * alongside the search item; the action view collapses back to an icon when search is closed.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM or MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
        val searchView = menu.findItem(R.id.menu_search).actionView as SearchView?
        searchView?.setOnQueryTextListener(searchListener)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Pull-to-refresh reloads everything; the spinner stays on until the response arrives, or
     * stops at once when offline.
     */
    override fun onRefresh() {
        loadHome()
    }

    /**
     * Stops both timers and removes pending scroll runnables, so no scroll runs against the pagers
     * after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (homeTimer != null) {
            pagerHomeHandler.removeCallbacks(pagerHomeRunnable!!)
            homeTimer!!.cancel()
            homeTimer = null
        }
        if (suggestTimer != null) {
            pagerSuggestHandler.removeCallbacks(pagerSuggestRunnable!!)
            suggestTimer!!.cancel()
            suggestTimer = null
        }
    }

    /**
     * Another screen requests a reload by setting Constant.isRefreshing; the flag is cleared
     * before loading, so one request causes one reload.
     */
    override fun onResume() {
        super.onResume()
        if (Constant.isRefreshing) {
            Constant.isRefreshing = false
            loadHome()
        }
    }

}
