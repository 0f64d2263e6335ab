/*
 * Shows search results in six horizontal rows filled by one search request. Its listener first
 * empties all six lists, then on status "1" refills them and attaches new adapters. The query
 * lives in Constant.statusMessage. Submitting one from the menu rewrites it and reloads, and
 * coming back from a bought official album reloads with the same query. Artist, album and official
 * album taps go through methods.showInterstitialOrRun before opening. Song, podcast and special
 * rows start PlayerService with that row's list, shared through Constant fields.
 */
package com.ixlador.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlador.adapter.AdapterAlbumsHome
import com.ixlador.adapter.AdapterArtistHome
import com.ixlador.adapter.AdapterOfficialAlbumsHome
import com.ixlador.adapter.AdapterRecent
import com.ixlador.asyncTask.LoadSearch
import com.ixlador.emaonline.MainActivity
import com.ixlador.emaonline.PlayerService
import com.ixlador.emaonline.R
import com.ixlador.emaonline.SongByCatActivity
import com.ixlador.interfaces.ClickListenerPlayList
import com.ixlador.interfaces.SearchListener
import com.ixlador.item.ItemAlbums
import com.ixlador.item.ItemArtist
import com.ixlador.item.ItemSong
import com.ixlador.item.ItemUser
import com.ixlador.utils.Constant
import com.ixlador.utils.DBHelper
import com.ixlador.utils.Methods
import com.ixlador.utils.RecyclerItemClickListener
import com.ixlador.utils.Util
import dagger.hilt.android.AndroidEntryPoint
import java.io.Serializable
import javax.inject.Inject

/**
 * Search results opened from the home search. One LoadSearch request for Constant.statusMessage
 * fills six rows: songs, artists, albums, official albums, podcasts and specials. A row without
 * results is hidden.
 */
@AndroidEntryPoint
class FragmentSearch : Hilt_FragmentSearch() {
    @Inject
    lateinit var methods: Methods
    @Inject
    lateinit var user: ItemUser
    @Inject
    lateinit var dbHelper: DBHelper

    /**
     * Row containers hidden when their list is empty; searchLayout wraps all six rows.
     */
    private var searchLayout: View? = null
    private var songsLayout: View? = null
    private var artistLayout: View? = null
    private var albumsLayout: View? = null
    private var officialAlbumsLayout: View? = null
    private var podcastLayout: View? = null
    private var specialLayout: View? = null

    private var songsRecycler: RecyclerView? = null
    private var artistRecycler: RecyclerView? = null
    private var albumsRecycler: RecyclerView? = null
    private var officialAlbumsRecycler: RecyclerView? = null
    private var podcastRecycler: RecyclerView? = null
    private var specialRecycler: RecyclerView? = null

    /**
     * These lists are cleared and refilled in place, and the adapters get these same objects
     * through unchecked casts, so click positions index the data the rows show.
     */
    private val songList: ArrayList<Any> = ArrayList()
    private val artistList: ArrayList<Any> = ArrayList()
    private val albumList: ArrayList<Any> = ArrayList()
    private val officialAlbumList: ArrayList<Any> = ArrayList()
    private val podcastList: ArrayList<Any> = ArrayList()
    private val specialList: ArrayList<Any> = ArrayList()

