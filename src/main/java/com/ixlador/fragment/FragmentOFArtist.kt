/*
 * Lists the artists found in the device's audio in a three-column grid and opens an artist's songs
 * on tap. Each onCreateView resets the artist list and the adapter, then starts LoadOfflineArtist.
 * That task shows the spinner, builds ItemArtist entries through MediaFacer on a worker thread,
 * and then, on the main thread, creates the adapter and shows either the grid or the empty
 * message. Because the list is reset with every new view, each view reloads from the device's
 * media. The search menu passes query text to the adapter's filter.
 */
package com.ixlador.fragment

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.CodeBoy.MediaFacer.AudioGet
import com.CodeBoy.MediaFacer.MediaFacer
import com.CodeBoy.MediaFacer.mediaHolders.audioArtistContent
import com.ixlador.adapter.AdapterArtist
import com.ixlador.emaonline.R
import com.ixlador.emaonline.SongByOfflineActivity
import com.ixlador.item.ItemArtist
import com.ixlador.item.ItemUser
import com.ixlador.utils.DBHelper
import com.ixlador.utils.Methods
import com.ixlador.utils.RecyclerItemClickListener

import dagger.hilt.android.AndroidEntryPoint

import fr.castorflex.android.circularprogressbar.CircularProgressBar

import javax.inject.Inject

@AndroidEntryPoint
class FragmentOFArtist : Hilt_FragmentOFArtist() {

    private var recyclerView: RecyclerView? = null
    private var adapter: AdapterArtist? = null
    private var progressBar: CircularProgressBar? = null
    private var emptyView: FrameLayout? = null
    private var initialized = false
    private var searchView: SearchView? = null
    private var emptyMessage = ""
    /**
     * Filled on the worker thread by loadArtists and shared by reference with the adapter once
     * setupAdapter runs.
     */
    private var artists = ArrayList<ItemArtist?>()

    @Inject lateinit var methods: Methods
    @Inject lateinit var user: ItemUser
    @Inject lateinit var dbHelper: DBHelper


