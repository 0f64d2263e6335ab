/*
 * Shows the playlists returned by `dbHelper.getPlaylists(false)` in a two-column grid, with a
 * search action that filters the adapter and a dialog that creates a new playlist. The `playlists`
 * list is handed to the adapter and is only ever cleared and refilled in place, after which the
 * adapter is notified and `updateEmptyState` switches between the grid and an empty message. The
 * view fields are bound in `onCreateView`, and `updateEmptyState` dereferences them with `!!`, so
 * it must not run before that.
 */
package com.ixlador.fragment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixlador.adapter.AdapterMyPlaylist
import com.ixlador.emaonline.R
import com.ixlador.emaonline.SongByOFFPlaylistActivity
import com.ixlador.interfaces.ClickListenerPlayList
import com.ixlador.item.ItemMyPlayList
import com.ixlador.item.ItemUser
import com.ixlador.utils.DBHelper
import com.ixlador.utils.Methods

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint
class FragmentOFPlaylist : Hilt_FragmentOFPlaylist() {

    /**
     * Never reassigned: the same instance is passed to the adapter, so every refresh is a clear
     * plus addAll on it.
     */
    private val playlists = ArrayList<ItemMyPlayList>()

    private var recyclerView: RecyclerView? = null
    private var emptyView: FrameLayout? = null
    private var addButton: Button? = null
    private var searchView: SearchView? = null
    private var adapter: AdapterMyPlaylist? = null
    @Inject lateinit var methods: Methods
    @Inject lateinit var dbHelper: DBHelper
    @Inject lateinit var user: ItemUser

    /**
     * Filters only while the search view is expanded; returning false from submit leaves submit
     * handling to the default behaviour.
     */
    private val queryListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextChange(s: String): Boolean {
            // `searchView` is assigned in `onCreateOptionsMenu` before this listener is attached,
            // so it is set whenever this callback runs.
            if (adapter != null && !searchView!!.isIconified) {
                adapter!!.getFilter().filter(s)
                adapter!!.notifyDataSetChanged()
            }
            return true
        }