    /**
     * Compared with Constant.currentUrl to tell whether the playing queue came from a search.
     */
    private val searchType = "searchsong"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.activity_search, container, false)
        (activity as MainActivity?)?.supportActionBar?.setTitle(getString(R.string.search))

        searchLayout = rootView.findViewById(R.id.ll_search)
        songsLayout = rootView.findViewById(R.id.ll_search_song)
        artistLayout = rootView.findViewById(R.id.ll_search_artist)
        albumsLayout = rootView.findViewById(R.id.ll_search_albums)
        officialAlbumsLayout = rootView.findViewById(R.id.ll_search_off_albums)
        podcastLayout = rootView.findViewById(R.id.ll_search_podcast)
        specialLayout = rootView.findViewById(R.id.ll_search_special)

        songsRecycler = setupRecycler(rootView.findViewById(R.id.rv_search_songs))
        artistRecycler = setupRecycler(rootView.findViewById(R.id.rv_search_artist))
        albumsRecycler = setupRecycler(rootView.findViewById(R.id.rv_search_albums))
        officialAlbumsRecycler = setupRecycler(rootView.findViewById(R.id.rv_search_off_album))
        podcastRecycler = setupRecycler(rootView.findViewById(R.id.rv_search_podcast))
        specialRecycler = setupRecycler(rootView.findViewById(R.id.rv_search_special))

        // Only artist, album and official album rows get a touch listener; song-type rows handle
        // taps through their adapter's play listener.
        artistRecycler?.addOnItemTouchListener(
            RecyclerItemClickListener(requireContext()) { _, position ->
                methods.showInterstitialOrRun(requireContext(), position, "") { openArtist(position) }
            }
        )
        albumsRecycler?.addOnItemTouchListener(
            RecyclerItemClickListener(requireContext()) { _, position ->
                methods.showInterstitialOrRun(requireContext(), position, "") { openAlbum(position) }
            }
        )
        officialAlbumsRecycler?.addOnItemTouchListener(
            RecyclerItemClickListener(requireContext()) { _, position ->
                methods.showInterstitialOrRun(requireContext(), position, "") { openOfficialAlbum(position) }
            }
        )

        // The first load uses whatever query Constant.statusMessage already holds.
        loadSearch()
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true)
        return rootView
    }

    private fun setupRecycler(recyclerView: RecyclerView?): RecyclerView? {
        // A missing RecyclerView is passed through as null, and every later use is null-safe.
        recyclerView?.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        recyclerView?.itemAnimator = DefaultItemAnimator()
        return recyclerView
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Removes items already in the menu so only the search menu shows.
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM or MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
        val searchView = menu.findItem(R.id.menu_search).actionView as SearchView?
        searchView?.setOnQueryTextListener(queryListener)
    }

    private val queryListener = object : SearchView.OnQueryTextListener {
        // Returning false on each change means typing alone never triggers a search.
        override fun onQueryTextChange(newText: String): Boolean = false

        // A submitted query replaces the results, as on the home search.
        override fun onQueryTextSubmit(query: String): Boolean {
            // Spaces are sent as %20, e.g. "old song" becomes "old%20song".
            Constant.statusMessage = query.replace(" ", "%20")
            loadSearch()
            return true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 3 comes back after an official album was bought, so the results reload.
        if (resultCode == 3 && requestCode == 3) {
            loadSearch()
        }
    }

    private fun loadSearch() {
        // With no network, only a toast appears and the current rows stay as they are.
        if (Util.isNetworkConnected()) {
            LoadSearch(object : SearchListener {
                // called before the request runs
                override fun onSearchFailed() {
                    // Runs before each request, hiding all rows and emptying the lists so a new
                    // query's results never mix with the old ones.
                    searchLayout?.visibility = View.GONE
                    songList.clear()
                    artistList.clear()
                    albumList.clear()
                    officialAlbumList.clear()
                    podcastList.clear()
                    specialList.clear()
                }

                override fun onSearchLoaded(
                    status: String,
                    arrayListSong: ArrayList<out Any>,
                    arrayListArtist: ArrayList<out Any>,
                    arrayListAlbums: ArrayList<out Any>,
                    arrayListOfficialAlbums: ArrayList<out Any>,
                    arrayListPodcast: ArrayList<out Any>,
                    arrayListSpecial: ArrayList<out Any>
                ) {
                    // The response can arrive after the fragment is detached.
                    if (activity == null) return
                    // Status "1" only says the reply was parsed; empty rows are handled below.
                    if (status == "1") {
                        songList.addAll(arrayListSong)
                        artistList.addAll(arrayListArtist)
                        albumList.addAll(arrayListAlbums)
                        officialAlbumList.addAll(arrayListOfficialAlbums)
                        podcastList.addAll(arrayListPodcast)
                        specialList.addAll(arrayListSpecial)

                        // Adapters are rebuilt on every load, and each song-type row is bound to a
                        // play listener over its own list.
                        songsRecycler?.adapter = AdapterRecent(requireContext(), songList as ArrayList<ItemSong>, playListener(songList), methods, dbHelper)
                        artistRecycler?.adapter = AdapterArtistHome(artistList as ArrayList<ItemArtist>)
                        albumsRecycler?.adapter = AdapterAlbumsHome(albumList as ArrayList<ItemAlbums>)
                        officialAlbumsRecycler?.adapter = AdapterOfficialAlbumsHome(officialAlbumList as ArrayList<ItemAlbums>)
                        podcastRecycler?.adapter = AdapterRecent(requireContext(), podcastList as ArrayList<ItemSong>, playListener(podcastList), methods, dbHelper)
                        specialRecycler?.adapter = AdapterRecent(requireContext(), specialList as ArrayList<ItemSong>, playListener(specialList), methods, dbHelper)

                        songsLayout?.visibility = if (songList.isEmpty()) View.GONE else View.VISIBLE
                        artistLayout?.visibility = if (artistList.isEmpty()) View.GONE else View.VISIBLE
                        albumsLayout?.visibility = if (albumList.isEmpty()) View.GONE else View.VISIBLE
                        officialAlbumsLayout?.visibility = if (officialAlbumList.isEmpty()) View.GONE else View.VISIBLE
                        podcastLayout?.visibility = if (podcastList.isEmpty()) View.GONE else View.VISIBLE
                        specialLayout?.visibility = if (specialList.isEmpty()) View.GONE else View.VISIBLE
                        searchLayout?.visibility = View.VISIBLE

                        // Only when all six lists are empty does the no-results toast appear.
                        if (songList.isEmpty() && artistList.isEmpty() && albumList.isEmpty()
                            && officialAlbumList.isEmpty() && podcastList.isEmpty() && specialList.isEmpty()
                        ) {
                            Toast.makeText(activity, getString(R.string.err_no_songs_found), Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        // Any other status shows the server error, and searchLayout stays hidden
                        // from onSearchFailed.
                        Toast.makeText(activity, getString(R.string.err_server), Toast.LENGTH_SHORT).show()
                    }
                }
            }, methods.buildRequestBody(
                "song_search", 1, "", "", Constant.statusMessage, "", "", "", "",
                "", "", "", "", "", "", user.userId, "", null
            )).execute()
        } else {
            // Offline at load time shows this toast and skips the request.
            Toast.makeText(activity, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Tapping a song plays that row's whole list, starting at the tapped position.
     */
    private fun playListener(list: ArrayList<Any>): ClickListenerPlayList = object : ClickListenerPlayList() {
        override fun onItemSelected(position: Int) {
            Constant.isVisible = true
            // Tapping the second podcast sets the podcast list as the queue and playCount to 1,
            // then asks PlayerService to play.
            Constant.setSongs(list)
            // Records that the queue came from a search.
            Constant.currentUrl = searchType
            Constant.playCount = position
            Constant.isEnabled = true
            val intent = Intent(activity, PlayerService::class.java)
            intent.action = "action.ACTION_PLAY"
            requireActivity().startService(intent)
        }

        // Play-all is ignored in search rows.
        override fun onPlayAllClicked() {}
    }

    private fun openArtist(position: Int) {
        val fragmentAlbums = FragmentAlbumsByArtist()
        val bundle = Bundle()
        // The artist item must be Serializable, or this cast throws.
        bundle.putSerializable("item", artistList[position] as Serializable)
        fragmentAlbums.arguments = bundle
        val transaction = parentFragmentManager.beginTransaction()
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        // Hides the fragment at the index equal to the back stack count; with an empty back stack
        // that is fragments[0].
        transaction.hide(parentFragmentManager.fragments[parentFragmentManager.backStackEntryCount])
        transaction.add(R.id.fragment, fragmentAlbums, getString(R.string.albums))
        // Back-stack entry, so Back removes the albums fragment and shows the hidden one again.
        transaction.addToBackStack(getString(R.string.albums))
        transaction.commit()
        (activity as MainActivity?)?.supportActionBar?.setTitle(getString(R.string.albums))
    }

    private fun openAlbum(position: Int) {
        val intent = Intent(activity, SongByCatActivity::class.java)
        // Plain albums are opened with startActivity, so no reload follows their return.
        intent.putExtra("type", getString(R.string.albums))
        intent.putExtra("id", (albumList[position] as ItemAlbums).id)
        intent.putExtra("name", (albumList[position] as ItemAlbums).name)
        startActivity(intent)
    }

    private fun openOfficialAlbum(position: Int) {
        val intent = Intent(activity, SongByCatActivity::class.java)
        intent.putExtra("type", getString(R.string.official_albums))
        intent.putExtra("id", (officialAlbumList[position] as ItemAlbums).id)
        // Official albums also pass the row position, and the request code 3 pairs with
        // onActivityResult for a reload after purchase.
        intent.putExtra("position", position)
        intent.putExtra("name", (officialAlbumList[position] as ItemAlbums).name)
        startActivityForResult(intent, 3)
    }
}
