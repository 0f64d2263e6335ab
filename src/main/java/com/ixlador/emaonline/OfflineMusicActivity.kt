/*
 * Shows the offline music library as four swipeable tabs inside BaseActivity's content frame, with
 * the page position choosing the songs, playlist, artist or album fragment. It hides the base
 * toolbar, locks the drawer closed and uses its own toolbar with an up arrow. Back first collapses
 * an expanded sliding panel. isPermissionEnabled checks storage access and, when access is
 * missing, starts the system request as a side effect; requestStoragePermission just returns that
 * property.
 */
package com.ixlador.emaonline

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixlador.emaonline.databinding.ActivityOfflineMusicBinding
import com.ixlador.fragment.FragmentOFAlbums
import com.ixlador.fragment.FragmentOFArtist
import com.ixlador.fragment.FragmentOFPlaylist
import com.ixlador.fragment.FragmentOFSongs
import com.sothree.slidinguppanel.SlidingUpPanelLayout

import java.util.Objects

class OfflineMusicActivity : BaseActivity() {
    /**
     * Assigned in onCreate after super.onCreate, because the base layout's content_frame must
     * exist before this layout is inflated into it.
     */
    private lateinit var bind: ActivityOfflineMusicBinding
    /**
     * One title per page, indexed by position, so its length must match getItemCount.
     */
    private val tabTitleIds = intArrayOf(
        R.string.tab_text_1, R.string.tab_text_2,
        R.string.tab_text_3, R.string.tab_text_4
    )

    private fun setupViewPager() {

        val tabLayoutMediator =
            TabLayoutMediator(bind!!.tabs, bind!!.pager, true) { tab: TabLayout.Tab, position: Int ->
                tab.setText(getString(tabTitleIds[position]))
            }
        bind!!.pager.setAdapter(ViewPagerFragmentAdapter(this))
        tabLayoutMediator.attach()
    }

    /**
     * Reading this property starts a request when access is missing and returns false straight
     * away, before the user answers, so the new state shows only on a later read.
     */
    val isPermissionEnabled: Boolean
        get() {
            var permissionGranted: Boolean
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                //check permission of all files access
                permissionGranted = Environment.isExternalStorageManager()
                if (!permissionGranted) {
                    try {
                        val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                        intent.addCategory(Intent.CATEGORY_DEFAULT)
                        // The package: URI opens the settings page for this app only; the result
                        // comes back with request code 2296.
                        intent.data = Uri.parse(
                            String.format(
                                "package:%s",
                                applicationContext.packageName
                            )
                        )
                        startActivityForResult(intent, 2296)
                    } catch (e: Exception) {
                        val intent = Intent()
                        intent.action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                        startActivityForResult(intent, 2296)
                    }
                }
            } else {
                permissionGranted =
                    ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                if (!permissionGranted) {
                    // Below API 23 this permission is granted at install time, so no dialog is
                    // shown and false is returned.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            2
                        )
                    }
                }
            }
            return permissionGranted
        }

    fun requestStoragePermission(): Boolean = isPermissionEnabled

    override fun onBackPressed() {
        // In any panel state other than EXPANDED, back goes on to the normal activity handling.
        if (baseBinding!!.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) baseBinding!!.slidingLayout.setPanelState(
            SlidingUpPanelLayout.PanelState.COLLAPSED
        ) else super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val frameLayout = findViewById<FrameLayout>(R.id.content_frame)
        // attachToParent is true, so the binding's root is added to content_frame as it is
        // inflated.
        bind = ActivityOfflineMusicBinding.inflate(
            layoutInflater,
            frameLayout,
            true
        )
        baseBinding!!.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // The base toolbar is hidden and this layout's toolbar becomes the action bar, which
        // supplies the up arrow handled in onOptionsItemSelected.
        toolbar.setVisibility(View.GONE)
        bind!!.toolbar.setTitle(getString(R.string.music_library))
        setSupportActionBar(bind!!.toolbar)
        Objects.requireNonNull(supportActionBar)!!.setDisplayHomeAsUpEnabled(true)
        // A limit of 5 is more than the four pages, so each page is kept once it has been created.
        bind!!.pager.setOffscreenPageLimit(5)
        setupViewPager()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_main2, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId


        if (id == android.R.id.home) {
            onBackPressed()
            // The home item counts as handled even when onBackPressed only collapsed the panel.
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    class ViewPagerFragmentAdapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(fragmentActivity) {
        override fun getItemCount(): Int {
            return 4
        }

        override fun createFragment(position: Int): Fragment {
            // Positions 0 to 2 map one to one; else covers position 3, the last page.
            when (position) {
                0 -> return FragmentOFSongs.newInstance(position)
                1 -> return FragmentOFPlaylist.newInstance(position)
                2 -> return FragmentOFArtist.newInstance(position)
                else -> return FragmentOFAlbums.newInstance(position)
            }
        }
    }
}
