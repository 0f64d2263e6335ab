/*
 * Shows one category, album, artist, playlist or banner song list, loads its pages from the server
 * and plays a chosen song through PlayerService. onCreate reads the intent, then either takes
 * banner songs from the intent or calls loadSongs; an endless scroll listener calls loadSongs
 * again for each later page. Each response is appended to songs, and setAdapter either creates the
 * adapter or refreshes it. songKey names the list, so playing a song only replaces the shared
 * queue in Constant when a different list is loaded there. Before the album payment screen opens,
 * the list's type, id, name and position are saved in Constant, and onCreate falls back to them
 * when the intent lacks those extras.
 */
package com.ixlador.emaonline

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixlador.adapter.AdapterAllSongList
import com.ixlador.asyncTask.LoadSong
import com.ixlador.emaonline.databinding.ActivitySongByCatBinding
import com.ixlador.fragment.PaymentFragment
import com.ixlador.interfaces.BuyListener
import com.ixlador.interfaces.ClickListenerPlayList
import com.ixlador.interfaces.SongListener
import com.ixlador.item.ItemSong
import com.ixlador.utils.Constant
import com.ixlador.utils.EndlessRecyclerViewScrollListener
import com.ixlador.utils.Payment
import com.ixlador.utils.Util
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import dagger.hilt.android.AndroidEntryPoint
import okhttp3.RequestBody

@AndroidEntryPoint
class SongByCatActivity : Hilt_SongByCatActivity(), BuyListener {

    private lateinit var bind: ActivitySongByCatBinding
    /**
     * The adapter is built on this same list object, so adding to it and calling
     * notifyDataSetChanged is enough to show a new page.
     */
    var songs: ArrayList<ItemSong> = ArrayList()
    var adapter: AdapterAllSongList? = null
    var searchView: SearchView? = null
    private var type: String = ""
    private var id: String = ""
    private var name: String = ""
    private var typeId: Int = 0
    /**
     * The next page to request; it starts at 1 and goes up by one after each non-empty response,
     * so after the first page the next scroll asks for page 2.
     */
    var page = 1
    /**
     * -1 means no position was passed; the value is sent back in the purchase result and saved
     * before payment.
     */
    var position: Int = -1
    /**
     * Set only by the scroll listener and cleared when a response ends or there is no network, so
     * only one next-page request runs at a time.
     */
    var isLoading = false
    private var isPush = false
    private var paymentFragment: PaymentFragment? = null
    /**
     * Also chooses which error layout showEmptyState inflates, so it must hold one of the three
     * matching strings.
     */
    var errorMessage: String? = null
    /**
     * Set once a page comes back empty, which stops the scroll listener from asking for more.
     */
    var noSongsFound: Boolean = false
    /**
     * Once true, responses are appended instead of replacing the list, and setAdapter refreshes
     * the existing adapter; only onNewIntent resets it.
     */
    var loadingMore: Boolean = false
    /**
     * Identifies this list in Constant.currentUrl; it is built from the list kind and its name,
     * for example "cat" plus the category name.
     */
    var songKey: String = ""
    lateinit var payment: Payment

    // Refreshes the song list whenever the player state changes
    private val playerListener = object : Player.Listener {
        // Redraws every row when the player moves to another item or starts or stops, so the rows
        // can reflect the current track and play state.
        override fun onMediaItemTransition(mediaItem: MediaItem?, maxSeekToPreviousPosition: Int) {
            super.onMediaItemTransition(mediaItem, maxSeekToPreviousPosition)
            adapter?.notifyDataSetChanged()
        }

        override fun onIsPlayingChanged(deviceMuted: Boolean) {
            super.onIsPlayingChanged(deviceMuted)
            adapter?.notifyDataSetChanged()
        }
    }

    val publicPage: Boolean
        get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val container = findViewById<FrameLayout>(R.id.content_frame)
        bind = ActivitySongByCatBinding.inflate(layoutInflater, container, true)

        baseBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        setProgressBar(bind.progressbar)
        showProgress()

        // Each missing extra falls back to the value saved in Constant before the purchase flow,
        // so the same list can be rebuilt after payment.
        isPush = intent.getBooleanExtra("isPush", false)
        type = intent.getStringExtra("type") ?: Constant.shareUrl
        typeId = intent.getIntExtra("type_id", 1)
        id = intent.getStringExtra("id") ?: Constant.coverUrl
        name = intent.getStringExtra("name") ?: Constant.lyricsText
        position = intent.getIntExtra("position", -1)

