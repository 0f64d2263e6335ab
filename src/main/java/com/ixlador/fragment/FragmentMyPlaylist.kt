/*
 * Shows the signed-in user's playlists from the server in a two-column grid, with a dialog to
 * create new ones, a search box that filters the grid, and a way to open a playlist's songs in
 * another screen. onCreateView sets up the views and calls loadPlaylists, whose listener fills the
 * shared playlists list and then builds the adapter in setAdapter. createPlaylist appends to that
 * same list and notifies the adapter. updateEmptyView switches between the grid and an inflated
 * no-data layout, based on the list's size and errorMessage. When the songs screen returns under
 * request code 2, onActivityResult removes the reported songs from the stored playlist.
 */
package com.ixlador.fragment

import android.app.Activity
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
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixlador.adapter.AdapterMyPlaylist2
import com.ixlador.asyncTask.LoadInsertPlaylist
import com.ixlador.asyncTask.LoadServerPlaylist
import com.ixlador.emaonline.R
import com.ixlador.emaonline.SongByMyPlaylistActivity
import com.ixlador.interfaces.ClickListenerPlayList
import com.ixlador.interfaces.PlaylistListener
import com.ixlador.interfaces.ServerPlaylistListener
import com.ixlador.item.ItemServerPlayList
import com.ixlador.item.ItemUser
import com.ixlador.utils.DBHelper
import com.ixlador.utils.Methods
import com.ixlador.utils.Util

import dagger.hilt.android.AndroidEntryPoint

import fr.castorflex.android.circularprogressbar.CircularProgressBar

import javax.inject.Inject

@AndroidEntryPoint
class FragmentMyPlaylist : Hilt_FragmentMyPlaylist() {

    private var recyclerView: RecyclerView? = null
    private var addButton: Button? = null
    private var progressBar: CircularProgressBar? = null
    private var emptyLayout: FrameLayout? = null

    private var searchView: SearchView? = null

    /**
     * This list is handed to the adapter in setAdapter, and both loading and creation add to it.
     * The adapter can filter what it shows, so adapter positions and positions in this list can
     * differ.
     */
    private var playlists: ArrayList<ItemServerPlayList> = ArrayList()
    private var adapter: AdapterMyPlaylist2? = null

    /**
     * Page number sent with the next list request. It starts at 1 and moves forward only after a
     * non-empty page arrives.
     */
    private var page = 1
    /**
     * Set once the server returns an empty page.
     */
    private var endReached = false
    /**
     * Text for the empty view. While it is null, updateEmptyView shows the generic "no playlist
     * found" message.
     */
    private var errorMessage: String? = null

    @Inject
    lateinit var methods: Methods
    @Inject
    lateinit var user: ItemUser
    @Inject
    lateinit var dbHelper: DBHelper
    @Inject
    lateinit var progressDialog: AlertDialog

    private val queryListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextChange(newText: String): Boolean {
            // Filters only while the search view is expanded, so collapsing it does not refilter.
            // The search view is set in onCreateOptionsMenu.
            if (adapter != null && !searchView!!.isIconified) {
                adapter!!.getFilter()?.filter(newText)
                adapter!!.notifyDataSetChanged()
            }
            return true
        }

        // Returning false leaves submit handling to the SearchView itself.
        override fun onQueryTextSubmit(query: String): Boolean {
            return false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_my_playlist, container, false)

        addButton = root.findViewById(R.id.button_add_myplaylist)
        emptyLayout = root.findViewById(R.id.fl_empty)
        progressBar = root.findViewById(R.id.pb_albums)
        // The progress bar starts hidden. Only a failed load with nothing yet in the list shows
        // it.
        progressBar?.visibility = View.GONE
        recyclerView = root.findViewById(R.id.rv_myplaylist)
        val gridLayoutManager = GridLayoutManager(activity, 2)
        recyclerView?.setLayoutManager(gridLayoutManager)
        recyclerView?.setItemAnimator(DefaultItemAnimator())
        recyclerView?.setNestedScrollingEnabled(false)

        // The add button stays on screen but is made visible again in setAdapter after each load.
        addButton?.setOnClickListener({ view: View? -> showAddPlaylistDialog() })

        loadPlaylists()
        // Needed for onCreateOptionsMenu to run, which is where searchView and its query listener
        // are set up.
        setHasOptionsMenu(true)

