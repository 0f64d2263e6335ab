/*
 * Hosts the app's drawer navigation: drawer taps arrive in onNavigationItemSelected, which either
 * swaps a fragment into the R.id.fragment container through replaceFragment or starts another
 * activity. The fragmentManager field and the cached menu items are filled in onCreate and must be
 * set before replaceFragment or updateMenuItems can do their work, so the order of steps in
 * onCreate matters. Back presses are consumed one layer at a time: drawer, description dialog,
 * expanded player panel, fragment back stack, then an exit prompt. Menu visibility is recomputed
 * from Constant flags on create and on every resume.
 */
package com.ixlador.emaonline

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.navigation.NavigationView
import com.ixlador.asyncTask.LoadAbout
import com.ixlador.emaonline.databinding.ActivityBaseBinding
import com.ixlador.emaonline.databinding.ContentMainBinding
import com.ixlador.fragment.FragmentAlbums
import com.ixlador.fragment.FragmentArtist
import com.ixlador.fragment.FragmentCategories
import com.ixlador.fragment.FragmentDashBoard
import com.ixlador.fragment.FragmentDownloads
import com.ixlador.fragment.FragmentFav
import com.ixlador.fragment.FragmentMyPlaylist
import com.ixlador.fragment.FragmentOfficialAlbums
import com.ixlador.fragment.FragmentPosts
import com.ixlador.fragment.FragmentServerPlaylist
import com.ixlador.fragment.FragmentSongs
import com.ixlador.fragment.ListChangeFragment
import com.ixlador.interfaces.AboutListener
import com.ixlador.item.ItemAbout
import com.ixlador.utils.Constant
import com.ixlador.utils.Util
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import java.util.EventListener

/**
 * Besides the drawer listener it implements java.util.EventListener, a marker interface with no
 * methods, so nothing extra has to be overridden here.
 */
class MainActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener, EventListener {
    private var contentBinding: ContentMainBinding? = null
    private var pageTitle: String = ""
    private var fragmentManager: FragmentManager? = null
    /**
     * Registered as a field initializer so the launcher exists before the activity is started,
     * which the Activity Result API requires.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            onNotificationPermissionResult(granted)
        }
    /**
     * These menu references stay null until onCreate looks them up in the navigation view's menu;
     * updateMenuItems relies on them being set.
     */
    private var loginItem: MenuItem? = null
    private var profileItem: MenuItem? = null
    private var suggestItem: MenuItem? = null
    private var downloadsItem: MenuItem? = null
    private var playlistItem: MenuItem? = null
    private var menu: Menu? = null
    /**
     * On API 33 and above audio files need READ_MEDIA_AUDIO; on older releases the broader storage
     * permission is requested instead.
     */
    private val audioPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Manifest.permission.READ_MEDIA_AUDIO
    } else {
        Manifest.permission.READ_EXTERNAL_STORAGE
    }
    /**
     * On a grant the callback re-enters openMusicLibrary, whose permission check now passes and
     * which then opens the offline library.
     */
    private val audioPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            onAudioPermissionResult(this, granted)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflating with attach set to true adds the main content directly into content_frame, so
        // no separate addView call is needed.
        contentBinding = ContentMainBinding.inflate(layoutInflater, findViewById<FrameLayout>(R.id.content_frame), true)

        // Notification permission is only a runtime permission from Android 13 on, so older
        // releases skip the request entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !hasPermission(Manifest.permission.POST_NOTIFICATIONS)) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }

        menu = (binding as ActivityBaseBinding).navView.menu
        loginItem = menu?.findItem(R.id.nav_login)
        profileItem = menu?.findItem(R.id.nav_profile)
        suggestItem = menu?.findItem(R.id.nav_suggest)
        downloadsItem = menu?.findItem(R.id.nav_downloads)
        playlistItem = menu?.findItem(R.id.nav_myplaylist)

        // Must follow the findItem calls above; otherwise loginItem is still null and the update
        // returns without changing anything.
        updateMenuItems()

        // Assigned before showDashboard runs, because replaceFragment dereferences this field with
        // !! and would throw if it were still null.
        fragmentManager = supportFragmentManager

        (binding as ActivityBaseBinding).navView.setNavigationItemSelectedListener(this)

        val util = Util
        // Online, app details are fetched from the server; offline, stored user data is cleared
        // and the ad and auto-hide setup run instead.
        if (util.isNetworkConnected()) {
            loadAppDetails()
        } else {
            methods.clearUserData()
            setupAds()
            scheduleAutoHide()
        }

        showDashboard()

        // One-time change-list gate. Stored 65: the change list is shown and 70 is saved. Stored
        // 0: nothing is shown, but 70 is still saved. Stored 70 or higher: this block is skipped.
        if (pref.versionCode < 70) {
            if (pref.versionCode != 0) {
                util.addFragment(this, ListChangeFragment(), ListChangeFragment::class.java.simpleName)
            }
            pref.setVersionCode(70)
        }

        // After a one-second delay, a pending post type left in Constant.bufferedPosition is
        // opened; resetting it to "0" makes sure it opens only once.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            if (Constant.bufferedPosition != "0") {
                openPosts(Constant.bufferedPosition)
                Constant.bufferedPosition = "0"
            }
        }, 1000)
    }

    /**
     * Three cases. With haptics disabled, suggest, login, downloads, playlist and gift are hidden.
     * Enabled and running: the profile item becomes Profile, login becomes a visible Logout, and
     * downloads, playlist and gift are shown. Enabled but not running: login, gift and playlist
     * are hidden, profile becomes a Login entry, and downloads is hidden only when autologin is
     * off.
     */
    private fun updateMenuItems() {
        // Returns early when the login item is absent. The other items use !!, so they must exist
        // whenever this one does.
        val mLoginItem = loginItem ?: return

        if (Constant.isHapticEnabled) {
            if (Constant.isRunning) {
                profileItem!!.setTitle(R.string.profile).setIcon(R.drawable.ic_outline_person)
                loginItem!!.setTitle(resources.getString(R.string.logout)).setIcon(R.drawable.ic_round_logout).setVisible(true)
                downloadsItem!!.setVisible(true)
                playlistItem!!.setVisible(true)
                menu!!.findItem(R.id.nav_gift).setVisible(true)
            } else {
                mLoginItem.setVisible(false)
                menu!!.findItem(R.id.nav_gift).setVisible(false)
                if (!pref.autologin) {
                    downloadsItem!!.setVisible(false)
                }
                playlistItem!!.setVisible(false)
                profileItem!!.setIcon(R.drawable.ic_round_login).setTitle(resources.getString(R.string.login))
            }
        } else {
            suggestItem!!.setVisible(false)
            mLoginItem.setVisible(false)
            downloadsItem!!.setVisible(false)
            playlistItem!!.setVisible(false)
            menu!!.findItem(R.id.nav_gift).setVisible(false)
        }
    }

    /**
     * When nothing is playing, the player service is sent a stop action before teardown; while
     * playback runs, the service is left alone so audio continues.
     */
    override fun onDestroy() {
        if (!exoPlayer.isPlaying()) {
            val stopIntent = Intent(this@MainActivity, PlayerService::class.java)
            stopIntent.action = "action.ACTION_STOP"
            startService(stopIntent)
        }
        super.onDestroy()
    }

    /**
     * Each press undoes only the topmost layer, in this order: open drawer, showing description
     * dialog, expanded player panel, fragment back stack, and finally the exit prompt.
     */
    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
            return
        }
        val dialog = getDescDialog()
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss()
            return
        }
        val panelLayout = (binding as ActivityBaseBinding).slidingLayout
        if (panelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)
        } else if (fragmentManager!!.backStackEntryCount != 0) {
            // The title comes from the tag of the fragment at the index equal to the back-stack
            // count; replaceFragment uses page names as tags, so the tag is a readable title.
            val title = fragmentManager!!.fragments[fragmentManager!!.backStackEntryCount].tag
            // This local shadows the pageTitle field, so the field keeps the last name set by
            // replaceFragment.
            var pageTitle = title
            // The Glide manager fragment tag and every home-like title collapse to the Home title,
            // and the Home drawer entry is re-checked to match.
            if (pageTitle == "com.bumptech.glide.manager" || pageTitle == getString(R.string.dashboard) || pageTitle == getString(R.string.home) || pageTitle == getString(R.string.categories) || pageTitle == getString(R.string.recently_played) || pageTitle == getString(R.string.newest)) {
                pageTitle = getString(R.string.home)
                (binding as ActivityBaseBinding).navView.setCheckedItem(R.id.nav_home)
            }
            supportActionBar!!.setTitle(pageTitle)
            super.onBackPressed()
        } else {
            showExitDialog()
        }
    }

    /**
     * Yes finishes the activity; Cancel passes a null listener, so it only dismisses the dialog.
     */
    private fun showExitDialog() {
        MaterialAlertDialogBuilder(this@MainActivity)
            .setTitle(getString(R.string.exit))
            .setMessage(getString(R.string.sure_exit))
            .setPositiveButton(
                getString(R.string.yes)
            ) { _: DialogInterface?, _: Int -> finish() }
            .setNegativeButton(getString(R.string.txt_cancel), null)
            .show()
    }

    /**
     * Passing the dashboard title makes replaceFragment take its replace branch, so the dashboard
     * becomes the base fragment with no back-stack entry.
     */
    private fun showDashboard() {
        val fragment: Fragment = FragmentDashBoard()
        val title = resources.getString(R.string.dashboard)
        replaceFragment(fragment, title, fragmentManager)
        (binding as ActivityBaseBinding).navView.setCheckedItem(R.id.nav_home)
    }

    private fun onNotificationPermissionResult(granted: Boolean) {
        // The result is not used
    }

    /**
     * The activity is passed explicitly and used for both the follow-up call and the toast
     * context.
     */
    private fun onAudioPermissionResult(activity: MainActivity, granted: Boolean) {
        if (granted) {
            activity.openMusicLibrary()
        } else {
            Toast.makeText(
                activity,
                activity.resources.getString(R.string.err_cannot_use_features),
                Toast.LENGTH_SHORT,
            ).show()
        }
    }

    /**
     * Sends an "app_details" request whose other fields are all empty. If isLogged is "-1", the
     * server message is shown as an unauthorized-access alert; otherwise a non-null ItemAbout is
     * saved to the database. A failed load is ignored.
     */
    fun loadAppDetails() {
        LoadAbout(this, object : AboutListener {
            override fun onAboutFailed() {
            }

            override fun onAboutLoaded(success: String, isLogged: String, message: String, itemAbout: ItemAbout?) {
                if (isLogged != "-1") {
                    if (itemAbout != null) {
                        dbHelper.saveAbout(itemAbout)
                    }
                } else {
                    methods.showAlert(
                        this@MainActivity,
                        this@MainActivity.getString(R.string.error_unauth_access),
                        message,
                    )
                }
            }
        }, methods.buildRequestBody("app_details", 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null))
            .execute()
    }

    /**
     * The type travels to FragmentPosts under the "type" argument key. Type "1" gets the
     * introducing-artists title, and any other value, such as "2", gets the music-news title.
     */
    fun openPosts(type: String) {
        val fragment: Fragment = FragmentPosts()
        val bundle = Bundle()
        bundle.putString("type", type)
        fragment.arguments = bundle
        val title = getString(if (type == "1") R.string.introducing_artists else R.string.music_news)
        replaceFragment(fragment, title, fragmentManager)
    }

    /**
     * The name serves as fragment tag, back-stack name and action-bar title all at once, and
     * onBackPressed compares tags against string resources. Every queued back-stack entry is
     * popped first. A non-dashboard page then hides the fragment at the index equal to the current
     * back-stack count, is added on top and recorded on the back stack. The dashboard replaces the
     * container contents instead.
     */
    fun replaceFragment(fragment: Fragment?, name: String, fragmentManager: FragmentManager?) {
        pageTitle = name
        val backStackCount = fragmentManager!!.backStackEntryCount
        for (i in 0 until backStackCount) {
            fragmentManager.popBackStack()
        }
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        if (name != getString(R.string.dashboard)) {
            fragmentTransaction.hide(fragmentManager.fragments[fragmentManager.backStackEntryCount])
            fragmentTransaction.add(R.id.fragment, fragment!!, name)
            fragmentTransaction.addToBackStack(name)
        } else {
            fragmentTransaction.replace(R.id.fragment, fragment!!, name)
        }
        fragmentTransaction.commit()
        supportActionBar!!.setTitle(name)
        // An expanded player panel is collapsed so the newly shown page is not covered.
        val panelLayout = (binding as ActivityBaseBinding).slidingLayout
        if (panelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)
        }
    }

    /**
     * If the permission is missing, the request is launched and the method returns; the launcher
     * callback calls this method again after a grant.
     */
    fun openMusicLibrary() {
        if (ContextCompat.checkSelfPermission(
                this,
                audioPermission,
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            audioPermissionLauncher.launch(audioPermission)
            return
        }
        startActivity(Intent(this, OfflineMusicActivity::class.java))
    }

    /**
     * Menu items and the drawer header are refreshed on every return, so changes to the Constant
     * flags made while another screen was in front are reflected.
     */
    override fun onResume() {
        updateMenuItems()
        updateNavHeader()
        super.onResume()
    }

    /**
     * Fragment destinations go through replaceFragment. Category destinations start
     * SongByCatActivity with the categories type plus a fixed type_id, id and display name.
     * Entries that only open another screen set handled to false.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        var fragment: Fragment?
        // false leaves the tapped item unchecked in the drawer
        var handled = true
        val itemId = menuItem.itemId
        if (itemId == R.id.nav_home) {
            fragment = FragmentDashBoard()
            val title = getString(R.string.dashboard)
            replaceFragment(fragment, title, fragmentManager)
        } else if (itemId == R.id.nav_category) {
            fragment = FragmentCategories()
            val title = getString(R.string.txt_categories)
            replaceFragment(fragment, title, fragmentManager)
        } else if (itemId == R.id.nav_intro_artist) {
            openPosts("1")
        } else if (itemId == R.id.nav_blog) {
            openPosts("2")
        } else if (itemId == R.id.nav_allsongs) {
            fragment = FragmentSongs()
            val title = getString(R.string.all_songs)
            replaceFragment(fragment, title, fragmentManager)
        } else if (itemId == R.id.nav_artist) {
            fragment = FragmentArtist()
            val title = getString(R.string.artist)
            replaceFragment(fragment, title, fragmentManager)
        } else if (itemId == R.id.nav_talent) {
            // Assigning intent replaces the activity's own intent via setIntent, so later
            // getIntent calls return this category intent.
            intent = Intent(this, SongByCatActivity::class.java)
            intent!!.putExtra("type", getString(R.string.categories))
            intent!!.putExtra("type_id", 4)
            intent!!.putExtra("id", "42")
            intent!!.putExtra("name", getString(R.string.talent))
            startActivity(intent)
        } else if (itemId == R.id.nav_ringtone) {
            intent = Intent(this, SongByCatActivity::class.java)
            intent!!.putExtra("type", getString(R.string.categories))
            intent!!.putExtra("type_id", 3)
            intent!!.putExtra("id", "41")
            intent!!.putExtra("name", getString(R.string.ringtone))
            startActivity(intent)
        } else if (itemId == R.id.nav_society) {
            intent = Intent(this, SongByCatActivity::class.java)
            intent!!.putExtra("type", getString(R.string.categories))
            intent!!.putExtra("type_id", 5)
            intent!!.putExtra("id", "43")
            intent!!.putExtra("name", getString(R.string.society))
            startActivity(intent)
        } else if (itemId == R.id.nav_podcast) {
            // Unlike the branches above, a local is used here, so the activity's own intent is
            // left unchanged.
            val podcastIntent = Intent(this, SongByCatActivity::class.java)
            podcastIntent.putExtra("type", getString(R.string.categories))
            podcastIntent.putExtra("type_id", 2)
            podcastIntent.putExtra("id", "40")
            podcastIntent.putExtra("name", getString(R.string.podcast))
            startActivity(podcastIntent)
        } else if (itemId == R.id.nav_playlist) {
            fragment = FragmentServerPlaylist()
            val title = getString(R.string.playlist)
            replaceFragment(fragment, title, fragmentManager)
        } else if (itemId == R.id.nav_albums) {
            fragment = FragmentAlbums()
            val title = getString(R.string.albums)
            replaceFragment(fragment, title, fragmentManager)
        } else if (itemId == R.id.nav_official_albums) {
            fragment = FragmentOfficialAlbums()
            val title = getString(R.string.official_albums)
            replaceFragment(fragment, title, fragmentManager)
        } else if (itemId == R.id.nav_downloads) {
            fragment = FragmentDownloads()
            val title = getString(R.string.downloads)
            replaceFragment(fragment, title, fragmentManager)
        } else if (itemId == R.id.nav_music_library) {
            openMusicLibrary()
            handled = false
        } else if (itemId == R.id.nav_favourite) {
            fragment = FragmentFav()
            val title = getString(R.string.favourite)
            replaceFragment(fragment, title, fragmentManager)
        } else if (itemId == R.id.nav_myplaylist) {
            fragment = FragmentMyPlaylist()
            val title = getString(R.string.myplaylist)
            replaceFragment(fragment, title, fragmentManager)
        } else if (itemId == R.id.nav_login) {
            methods.handleAuthClick(this)
        } else if (itemId == R.id.nav_gift) {
            startActivity(Intent(this, GiftActivity::class.java))
            handled = false
        } else if (itemId == R.id.nav_subscriptions) {
            startActivity(Intent(this, SubscriptionPlanActivity::class.java))
            handled = false
        } else if (itemId == R.id.nav_profile) {
            // Users who are running go to their profile; everyone else is sent to the auth screen,
            // tagged with from="app".
            if (Constant.isRunning) {
                intent = Intent(this, ProfileActivity::class.java)
            } else {
                intent = Intent(this, AuthActivity::class.java)
                intent!!.putExtra("from", "app")
            }
            startActivity(intent)
            handled = false
        } else if (itemId == R.id.nav_changes) {
            Util.addFragment(this, ListChangeFragment(), ListChangeFragment::class.java.simpleName)
            handled = false
        } else if (itemId == R.id.nav_suggest) {
            startActivity(Intent(this, SuggestionActivity::class.java))
            handled = false
        } else if (itemId == R.id.nav_settings) {
            startActivity(Intent(this, SettingActivity::class.java))
        }
        // The drawer is closed for every selection, including unmatched ids, which still return
        // true.
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        return handled
    }
}
