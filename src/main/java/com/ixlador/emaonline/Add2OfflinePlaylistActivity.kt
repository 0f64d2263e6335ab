/*
 * Lets the user choose where to pick songs from for the playlist whose id arrives in the "pid"
 * extra. A two-column grid lists stored playlists from DBHelper, and two rows open the local songs
 * and recent lists; every choice starts SelectSongActivity with "pid" and a "type" string, plus
 * "play_id" for a chosen playlist. The playlists list is shared with the adapter and reloaded from
 * the database on each resume after the first, then the empty state is refreshed.
 */
package com.ixlador.emaonline

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlador.adapter.AdapterMyPlaylist
import com.ixlador.emaonline.databinding.ActivityAdd2OffPlaylistBinding
import com.ixlador.interfaces.ClickListenerPlayList
import com.ixlador.item.ItemMyPlayList
import com.ixlador.utils.DBHelper
import com.ixlador.utils.Methods
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class Add2OfflinePlaylistActivity : Hilt_Add2OfflinePlaylistActivity<ActivityAdd2OffPlaylistBinding>() {

    private var adapter: AdapterMyPlaylist? = null
    /**
     * Same list instance the adapter reads, so it must be changed in place and followed by
     * notifyDataSetChanged.
     */
    val playlists = ArrayList<ItemMyPlayList>()
    private var resumed = false
    var playlistId: String? = ""

    @Inject
    lateinit var dbHelper : DBHelper

    @Inject
    lateinit var methods : Methods

    override fun getTitleValue(): Int {
        return R.string.add_songs
    }

    override fun createBinding(): ActivityAdd2OffPlaylistBinding {
        return ActivityAdd2OffPlaylistBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // May be null if the extra is missing; it is forwarded unchanged to SelectSongActivity.
        playlistId = intent.getStringExtra("pid")

        playlists.addAll(dbHelper.getPlaylists(false))

        val mLayoutManager: RecyclerView.LayoutManager = GridLayoutManager(this@Add2OfflinePlaylistActivity, 2)
        binding!!.rvAdd2offplay.layoutManager = mLayoutManager
        binding!!.rvAdd2offplay.itemAnimator = DefaultItemAnimator()
        binding!!.rvAdd2offplay.setNestedScrollingEnabled(false)

        binding!!.llLocal.setOnClickListener { v: View? -> openSongs(this@Add2OfflinePlaylistActivity, v) }

        binding!!.llRecent.setOnClickListener { v: View? -> openRecent(this@Add2OfflinePlaylistActivity, v) }

        adapter = AdapterMyPlaylist(this@Add2OfflinePlaylistActivity, dbHelper, playlists, object :
            ClickListenerPlayList() {
            override fun onItemSelected(position: Int) {
                val intent = Intent(this@Add2OfflinePlaylistActivity, SelectSongActivity::class.java)
                intent.putExtra("pid", playlistId)
                intent.putExtra("type", getString(R.string.playlist))
                // The position indexes the shared playlists list, so it stays valid only while the
                // adapter shows that same list.
                intent.putExtra("play_id", playlists[position].id)
                startActivity(intent)
            }

            override fun onPlayAllClicked() {}
        }, false)
        binding!!.rvAdd2offplay.adapter = adapter
        updateEmptyState()
    }

    private fun openSongs(activity: Add2OfflinePlaylistActivity, v: View?) {
        val intent = Intent(activity, SelectSongActivity::class.java)
        intent.putExtra("pid", playlistId)
        // The type carries the localized songs string, so SelectSongActivity receives it as
        // display text rather than a constant.
        intent.putExtra("type", activity.getString(R.string.songs))
        activity.startActivity(intent)
    }

    private fun openRecent(activity: Add2OfflinePlaylistActivity, v: View?) {
        val intent = Intent(activity, SelectSongActivity::class.java)
        intent.putExtra("pid", playlistId)
        intent.putExtra("type", activity.getString(R.string.recent))
        activity.startActivity(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        // The first resume follows onCreate, which has already loaded the list, so only later
        // resumes, such as after returning from SelectSongActivity, reload it.
        if (resumed) {
            playlists.clear()
            playlists.addAll(dbHelper.getPlaylists(false))
            adapter?.notifyDataSetChanged()
            updateEmptyState()
        } else {
            resumed = true
        }
        super.onResume()
    }

    private fun updateEmptyState() {
        if (playlists.size > 0) {
            binding!!.flEmpty.visibility = View.GONE
            binding!!.rvAdd2offplay.visibility = View.VISIBLE
        } else {
            binding!!.flEmpty.visibility = View.VISIBLE
            binding!!.rvAdd2offplay.visibility = View.GONE
            // Clearing first stops repeated empty checks from stacking several error views in the
            // container.
            binding!!.flEmpty.removeAllViews()
            val layoutInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflating with a null root means the layout root's own layout parameters are not
            // applied, so the container uses its defaults.
            val view = layoutInflater.inflate(R.layout.layout_err_nodata, null)
            val message = (view.findViewById<View>(R.id.tv_empty_msg) as TextView)
            message.setText(getString(R.string.err_no_playlist_found))
            // Hiding the retry button leaves just the no-playlist message.
            view.findViewById<View>(R.id.btn_empty_try).visibility = View.GONE
            binding!!.flEmpty.addView(view)
        }
    }
}
