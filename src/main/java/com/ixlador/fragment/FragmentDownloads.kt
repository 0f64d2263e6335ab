package com.ixlador.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ixlador.adapter.AdapterOFSongList
import com.ixlador.asyncTask.LoadSong
import com.ixlador.emaonline.PlayerService
import com.ixlador.emaonline.R
import com.ixlador.interfaces.ClickListenerPlayList
import com.ixlador.interfaces.SongListener
import com.ixlador.item.ItemSong
import com.ixlador.item.ItemUser
import com.ixlador.utils.Constant
import com.ixlador.utils.DBHelper
import com.ixlador.utils.Methods
import com.ixlador.utils.SharedPref
import com.ixlador.utils.Util
import dagger.hilt.android.AndroidEntryPoint
import fr.castorflex.android.circularprogressbar.CircularProgressBar
import java.io.File
import java.util.ArrayList
import javax.inject.Inject

@AndroidEntryPoint
class FragmentDownloads : Hilt_FragmentDownloads() {

    // widgets
    private var progressBar: CircularProgressBar? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Tags Constant.currentUrl so queue rebuilds can tell whether playback already comes from this
     * screen.
     */
    private val category = "download"
    private var emptyLayout: FrameLayout? = null
    private var emptyMessage: String = ""
    private var noResults: Boolean = false
    private var adapter: AdapterOFSongList? = null
    private var searchView: SearchView? = null

    // flags
    private var loadingLocal: Boolean = false
    private var playlistActive: Boolean = false
    private var loading: Boolean = false

    // injections
    @Inject
    lateinit var exoPlayer: ExoPlayer

    @Inject
    lateinit var dbHelper: DBHelper

    @Inject
    lateinit var methods: Methods

    // vars for pagination
    private var page: Int = 1

    @Inject
    lateinit var pref: SharedPref


    // data holders
    @Inject
    lateinit var user: ItemUser
    private var imagesDir: File? = null
    private var songsDir: File? = null
    private var songs: ArrayList<ItemSong> = ArrayList<ItemSong>()


    private val queryListener: SearchView.OnQueryTextListener =
        object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(s: String): Boolean {
                if (adapter != null && !searchView!!.isIconified) {
                    adapter!!.nameFilter.filter(s)
                    adapter!!.notifyDataSetChanged()
                }
                return true
            }

