/*
 * Lists the albums found in the device's audio in a two-column grid and opens an album's songs on
 * tap. onCreateView builds the views and starts LoadOfflineAlbums. That task shows the progress
 * bar, reads albums through MediaFacer on a worker thread into the shared albums list, and then,
 * back on the main thread, attaches the adapter and shows either the grid or the empty message.
 * The search menu passes query text to the adapter's name filter. Because albums is never cleared,
 * the media query runs only for the first load of a fragment instance; a recreated view reuses the
 * same list with a new adapter.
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
import com.CodeBoy.MediaFacer.mediaHolders.audioAlbumContent
import com.ixlador.adapter.AdapterAlbums
import com.ixlador.emaonline.R
import com.ixlador.emaonline.SongByOfflineActivity
import com.ixlador.item.ItemAlbums
import com.ixlador.item.ItemUser
import com.ixlador.utils.DBHelper
import com.ixlador.utils.Methods
import com.ixlador.utils.RecyclerItemClickListener

import dagger.hilt.android.AndroidEntryPoint

import fr.castorflex.android.circularprogressbar.CircularProgressBar

import javax.inject.Inject

@AndroidEntryPoint
class FragmentOFAlbums : Hilt_FragmentOFAlbums() {

    private var recyclerView: RecyclerView? = null
    private var adapter: AdapterAlbums? = null
    private var progressBar: CircularProgressBar? = null
    private var emptyView: FrameLayout? = null
    private var initialized = false
    private var searchView: SearchView? = null
    private var emptyMessage = ""
    /**
     * Filled by loadAlbums on the worker thread and handed to the adapter by reference. It
     * outlives the fragment's views, so a later doInBackground sees a non-empty list and skips
     * reloading.
     */
    val albums = ArrayList<ItemAlbums>()

    @Inject lateinit var methods: Methods
    @Inject lateinit var user: ItemUser
    @Inject lateinit var dbHelper: DBHelper


    /**
     * Clears whatever is already in the menu before inflating the search item, then attaches the
     * shared queryListener to the new SearchView; this is called because onCreateView sets
     * setHasOptionsMenu(true).
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)
        val item = menu.findItem(R.id.menu_search)
        MenuItemCompat.setShowAsAction(item,9)
        searchView = menu.findItem(R.id.menu_search).actionView as SearchView?
        searchView!!.setOnQueryTextListener(queryListener)
    }

    // onQueryTextChange filters the album list while the search view is expanded; submit is not handled
    private val queryListener: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextChange(query: String): Boolean {
            // Filters only while the search field is expanded; until the load finishes the adapter
            // is still null, so typed text is ignored.
            if (adapter != null && !searchView!!.isIconified) {
                adapter!!.getNameFilter().filter(query)
                adapter!!.notifyDataSetChanged()
            }
            // Returning true tells SearchView the text change was handled here.
            return true
        }

        // Returning false leaves submit to SearchView's default handling.
        override fun onQueryTextSubmit(newText: String): Boolean {
            return false
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_albums, container, false)
        // Resetting to null makes setupAdapter build a fresh adapter for this view's RecyclerView
        // instead of keeping one tied to an earlier view.
        adapter = null
        emptyMessage = getString(R.string.err_no_albums_found)
        progressBar = rootView.findViewById<View>(R.id.pb_albums) as CircularProgressBar?
        emptyView = rootView.findViewById<View>(R.id.fl_empty) as FrameLayout?
        recyclerView = rootView.findViewById<View>(R.id.rv_albums) as RecyclerView?
        val gridLayoutManager = GridLayoutManager(activity, 2)
        recyclerView?.layoutManager = gridLayoutManager
        recyclerView?.itemAnimator = DefaultItemAnimator()
        // A tap sends its position to methods.showInterstitialOrRun, and openAlbumSongs runs
        // inside the callback given to it.
        recyclerView?.addOnItemTouchListener(RecyclerItemClickListener(activity ) { view: View?, position: Int ->
            methods.showInterstitialOrRun(requireContext(), position, "") { openAlbumSongs(position, "") }
        })

        // execute() calls onPreExecute at once on this thread, so the view references above must
        // already be assigned.
        LoadOfflineAlbums().execute()
        setHasOptionsMenu(true)
        return rootView
    }

    private fun loadAlbums() {
        // Runs on the AsyncTask worker thread. Each audioAlbumContent becomes one ItemAlbums, and
        // the value from getAlbumArtUri() fills two constructor slots.
        val albumContentList: ArrayList<audioAlbumContent> =
            MediaFacer.withAudioContex(activity).getAllAlbums(AudioGet.externalContentUri)
        // For example, three albums returned by MediaFacer become three ItemAlbums, appended in
        // the order the library gives them.
        for (item in albumContentList) {
            albums.add(
                ItemAlbums(
                    item.getAlbumId().toString(),
                    item.getAlbumName(),
                    item.getAlbumArtUri().toString(),
                    item.getAlbumArtUri().toString(),
                    item.getAlbumArtist()
                )
            )
        }
    }

    inner class LoadOfflineAlbums : AsyncTask<String?, String?, String?>() {
        /**
         * Hides both the grid and the empty view so only the spinner shows during the load.
         */
        override fun onPreExecute() {
            emptyView!!.visibility = View.GONE
            recyclerView!!.visibility = View.GONE
            progressBar!!.visibility = View.VISIBLE
            super.onPreExecute()
        }

        override fun doInBackground(vararg param: String?): String? {
            // Loads only into an empty list, so running the task again on the same fragment keeps
            // the existing items instead of adding duplicates.
            if (albums.size == 0) {
                loadAlbums()
            }
            return null
        }

        override fun onPostExecute(result: String?) {
            // The task can finish after the fragment has left its activity; in that case no view
            // is touched.
            if (activity != null) {
                setupAdapter()
                progressBar!!.visibility = View.GONE
            }
        }
    }

    private fun openAlbumSongs(position: Int, type: String) {
        val intent = Intent(activity, SongByOfflineActivity::class.java)
        // The item is read through the adapter, not from albums, so the id and name are whatever
        // the adapter holds at the tapped position.
        intent.putExtra("id", adapter!!.getItem(position).id)
        intent.putExtra("name", adapter!!.getItem(position).name)
        intent.putExtra("type",getString(R.string.albums))
        startActivity(intent)
    }

    private fun setupAdapter() {
        // The adapter is created once per view; later calls just refresh the list or empty state.
        if (adapter == null) {
            adapter = AdapterAlbums(requireActivity(), albums, false)
            recyclerView!!.adapter = adapter
            initialized = true
        }
        updateEmptyState()
    }

    /**
     * With 0 albums the grid is hidden and the error layout is rebuilt with the no-albums message;
     * with 5 albums the grid shows 3 rows of 2.
     */
    fun updateEmptyState() {
        if (albums.size > 0) {
            recyclerView!!.visibility = View.VISIBLE
            emptyView!!.visibility = View.GONE
        } else {
            recyclerView!!.visibility = View.GONE
            emptyView!!.visibility = View.VISIBLE
            // Removing earlier children first keeps repeated calls from stacking several copies of
            // the error layout.
            emptyView!!.removeAllViews()
            val inflater = (context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            val emptyLayout = inflater.inflate(R.layout.layout_err_nodata, null)
            val textView = emptyLayout.findViewById<TextView>(R.id.tv_empty_msg)
            textView.text = emptyMessage
            // The retry button in the shared error layout is hidden on this screen.
            emptyLayout.findViewById<View>(R.id.btn_empty_try).visibility = View.GONE
            emptyView!!.addView(emptyLayout)
        }
    }

    companion object {
        /**
         * Returns a new fragment with no arguments set; index is not read.
         */
        fun newInstance(index: Int): FragmentOFAlbums {
            return FragmentOFAlbums()
        }
    }
}