    /**
     * Drops existing menu items, inflates the search item and hooks queryListener to its
     * SearchView.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu);
        val item = menu.findItem(R.id.menu_search)
        MenuItemCompat.setShowAsAction(item,9)
        searchView = menu.findItem(R.id.menu_search).actionView as SearchView?
        searchView?.setOnQueryTextListener(queryListener)
    }

    // onQueryTextChange filters the artist list while the search view is expanded; submit is not handled
    private val queryListener: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextChange(query: String): Boolean {
            // Also checks searchView, because the listener may fire before onCreateOptionsMenu has
            // assigned it.
            if (adapter != null && searchView != null && !searchView!!.isIconified) {
                adapter?.filter?.filter(query)
                adapter?.notifyDataSetChanged()
            }
            // Returning true marks the text change as handled.
            return true
        }
        override fun onQueryTextSubmit(newText: String): Boolean {
            return false
        }
    }


    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_categories, container, false)

        emptyMessage = getString(R.string.err_no_artist_found)
        // A new list rather than a cleared one means an adapter from an earlier view keeps its own
        // items, while this view starts empty and its task always loads.
        artists = ArrayList()
        // Null forces setupAdapter to bind a new adapter to this view's RecyclerView.
        adapter = null

        progressBar = rootView.findViewById<View>(R.id.pb_cat) as CircularProgressBar?
        emptyView = rootView.findViewById<View>(R.id.fl_empty) as FrameLayout?
        recyclerView = rootView.findViewById<View>(R.id.rv_cat) as RecyclerView?
        val gridLayoutManager = GridLayoutManager(activity, 3)
        recyclerView?.setLayoutManager(gridLayoutManager)
        recyclerView?.setItemAnimator(DefaultItemAnimator())
        // A tap passes its position to methods.showInterstitialOrRun, which is handed
        // openArtistSongs as the action to run.
        recyclerView?.addOnItemTouchListener(RecyclerItemClickListener(activity ) { view, position -> methods.showInterstitialOrRun(requireContext(), position, "") { openArtistSongs(position, "") } })

        // onPreExecute runs synchronously inside execute(), so the views found above must already
        // be set.
        LoadOfflineArtist().execute()
        setHasOptionsMenu(true)
        return rootView
    }


    private fun loadArtists() {
        // The result of getAllArtistIds() is passed into getAllArtists() to get the per-artist list,
        // and the same AudioGet.externalContentUri appears in both calls.
        val data = MediaFacer.withAudioContex(activity).getAllArtistIds(AudioGet.externalContentUri)
        val artistsContentList: ArrayList<audioArtistContent> =
            MediaFacer.withAudioContex(activity).getAllArtists(data, AudioGet.externalContentUri)

        for (content in artistsContentList) {
            // Every artist item gets the id "0". The third field comes from the first element of
            // getAlbums(), so an artist whose getAlbums() list is empty throws here.
            val item = ItemArtist(
                "0",
                content.getArtistName(),
                content.getAlbums()[0].getAlbumArtUri().toString(),
                ""
            );

            // Items are appended off the main thread; the adapter is only created in
            // onPostExecute, so the grid never shows a list that is still growing.
            artists.add(item)

        }
    }

    inner class LoadOfflineArtist : AsyncTask<String?, String?, String?>() {
        override fun onPreExecute() {
            emptyView?.setVisibility(View.GONE)
            recyclerView?.setVisibility(View.GONE)
            progressBar?.setVisibility(View.VISIBLE)
            super.onPreExecute()
        }

        override fun doInBackground(vararg param: String?): String? {
            // The check passes for every task started from onCreateView, since artists was just
            // replaced with an empty list.
            if (artists.size == 0) {
                loadArtists()
            }
            return null
        }

        override fun onPostExecute(result: String?) {
            // Skips all view updates if the fragment has been detached by the time loading ends.
            if (activity != null) {
                setupAdapter()
                progressBar?.visibility = View.GONE
            }
        }
    }

    private fun openArtistSongs(position: Int, type: String) {
        val intent = Intent(activity, SongByOfflineActivity::class.java)
        intent.putExtra("type", getString(R.string.artist))
        // Safe calls put null extras instead of throwing when the adapter is null. Since every
        // artist is built with id "0", the name is the only extra that differs between artists.
        intent.putExtra("id", adapter?.getItem(position)?.id)
        intent.putExtra("name", adapter?.getItem(position)?.name)
        startActivity(intent)
    }

    private fun setupAdapter() {
        // The adapter is created once per view; later calls just refresh the list or empty state.
        if (adapter == null) {
            // The adapter receives the same artists list object, so both see the same items.
            adapter = AdapterArtist(activity, artists)
            recyclerView?.adapter = adapter
            initialized = true
        }
        updateEmptyState()
    }

    fun updateEmptyState() {
        // With 0 artists the grid is hidden and the empty layout is shown with the no-artist
        // message; with 7 artists the grid shows 3 rows of up to 3.
        if ((artists?.size ?: 0) > 0) {
            recyclerView?.setVisibility(View.VISIBLE)
            emptyView?.setVisibility(View.GONE)
        } else {
            recyclerView?.setVisibility(View.GONE)
            emptyView?.setVisibility(View.VISIBLE)
            // Clearing old children first keeps repeated calls from stacking copies of the error
            // layout.
            emptyView?.removeAllViews()
            val inflater = (context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            val v = inflater.inflate(R.layout.layout_err_nodata, null)
            val tvMsg = v.findViewById<TextView>(R.id.tv_empty_msg)
            tvMsg.text = emptyMessage
            (v.findViewById<View>(R.id.btn_empty_try)).setVisibility(View.GONE)
            // The freshly inflated error layout becomes the only child, with its retry button
            // hidden.
            emptyView?.addView(v)
        }
    }

    companion object {
        /**
         * Returns a new fragment with no arguments set; index is not read.
         */
        fun newInstance(index: Int): FragmentOFArtist {
            return FragmentOFArtist()
        }
    }
}
