/*
 * Lets the user pick songs from a list and either add them to a playlist or, in edit mode, delete
 * them from one. onCreate reads the intent extras and fills songs once from a source chosen by
 * type: recent history, a playlist's songs, a passed-in list, or audio on the device. It then
 * hands that list to a selectable adapter. Selection changes from rows and from the toolbar
 * select-all checkbox both rewrite the toolbar title from the adapter's count. The action button
 * applies the chosen operation to every selected song through DBHelper and then closes the screen.
 */
package com.ixlador.emaonline

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixlador.adapter.AdapterSelectableSongList
import com.ixlador.emaonline.databinding.ActivitySelectSongBinding
import com.ixlador.interfaces.ClickListenerPlayList
import com.ixlador.item.ItemSong
import com.ixlador.utils.Constant
import com.ixlador.utils.DBHelper
import com.ixlador.utils.Methods
import com.ixlador.utils.Util

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint
class SelectSongActivity : Hilt_SelectSongActivity<ActivitySelectSongBinding>() {

    @Inject
    lateinit var methods: Methods

    @Inject
    lateinit var dbHelper: DBHelper

    /**
     * Nullable because it is created inside onCreate; the row and select-all callbacks read it
     * through safe calls.
     */
    var adapter: AdapterSelectableSongList? = null
    /**
     * Filled once in onCreate and shared by reference with the adapter; it is not reloaded later,
     * so updateEmptyState only runs once.
     */
    private val songs = ArrayList<ItemSong>()
    /**
     * Target playlist for inserts, taken from the "pid" extra; it is null when that extra is
     * absent.
     */
    private var playlistId: String? = ""
    private var type: String? = ""
    /**
     * Read from the "play_id" extra only when type is the playlist string; it names the playlist
     * whose songs are listed, separate from playlistId.
     */
    private var playId: String = ""

    override fun createBinding() = ActivitySelectSongBinding.inflate(layoutInflater)

    override fun getTitleValue(): Any {
        // Title shown before anything is selected; later titles are built in the same format from
        // the adapter's count.
        return "0 " + getString(R.string.selected)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        playlistId = intent.getStringExtra("pid")
        type = intent.getStringExtra("type")
        // type is compared against localized string resources, so the caller must pass exactly the
        // same resource text.
        if (type == getString(R.string.playlist)) {
            playId = intent.getStringExtra("play_id") ?: ""
        }
        binding.tvSelectAdd.setTypeface(binding.tvSelectAdd.typeface, Typeface.BOLD)
        if (type == getString(R.string.recent)) {
            songs.addAll(dbHelper.getRecent(false, Constant.timeoutSeconds))
        } else if (type == getString(R.string.playlist)) {
            songs.addAll(dbHelper.getPlaylistSongs(playId, false))
        } else if (type == getString(R.string.edit)) {
            // the typed getSerializableExtra overload exists only from API 33
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            val bundleSongs = (if (Build.VERSION.SDK_INT >= 33) {
                intent.getSerializableExtra("array", ArrayList::class.java)
            } else {
                intent.getSerializableExtra("array") as? ArrayList<*>
            }) as ArrayList<ItemSong>?
            if (bundleSongs != null) {
                songs.addAll(bundleSongs)
            }
            // In edit mode the same button removes songs instead of adding them.
            binding.tvSelectAdd.text = getString(R.string.remove)
        } else {
            // Any type not matched above, including null, falls back to audio on the device, with
            // null entries dropped.
            songs.addAll(Util.loadAudioSongs(this).filterNotNull())
        }
        val linearLayoutManager = LinearLayoutManager(this)
        binding.rvSelect.layoutManager = linearLayoutManager
        binding.rvSelect.itemAnimator = DefaultItemAnimator()
        binding.rvSelect.isNestedScrollingEnabled = false
        adapter = AdapterSelectableSongList(this, songs, object : ClickListenerPlayList() {
            override fun onPlayAllClicked() = Unit // do nothing

            override fun onItemSelected(selectedCount: Int) {
                // Uses the adapter's own count rather than the selectedCount argument, giving the
                // same text as the select-all handler.
                toolbar.title = "${adapter?.getSelectedCount()} ${getString(R.string.selected)}"
            }
        })
        binding.tvSelectAdd.setOnClickListener {
            val selectedSongs = adapter?.selectedSongs
            // A null or empty selection only shows a toast and keeps the screen open.
            if (selectedSongs.isNullOrEmpty()) {
                Toast.makeText(this, getString(R.string.select_song), Toast.LENGTH_SHORT).show()
            } else {
                val selectedSize = selectedSongs.size
                for (i in 0 until selectedSize) {
                    val itemSong = selectedSongs[i]
                    // Outside edit mode each song is inserted into playlistId; for example, three
                    // selected songs give three inserts, then finish.
                    if (type != getString(R.string.edit)) {
                        dbHelper.insertPlaylistSong(itemSong, playlistId, false)
                    } else {
                        // In edit mode, songs without an id are skipped silently, since deletion
                        // is keyed by id.
                        if (!itemSong.id.isNullOrEmpty()) {
                            dbHelper.deletePlaylistSong(itemSong.id!!, false)
                        }
                    }
                }
                // Runs only after every selected song has been processed.
                finish()
            }
        }
        binding.rvSelect.adapter = adapter
        updateEmptyState()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_checkbox, menu)
        val menuItem = menu.findItem(R.id.menu_cb)
        // The cast is nullable, so a menu item without a CheckBox action view just leaves
        // select-all unwired.
        val menucb = menuItem.actionView as CheckBox?
        menucb?.setOnCheckedChangeListener { _, isChecked ->
            adapter?.selectAll(isChecked)
            toolbar.title = "${adapter?.getSelectedCount()} ${getString(R.string.selected)}"
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun updateEmptyState() {
        if (songs.size > 0) {
            binding.emptyLayout.visibility = View.GONE
            binding.rvSelect.visibility = View.VISIBLE
        } else {
            binding.emptyLayout.visibility = View.VISIBLE
            binding.rvSelect.visibility = View.GONE
            // Clears any earlier placeholder before inflating a fresh one, so repeated calls do
            // not stack views.
            binding.emptyLayout.removeAllViews()
            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.layout_err_nodata, null)
            view.findViewById<TextView>(R.id.tv_empty_msg).text = getString(R.string.err_no_songs_found)
            // The retry button is hidden because this screen has no reload path.
            view.findViewById<View>(R.id.btn_empty_try).visibility = View.GONE
            binding.emptyLayout.addView(view)
        }
    }
}