        override fun onQueryTextSubmit(s: String): Boolean {
            return false
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), 9)
        searchView = menu.findItem(R.id.menu_search).actionView as SearchView?
        searchView!!.setOnQueryTextListener(queryListener)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_my_playlist, container, false)

        // Loads without clearing; `onResume`, which runs afterwards, clears and reloads the list
        // anyway.
        playlists.addAll(dbHelper.getPlaylists(false))
        addButton = root.findViewById(R.id.button_add_myplaylist)
        emptyView = root.findViewById(R.id.fl_empty)
        recyclerView = root.findViewById(R.id.rv_myplaylist)
        recyclerView?.setLayoutManager(GridLayoutManager(getActivity(), 2))
        recyclerView?.setItemAnimator(DefaultItemAnimator())
        recyclerView?.setNestedScrollingEnabled(false)
        addButton?.setOnClickListener { onAddClick(it) }

        adapter = AdapterMyPlaylist(
            requireContext(),
            dbHelper,
            playlists,
            object : ClickListenerPlayList() {
                // Opening a playlist is routed through `showInterstitialOrRun`, and `openPlaylist`
                // runs only inside its callback.
                override fun onItemSelected(position: Int) {
                    methods.showInterstitialOrRun(requireActivity(), position, "") {
                        openPlaylist(position, "")
                    }
                }

                override fun onPlayAllClicked() {
                    updateEmptyState()
                }
            },
            false
        )

        recyclerView?.setAdapter(adapter)
        updateEmptyState()
        // Without this, `onCreateOptionsMenu` is not called and the search action never appears.
        setHasOptionsMenu(true)
        return root
    }

    /**
     * Reloads from the database each time the fragment resumes, so the grid and empty state match
     * the stored playlists.
     */
    override fun onResume() {
        playlists.clear()
        playlists.addAll(dbHelper.getPlaylists(false))
        adapter?.notifyDataSetChanged()
        updateEmptyState()
        super.onResume()
    }

    private fun openPlaylist(position: Int, section: String) {
        val intent = Intent(getActivity(), SongByOFFPlaylistActivity::class.java)
        // The position comes from the adapter, so the item is read back from the adapter rather
        // than from `playlists`.
        intent.putExtra("item", adapter!!.getItem(position))
        startActivity(intent)
    }

    private fun onAddClick(v: View) {
        showAddPlaylistDialog()
    }

    private fun showAddPlaylistDialog() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(1)
        dialog.setContentView(R.layout.layout_dialog_add_playlist)
        val addPlaylist = dialog.findViewById<EditText>(R.id.et_dialog_addplay)
        val ivcross = dialog.findViewById<ImageView>(R.id.iv_addplay_close)
        dialog.findViewById<Button>(R.id.button_addplay_add).setOnClickListener { savePlaylist(addPlaylist, dialog, it) }
        ivcross.setOnClickListener { cancelDialog(dialog, it) }
        dialog.getWindow()!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.getWindow()!!.attributes.windowAnimations = R.style.DialogAnimation
        dialog.show()
        dialog.getWindow()!!.setLayout(-1, -2)
        // Posted to the main looper so focus and the soft keyboard are requested after `show()`
        // has been queued, not during dialog setup.
        Handler(Looper.getMainLooper()).post(Runnable { showKeyboard(addPlaylist, imm) })
    }

    /**
     * Saves only if the name has a non-blank character; otherwise nothing happens and the dialog
     * stays open.
     */
    private fun savePlaylist(addPlaylist: EditText, dialog: Dialog, view: View?) {
        val str = addPlaylist.getText().toString()
        // Skip leading and trailing whitespace before checking for an empty name
        var startFound = false
        var start = 0
        var end = str.length - 1
        while (start <= end) {
            // Any char at or below ' ', control characters included, counts as whitespace; before
            // the first non-blank char is found the start is tested, and afterwards the end is
            // tested.
            val isWhitespace = str.get(if (startFound) end else start) <= ' '
            if (!startFound) {
                if (!isWhitespace) {
                    startFound = true
                } else {
                    start++
                }
                continue
            }
            if (!isWhitespace) {
                break
            }
            end--
        }
        if (str.subSequence(start, end + 1).toString().length != 0) {
            playlists.clear()
            // The trimmed text is only used for the blank check; the untrimmed text is stored, and
            // the list returned by `createPlaylist` replaces the shown list.
            playlists.addAll(dbHelper!!.createPlaylist(addPlaylist.text.toString(), false))
            Toast.makeText(activity, getString(R.string.playlist_added), Toast.LENGTH_SHORT).show()
            adapter!!.notifyDataSetChanged()
            updateEmptyState()
            dialog.dismiss()
        }
    }

    private fun cancelDialog(dialog: Dialog, v: View?) {
        dialog.dismiss()
    }

    private fun showKeyboard(addPlaylist: EditText, imm: InputMethodManager) {
        addPlaylist.requestFocus()
        imm.showSoftInput(addPlaylist, 0)
    }

    /**
     * A non-empty list shows the grid; an empty one rebuilds the message view from scratch.
     */
    private fun updateEmptyState() {
        if (playlists!!.size > 0) {
            emptyView!!.setVisibility(View.GONE)
            recyclerView!!.setVisibility(View.VISIBLE)
            return
        }
        emptyView!!.setVisibility(View.VISIBLE)
        recyclerView!!.setVisibility(View.GONE)
        // Cleared first so repeated calls don't stack several copies of the message view.
        emptyView!!.removeAllViews()
        val inflater: LayoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(R.layout.layout_err_nodata, null)
        (view.findViewById<View>(R.id.tv_empty_msg) as TextView).text = getString(R.string.err_no_playlist_found)
        // The retry button in the shared no-data layout is hidden, since there is nothing to retry
        // here.
        view.findViewById<View>(R.id.btn_empty_try).visibility = View.GONE
        emptyView!!.addView(view)
    }

    companion object {
        /**
         * `info` is ignored; every call returns a plain new instance.
         */
        fun newInstance(info: Int) = FragmentOFPlaylist()
    }
}