        return root
    }

    private fun createPlaylist(name: String) {
        // When offline, no request is sent and only a toast is shown.
        if (Util.isNetworkConnected()) {
            val playlistListener = object : PlaylistListener {
                override fun onPlaylistFailed() {
                    progressDialog.show()
                }

                override fun onPlaylistLoaded(
                    success: String,
                    created: String,
                    message: String,
                    id: String
                ) {
                    progressDialog.dismiss()
                    // The server reply is read in two steps: success "1" with created "1" adds the
                    // new playlist locally, while success "1" with any other created value only
                    // shows the server's message.
                    if (success == "1") {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()

                        if (created == "1") {
                            playlists.add(
                                ItemServerPlayList(
                                    id!!,
                                    name,
                                    ArrayList()
                                )
                            )
                            // Notifies at the new last index. For example, with three playlists
                            // the new one goes in at index 3. This uses the adapter built in
                            // setAdapter, so it needs a completed load first.
                            adapter!!.notifyItemInserted(playlists.size - 1)
                            // Needed so the first playlist created hides the empty view and shows
                            // the grid.
                            updateEmptyView()
                        }
                    } else {
                        Toast.makeText(
                            activity,
                            getString(R.string.err_server),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            // Positional request fields: the action name "add_playlist", page 0, the playlist name
            // and the user id, with every other field empty.
            val loadInsertPlaylist = LoadInsertPlaylist(
                playlistListener,
                methods.buildRequestBody(
                    "add_playlist", 0, "", "",
                    "", "", "", "", "", "", "", "", "", name, "", user.userId, "", null
                )
            )
            loadInsertPlaylist.execute()
        } else {
            Toast.makeText(activity, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT)
                .show()
        }
    }

    private fun loadPlaylists() {
        if (Util.isNetworkConnected()) {
            val serverPlaylistListener: ServerPlaylistListener = object : ServerPlaylistListener {
                override fun onServerPlaylistFailed() {
                    // Reacts only while nothing has loaded yet. It hides both the grid and the
                    // empty view and shows the spinner instead.
                    if (playlists.size == 0) {
                        playlists.clear()
                        emptyLayout!!.visibility = View.GONE
                        recyclerView!!.visibility = View.GONE
                        progressBar!!.visibility = View.VISIBLE
                    }
                }

                override fun onServerPlaylistLoaded(
                    success: String, status: String,
                    message: String, arrayListPlaylist: ArrayList<out Any>
                ) {
                    // The fragment may already be detached when the reply arrives. In that case no
                    // UI work is done, because getString and requireActivity need an attached
                    // activity.
                    if (activity != null) {
                        if (success == "1") {
                            // Status "-1" shows an alert with the server's message and leaves the
                            // list unchanged. setAdapter still runs afterwards.
                            if (status == "-1") {
                                methods.showAlert(
                                    requireActivity(),
                                    getString(R.string.error_unauth_access),
                                    message
                                )
                            } else {
                                if (arrayListPlaylist.size != 0) {
                                    // Moves the page forward only on non-empty data. For example,
                                    // page 1 returning 10 items makes the next request ask for
                                    // page 2.
                                    page++
                                    playlists.addAll(arrayListPlaylist as ArrayList<ItemServerPlayList>)
                                } else {
                                    endReached = true
                                    errorMessage = getString(R.string.err_no_playlist_found)
                                    updateEmptyView()
                                }
                            }
                        } else {
                            errorMessage = getString(R.string.err_server)
                            updateEmptyView()
                        }

                        // Runs for every reply except the failure callback, and builds a fresh
                        // adapter over the same list each time.
                        setAdapter()
                    }
                }
            }

            // Same positional request builder as for creation, here with the action "my_playlist",
            // the current page, a "yes" flag and the user id. The page is also passed to execute
            // as a string.
            val loadServerPlaylist = LoadServerPlaylist(
                serverPlaylistListener,
                methods.buildRequestBody(
                    "my_playlist", page, "", "",
                    "", "", "", "", "", "", "", "", "", "yes", "", user.userId, "", null
                )
            )
            loadServerPlaylist.execute(page.toString())
        } else {
            // When offline, only the message is shown; the spinner stays hidden and no adapter is
            // created.
            errorMessage = getString(R.string.err_internet_not_conn)
            updateEmptyView()
        }
    }

    private fun openPlaylistSongs(position: Int, deleteOrDownload: String) {
        // The position comes from the adapter, which may be filtered. That is why the item is
        // looked up through the adapter and not through playlists.
        if (adapter!!.getItem(position).songs.size == 0) {
            Toast.makeText(activity, R.string.not_song_playlist, Toast.LENGTH_SHORT).show()
            return
        }

        val intent = Intent(
            activity,
            SongByMyPlaylistActivity::class.java
        )
        intent.putExtra("item", adapter!!.getItem(position))
        // The position sent along is the item's index in the full playlists list. onActivityResult
        // reads this back to find which playlist to change.
        intent.putExtra("position", playlists.indexOf(adapter!!.getItem(position)))
        // Request code 2 must match the check in onActivityResult.
        startActivityForResult(intent, 2)
    }

    private fun showAddPlaylistDialog() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.layout_dialog_add_playlist)

        val editText = dialog.findViewById<EditText>(R.id.et_dialog_addplay)
        val imageView = dialog.findViewById<ImageView>(R.id.iv_addplay_close)
        val button = dialog.findViewById<Button>(R.id.button_addplay_add)
        button.setOnClickListener({ view: View? ->
            submitPlaylistName(editText, dialog, view)
        })

        imageView.setOnClickListener({ view: View? ->
            dismissDialog(
                dialog,
                view
            )
        })

        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        dialog.show()
        // The layout is set after show so that the dialog's window spans the full width.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Posting to the main looper delays the keyboard request until the dialog just shown has
        // been handled.
        Handler(Looper.getMainLooper()).post(
            Runnable { showKeyboard(imm, editText) })
    }

    private fun submitPlaylistName(editText: EditText, dialog: Dialog, view: View?) {
        // Trimming everything at or below a space ignores names made only of whitespace. For
        // those, the dialog stays open and nothing is sent. Valid names are sent without trimming.
        if (editText.text.toString().trim { it <= ' ' }.length != 0) {
            createPlaylist(editText.text.toString())
            dialog.dismiss()
        }
    }

    private fun dismissDialog(dialog: Dialog, view: View?) {
        dialog.dismiss()
    }

    private fun showKeyboard(imm: InputMethodManager, editText: EditText) {
        imm.showSoftInput(editText, 0)
        editText.requestFocus()
    }

    private fun setAdapter() {
        addButton!!.visibility = View.VISIBLE
        progressBar!!.visibility = View.GONE
        // The adapter shares the playlists list. Selecting an item goes through
        // showInterstitialOrRun, which is given the code that opens the songs screen.
        adapter = AdapterMyPlaylist2(
            requireContext(), methods, dbHelper, user,
            playlists, object : ClickListenerPlayList() {
                override fun onItemSelected(position: Int) {
                    methods.showInterstitialOrRun(
                        requireActivity(), position, ""
                    ) {
                        openPlaylistSongs(position, "")
                    }
                }

                override fun onPlayAllClicked() {
                    // A play-all click just refreshes the empty state.
                    updateEmptyView()
                }

                override fun onItemLongClicked(position: Int) {
                }
            },
            true
        )

        recyclerView!!.adapter = adapter
        updateEmptyView()
    }

    private fun updateEmptyView() {
        // Checks the full list, not the filtered view, so an empty search result does not bring up
        // the empty layout.
        if (playlists.size > 0) {
            emptyLayout!!.visibility = View.GONE
            recyclerView!!.visibility = View.VISIBLE
        } else {
            emptyLayout!!.visibility = View.VISIBLE
            recyclerView!!.visibility = View.GONE
            // Cleared first so that repeated calls do not stack several error layouts.
            emptyLayout!!.removeAllViews()
            val layoutInflater =
                context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = layoutInflater.inflate(R.layout.layout_err_nodata, null)
            val textView = view.findViewById<TextView>(R.id.tv_empty_msg)
            textView.text = errorMessage ?: getString(R.string.err_no_playlist_found)
            // The retry button in the no-data layout is hidden, so this screen offers no retry.
            view.findViewById<View>(R.id.btn_empty_try).visibility = View.GONE
            emptyLayout!!.addView(view)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                if (data != null) {
                    // The position is the index that openPlaylistSongs put into the intent. It
                    // defaults to -1 when the extra is missing.
                    val position = data.getIntExtra("position", -1)

                    // Songs removed from the playlist in the songs screen
                    val removed = data.getIntegerArrayListExtra("removed")
                    if (removed != null) {
                        // Each index is removed one by one, in the order given, from the list as
                        // it stands after earlier removals.
                        for (i in removed) {
                            val songs = playlists[position].songs
                            songs.removeAt(i)
                        }
                        // A full refresh, so cards showing song counts or covers redraw.
                        adapter!!.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears the host's menu items first, so this fragment's menu holds only the search item.
        menu.clear()
        inflater.inflate(R.menu.menu_search, menu)
        MenuItemCompat.setShowAsAction(
            menu.findItem(R.id.menu_search),
            MenuItemCompat.SHOW_AS_ACTION_IF_ROOM or MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW
        )
        searchView = menu.findItem(R.id.menu_search).actionView as SearchView?
        searchView!!.setOnQueryTextListener(queryListener)
        super.onCreateOptionsMenu(menu, inflater)
    }
}