            override fun onQueryTextSubmit(s: String): Boolean {
                return false
            }
        }


    private val playerListener: Player.Listener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            adapter?.notifyDataSetChanged()
        }

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            adapter?.notifyDataSetChanged()
        }
    }

    fun refreshEmptyState() {
        if (songs.size > 0) {
            recyclerView!!.visibility = View.VISIBLE
            emptyLayout!!.visibility = View.GONE
        } else {
            recyclerView!!.visibility = View.GONE
            emptyLayout!!.visibility = View.VISIBLE

            // The empty view is inflated again on each call; removing old children keeps copies
            // from stacking.
            emptyLayout!!.removeAllViews()
            val view = (context?.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater).inflate(
                R.layout.layout_err_nodata,
                null
            )
            val emptyMsg = view.findViewById<TextView>(R.id.tv_empty_msg)
            // The retry button is hidden because this screen offers no retry.
            view.findViewById<View>(R.id.btn_empty_try).visibility =
                View.GONE

            emptyMsg.text = emptyMessage
            emptyLayout!!.addView(view)
        }

    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        // Clearing first keeps items from the host menu from appearing twice.
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)

        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), 9)
        searchView = menu.findItem(R.id.menu_search).actionView as SearchView
        searchView!!.setOnQueryTextListener(queryListener)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(
            R.layout.activity_song_by_cat,
            container, false
        )
        this.imagesDir = this.activity?.getExternalFilesDir("images")
        this.songsDir = this.activity?.getExternalFilesDir("songs")
        if (pref.removeDirs) {
            // The folder under the external storage root is cleared only below Android 11 (API
            // 30).
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) clearDownloads()
            songsDir?.listFiles()
                ?.forEach { file ->
                    if (file.exists()) {
                        file.delete()
                    }
                }
            pref.setRemoveDirs(false)
        }
        this.emptyMessage =
            getString(R.string.err_no_songs_found)


        this.progressBar = rootView.findViewById(R.id.progressbar)
        this.emptyLayout = rootView.findViewById(R.id.fl_empty)
        this.recyclerView = rootView.findViewById(R.id.rv_song_by_cat)
        val linearLayoutManager: LinearLayoutManager =
            LinearLayoutManager(this.activity)
        this.recyclerView?.setLayoutManager(linearLayoutManager)
        this.recyclerView?.setItemAnimator(DefaultItemAnimator())

        // A connection selects the server list; without one, only local downloads are shown.
        if (Util.isNetworkConnected()) {
            fetchSongs()
        } else {
            LoadDownloadSongs().execute()
        }
        setHasOptionsMenu(true)
        return rootView
    }

    private fun matchDownloadedFiles() {
        try {
            // Offline, the list is replaced with the stored download rows. Online, the table is
            // wiped and rebuilt below from the fetched list.
            if (loadingLocal) {
                songs = dbHelper.downloads
            } else {
                dbHelper.clearDownloads()
            }

            songsDir?.listFiles()
                ?.let { files ->

                    for ((index, song) in songs.withIndex()) {
                        for (file in files) {
                            // A song counts as downloaded only when a file named exactly tempName
                            // plus ".mp3" exists, e.g. tempName "a1" matches "a1.mp3"; the first
                            // match wins.
                            if (file.name == song.tempName + ".mp3") {
                                song.url = file.absolutePath
                                songs[index] = song
                                break
                            }
                        }
                        // The cover is expected as tempName plus ".jpg" in the images dir. When
                        // present, both small and large images point to that one local file.
                        val imageFile = File("$imagesDir${File.separator}${song.tempName}.jpg")
                        if (imageFile.exists()) {
                            song.imageSmall = imageFile.absolutePath
                            song.imageBig = imageFile.absolutePath
                        }
                        // Rows are inserted only on the network path and only for ids not yet
                        // stored, so a repeated id in the fetched list is saved once.
                        if (!loadingLocal && !dbHelper.isDownloaded(songs[index].id)) {
                            dbHelper.insertDownload(song)
                        }
                    }
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun fetchSongs() {
        loadingLocal = false
        if (Util.isNetworkConnected()) {
            LoadSong(
                object : SongListener {
                    override fun onSongLoaded(
                        type: String,
                        verifyStatus: String,
                        err: String,
                        arrayListLatest: ArrayList<out Any>
                    ) {
                        // The fragment may have detached before the reply; requireActivity and
                        // getString would throw then.
                        if (activity != null) {
                            if (type == "1") {
                                if (verifyStatus == "-1") {
                                    methods.showAlert(
                                        requireActivity(),
                                        getString(R.string.error_unauth_access),
                                        err

                                    )
                                } else {
                                    if (arrayListLatest.size != 0) {
                                        songs.addAll(arrayListLatest as ArrayList<ItemSong>)
                                        matchDownloadedFiles()
                                        // The shared queue is replaced only when this category is
                                        // the one playing, so a queue started elsewhere is left
                                        // alone.
                                        if (playlistActive && Constant.currentUrl == category) {
                                            Constant.queuedSongs.clear()
                                            Constant.queuedSongs.addAll(songs)
                                        }
                                        // The page advances only after a non-empty result.
                                        page++
                                        setupAdapter()
                                    } else {
                                        noResults = true
                                        emptyMessage =
                                            getString(R.string.err_no_songs_found)
                                        refreshEmptyState()
                                    }
                                }
                            } else {
                                emptyMessage = getString(R.string.err_server)
                                refreshEmptyState()
                            }
                            progressBar!!.visibility = View.GONE
                            loading = false
                        }
                    }

                    override fun onSongFailed() {
                        // The loading state is shown only while nothing is listed; songs already
                        // loaded stay visible.
                        if (songs.size == 0) {
                            emptyLayout!!.visibility = View.GONE
                            recyclerView!!.visibility = View.GONE
                            progressBar!!.visibility = View.VISIBLE
                        }
                    }
                },
                methods.buildRequestBody(
                    "download", page, "", "", "", "", "", "", "", "", "", "", "", "", "",
                    user.userId, "", null
                )
            )
                .execute()
        } else {
            emptyMessage = getString(R.string.err_internet_not_conn)
            refreshEmptyState()
        }
    }


    /**
     * The offline path reads stored downloads instead of the server.
     */
    inner class LoadDownloadSongs : AsyncTask<String, String, String>() {
        override fun onPreExecute() {
            // Clearing songs and setting loadingLocal must happen before doInBackground, because
            // matchDownloadedFiles branches on that flag.
            songs.clear()
            emptyLayout!!.visibility = View.GONE
            recyclerView!!.visibility = View.GONE
            progressBar!!.visibility = View.VISIBLE
            loadingLocal = true
            super.onPreExecute()
        }

        override fun doInBackground(vararg strings: String): String? {
            matchDownloadedFiles()
            return null
        }

        override fun onPostExecute(s: String?) {
            // setupAdapter calls requireContext, which throws if the fragment detached while the
            // task ran.
            if (activity != null) {
                setupAdapter()
                progressBar!!.visibility = View.GONE
            }
        }
    }


    private fun playSong(position: Int, sid: String) {
        Constant.isVisible = false
        // The first play after launch resets currentUrl, which forces the queue rebuild below.
        if (Constant.isFirstLaunch) {
            Constant.currentUrl = ""
            Constant.isFirstLaunch = false
            matchDownloadedFiles()
            adapter?.notifyItemChanged(position)
        }
        // The position must be a valid index into songs, or this throws.
        val song = songs[position]
        val file = File(song.url.toString())
        if (file.exists()) {
            // The queue is rebuilt only when playback comes from another category; within this
            // screen the existing queue is kept.
            if (Constant.currentUrl != category) {
                Constant.queuedSongs.clear()
                Constant.queuedSongs.addAll(
                    songs.filter { song ->
                        song.url?.let { Uri.parse(it) }?.scheme.let { it != "http" && it != "https" }
                    }
                )
                Constant.currentUrl = category
                Constant.isEnabled = true
            }
            // This is an index into the filtered queue, not into songs; it is -1 if the tapped
            // song is absent from the queue.
            Constant.playCount =
                Constant.queuedSongs.indexOfFirst { it.id == song.id }
            val playIntent = Intent(
                activity,
                PlayerService::class.java
            )
            playIntent.action = "action.ACTION_PLAY"
            requireActivity().startService(playIntent)
        } else {
            MaterialAlertDialogBuilder(
                requireActivity(),
                R.style.ThemeOverlay_App_MaterialAlertDialog
            )
                .setTitle(R.string.download)
                .setMessage(R.string.how_download)
                .setPositiveButton(R.string.yes) { _, _ ->
                    methods.downloadSong(
                        song
                    )
                }
                .setNegativeButton(R.string.txt_never_mind, null)
                .show()
        }
    }

    private fun setupAdapter() {

        adapter =
            AdapterOFSongList(
                requireContext(),
                methods,
                dbHelper,
                user,
                songs,
                object : ClickListenerPlayList() {
                    override fun onItemSelected(position: Int) {
                        methods.showInterstitialOrRun(
                            requireActivity(),
                            position,
                            ""
                        ) { playSong(position, "") }
                    }

                    override fun onPlayAllClicked() {
                        refreshEmptyState()
                    }

                },
                "downloads"
            )

        recyclerView!!.adapter = adapter
        refreshEmptyState()
    }

    /**
     * Only top-level files are deleted and subfolders are skipped. The returned delete of the
     * folder is false while anything remains in it.
     */
    fun clearDownloads(): Boolean {
        val downloadDir =
            File(
                Environment.getExternalStorageDirectory()
                    .absolutePath + File.separator + getString(R.string.app_name)
            )
        if (downloadDir.exists()) {
            val files = downloadDir.listFiles() ?: emptyArray()
            for (i in files.indices) {
                val file = files[i]
                if (file.isDirectory) continue
                file.delete()
            }
        }
        return downloadDir.delete()
    }


    override fun onStart() {
        super.onStart()
        exoPlayer.addListener(playerListener)
    }

    override fun onStop() {
        exoPlayer.removeListener(playerListener)
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        Constant.isNotificationShown = false
    }

    companion object
}