        // Without a position extra, the index saved in Constant.selectedIndex is used, which may
        // itself be -1.
        if (position == -1) {
            position = if (Constant.selectedIndex != -1) Constant.selectedIndex else -1
        }

        toolbar.title = name
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_forward)
        }

        val linearLayoutManager = LinearLayoutManager(this)
        bind.rvSongByCat.layoutManager = linearLayoutManager
        bind.rvSongByCat.itemAnimator = DefaultItemAnimator()

        // Banner lists arrive complete in the intent, so there is no request, no paging and no
        // scroll listener.
        if (type == getString(R.string.banner)) {
            songKey = "banner${name}"
            errorMessage = getString(R.string.err_no_songs_found)
            // API 33 added the typed getSerializableExtra; older versions need the deprecated form
            // and a cast.
            val list = if (Build.VERSION.SDK_INT >= 33) {
                intent.getSerializableExtra("songs", ArrayList::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("songs") as? ArrayList<*>
            }
            if (list != null) {
                @Suppress("UNCHECKED_CAST")
                songs = list as ArrayList<ItemSong>
            }
            setAdapter()
            hideProgress()
        } else {
            loadSongs()
            // Loads the next page when the end of the list is reached
            bind.rvSongByCat.addOnScrollListener(object : EndlessRecyclerViewScrollListener(linearLayoutManager) {
                override fun onLoadMore(page: Int, totalItemsCount: Int) {
                    if (!noSongsFound && !isLoading) {
                        isLoading = true
                        loadingMore = true
                        loadSongs()
                    }
                }
            })
        }

        handleShareResult(intent)
    }

    /**
     * Requests the current page for this list and merges the answer into songs; it is called on
     * create, for each later page, from the retry button, after a purchase and from onNewIntent.
     */
    internal fun loadSongs() {
        if (!Util.isNetworkConnected()) {
            errorMessage = getString(R.string.err_internet_not_conn)
            showEmptyState()
            isLoading = false
            return
        }

        // Each list kind uses its own server method and fills a different argument slot with the
        // id or name; any other type returns before a request is made.
        val body: RequestBody? = when (type) {
            getString(R.string.categories) -> {
                songKey = "cat$name"
                methods.buildRequestBody("cat_songs", page, "", "", "", "", id, "", "", "", "", "", "", "", "", "", "", null)
            }
            getString(R.string.albums), getString(R.string.official_albums) -> {
                songKey = "albums$name"
                methods.buildRequestBody("album_songs", page, "", "", "", "", "", id, "", "", "", "", "", "", "", "", "", null)
            }
            getString(R.string.artist) -> {
                songKey = "artist$name"
                // Spaces in the artist name are sent as %20.
                methods.buildRequestBody("artist_name_songs", page, "", "", "", "", "", "", name.replace(" ", "%20"), "", "", "", "", "", "", "", "", null)
            }
            getString(R.string.playlist) -> {
                songKey = "serverplay$name"
                methods.buildRequestBody("playlist_songs", page, "", "", "", "", "", "", "", id, "", "", "", "", "", "", "", null)
            }
            else -> return
        }

        LoadSong(object : SongListener {
            override fun onSongFailed() {
                // Only changes the views when nothing was loaded before, so a failed later page
                // leaves the shown list alone.
                if (songs.isEmpty()) {
                    songs.clear()
                    bind.emptyLayout.setVisibility(View.GONE)
                    bind.rvSongByCat.setVisibility(View.GONE)
                    hideProgress()
                }
            }

            override fun onSongLoaded(success: String, auth: String, message: String, loaded: ArrayList<out Any>) {
                // Non-song entries in the response are dropped.
                val arrayList = loaded.filterIsInstance<ItemSong>()
                when (success) {
                    "1" -> {
                        // An auth value of -1 shows an alert and leaves the list as it is.
                        if (auth == "-1") {
                            methods.showAlert(this@SongByCatActivity, getString(R.string.error_unauth_access), message)
                        } else if (arrayList.isNotEmpty()) {
                            Log.i("SongByCatActivity", "onEnd: ${arrayList[0].isAlbumOfficial}")
                            // A first page or a refresh replaces the list; later pages are
                            // appended.
                            if (!loadingMore) songs.clear()
                            songs.addAll(arrayList)
                            // Marks every queued official song purchased when its alternate album
                            // id matches a loaded song's album id that the server reports purchased.
                            // The cost is songs × queue size on every page.
                            val min = songs.size
                            for (i in 0 until min) {
                                val albumId: String? = songs[i].albumId
                                val size = Constant.queuedSongs.size
                                for (j in 0 until size) {
                                    val qSong = Constant.queuedSongs[j]
                                    if (songs[i].isAlbumPurchase && qSong.isAlbumOfficial && qSong.getAlbumIdAlt() == albumId) {
                                        qSong.isAlbumPurchase = true
                                    }
                                    Constant.queuedSongs[j] = qSong
                                }
                            }
                            // If this list is the one now playing, the expanded list is pushed to
                            // the player so that songs from the new page can be reached.
                            if (loadingMore && Constant.currentUrl == songKey) {
                                Constant.setSongsWithClear(songs)
                            }
                            // Rebuilds the menu so that onPrepareOptionsMenu can show or hide the
                            // purchase item for the loaded album.
                            invalidateOptionsMenu()
                            page++
                            setAdapter()
                        } else {
                            // An empty successful page means the end of the list.
                            noSongsFound = true
                            errorMessage = getString(R.string.err_no_songs_found)
                            showEmptyState()
                        }
                    }
                    else -> {
                        errorMessage = getString(R.string.err_server)
                        showEmptyState()
                    }
                }
                // Runs for every success response, so the spinner is hidden and the next page can
                // load.
                hideProgress()
                isLoading = false
            }
        }, body!!).execute()
    }

    /**
     * A list that is already loaded in the player is not replaced, so only the play index changes;
     * PlayerService then reads Constant.playCount when it handles the play action.
     */
    private fun playSong(index: Int, songId: String) {
        Constant.isVisible = true
        if (Constant.currentUrl != songKey) {
            Constant.setSongsWithClear(songs)
            Constant.currentUrl = songKey
            Constant.isEnabled = true
        }
        Constant.playCount = index

        val intent = Intent(this, PlayerService::class.java)
        intent.action = "action.ACTION_PLAY"
        startService(intent)
    }

    /**
     * Shows the payment result dialog only when a non-empty "status" extra is present; it counts
     * as a success only when the value is exactly "success".
     */
    private fun handleShareResult(intent: Intent?) {
        val txt = intent?.getStringExtra("status")
        if (txt != null && txt.isNotEmpty()) {
            Util.showPaymentStatusDialog(this, txt == "success", intent?.getStringExtra("ref"))
        }
    }

    /**
     * The first load builds the adapter around songs; later pages only refresh it, which requires
     * that the adapter was already created.
     */
    private fun setAdapter() {
        if (!loadingMore) {
            adapter = AdapterAllSongList(
                this,
                methods,
                dbHelper,
                myUser,
                songs as ArrayList<ItemSong?>,
                object : ClickListenerPlayList() {
                    override fun onPlayAllClicked() {}
                    // A tapped row may first show an interstitial, and the song plays afterwards.
                    override fun onItemSelected(pos: Int) {
                        methods.showInterstitialOrRun(this@SongByCatActivity, pos, "") {
                            playSong(pos, "")
                        }
                    }
                },
                "online"
            ).apply {
                setMode(typeId)
            }
            bind.rvSongByCat.adapter = adapter
            showEmptyState()
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Filters only while the search view is expanded; submitting is left to the default handling.
     */
    private val queryListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextChange(query: String): Boolean {
            if (searchView != null && !searchView!!.isIconified) {
                adapter?.filter?.filter(query)
                adapter?.notifyDataSetChanged()
            }
            return true
        }

        override fun onQueryTextSubmit(query: String): Boolean = false
    }

    /**
     * With songs, shows the list; otherwise it replaces the empty area with the layout that
     * matches errorMessage and wires its retry button to loadSongs.
     */
    fun showEmptyState() {
        if (songs.isNotEmpty()) {
            bind.rvSongByCat.setVisibility(View.VISIBLE)
            bind.emptyLayout.setVisibility(View.GONE)
        } else {
            bind.rvSongByCat.setVisibility(View.GONE)
            bind.emptyLayout.setVisibility(View.VISIBLE)
            bind.emptyLayout.removeAllViews()

            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val layout = when (errorMessage) {
                getString(R.string.err_no_songs_found) -> R.layout.layout_err_nodata
                getString(R.string.err_internet_not_conn) -> R.layout.layout_err_internet
                getString(R.string.err_server) -> R.layout.layout_err_server
                else -> null
            }

            val view = layout?.let { inflater.inflate(it, null) }
            view?.findViewById<TextView>(R.id.tv_empty_msg)?.text = errorMessage
            view?.findViewById<View>(R.id.btn_empty_try)?.setOnClickListener {
                loadSongs()
            }

            bind.emptyLayout.addView(view)
        }
    }

    override fun onBackPressed() {
        // The order matters: an expanded player panel collapses first, then an open description
        // dialog closes, and only then does back leave; when the screen was opened from a push,
        // leaving goes to MainActivity.
        when {
            baseBinding.slidingLayout.panelState == SlidingUpPanelLayout.PanelState.EXPANDED -> {
                baseBinding.slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
            }

            getDescDialog() != null && getDescDialog()?.isShowing == true -> {
                getDescDialog()?.dismiss()
            }

            isPush -> {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }

            else -> super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search_song, menu)
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), 9)
        searchView = menu.findItem(R.id.menu_search).actionView as SearchView?
        searchView?.setOnQueryTextListener(queryListener)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The purchase item shows only when the first song belongs to an official album that is not
     * yet purchased.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {

        if (songs.isNotEmpty() && songs[0].isAlbumOfficial && !songs[0].isAlbumPurchase) {
            menu.findItem(R.id.menu_purchase).isVisible = true
            // Posted so the toolbar's menu view exists before the showcase is anchored to the
            // toolbar's child 2 and that view's child 1.
            Handler(Looper.getMainLooper()).post {
                val view = toolbar.getChildAt(2) as ActionMenuView
                val itemView = view.getChildAt(1)
                Util.showShowcaseWithText(
                    this@SongByCatActivity,
                    itemView,
                    R.string.tip_purchase_album2,
                    10,
                    R.string.txt_ok
                )
            }
        }

        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * The player listener is registered only between onStart and onStop, so the player holds no
     * reference to a stopped activity.
     */
    override fun onStart() {
        super.onStart()
        exoPlayer.addListener(playerListener)
    }

    override fun onStop() {
        super.onStop()
        exoPlayer.removeListener(playerListener)
    }

    /**
     * A "type" extra of "success" resets paging and reloads from page 1, which replaces the list
     * and builds a new adapter.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleShareResult(intent)
        if (intent?.getStringExtra("type") == "success") {
            page = 1
            noSongsFound = false
            loadingMore = false
            loadSongs()
        }
    }

    /**
     * The purchase item reads album data from songs[0], which relies on the item showing only when
     * songs is not empty.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_purchase) {
            // When Constant.isRunning is false, the auth screen opens instead of the payment
            // screen.
            if (Constant.isRunning) {
                // This check keeps a second payment fragment from being added while one is
                // attached.
                if (paymentFragment == null || !paymentFragment!!.isAdded) {
                    // These values are read back in onCreate when the activity is opened again
                    // without extras.
                    Constant.shareUrl = type
                    Constant.coverUrl = id
                    Constant.lyricsText = name
                    Constant.selectedIndex = position

                    val planId = songs[0].albumId
                    val albumTitle = songs[0].albumName
                    val purchaseCode = songs[0].albumPurchaseCode
                    val price = songs[0].albumPrice
                    // Purchase callbacks go to this activity.
                    payment.setPurchaseListener(this)
                    paymentFragment = PaymentFragment.newInstance(
                        "https://music-store.example/purchase.php?plan_id=$planId&type=album",
                        "album", price, id, albumTitle, progressDialog
                    )
                    Util.addFragment(this, paymentFragment, PaymentFragment::class.java.simpleName)
                }
            } else {
                val intent = Intent(this, AuthActivity::class.java)
                intent.putExtra("from", "app")
                startActivity(intent)
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
